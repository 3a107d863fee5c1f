box 4 10 4
joint root_jt -1
joint back_jt 0
joint left_arm_jt 1
joint right_arm_jt 1
joint left_hand_jt 2
joint right_hand_jt 3
clip daiji 10
clip win 10
clip turnleft 10
clip turnright 10
clip zhua 10
clip shoot 10
clip jiasu 10
clip chaoche 10
