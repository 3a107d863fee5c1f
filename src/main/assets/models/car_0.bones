box 6 8 20
joint root_jt -1
joint Before_luntai_jt 0
joint After_luntai_jt 0
joint pipe_jt 0
joint penqi_jt 0
joint mount_jt 0
joint person_jt 0
clip daiji 10
