/*
 * Abstract contract for objects the timing-race AI system tracks: it exposes their 3D objects, and
 * update returns true once they should be dropped.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.entity.GameEntity;
import com.threed.jpct.Object3D;

import java.util.List;

/**
 * 障碍管理抽象接口
 */
public abstract class ObjectHandle {

	public abstract List<Object3D> getObjects();

	public abstract boolean update(long millisec);

	public void preUpdate() {

	}

	public void afaterUpdate() {

	}

	public void clear() {

	}

	/** 获取该组件作用的实体 */
	public GameEntity getGameEntity() {
		return null;
	}
}
