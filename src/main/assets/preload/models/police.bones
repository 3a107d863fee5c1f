box 6 8 20
joint root_jt -1
joint Before_luntai_jt 0
joint After_luntai_jt 0
joint pipe_jt 0
