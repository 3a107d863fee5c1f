box 30 20 40
joint root_jt -1
joint Before_tire_jt 0
joint After_tire_jt 0
joint jiqiangtexiao_jt 0
joint feidan_01_jt 0
joint feidan_02_jt 0
joint feidan_03_jt 0
joint feidan_04_jt 0
clip jitter 10
clip gatlinggun 10
clip recoil 10
