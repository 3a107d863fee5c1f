/*
 * Groups components under one name, keyed by ComponentType so that an entity holds at most one
 * component of each type, and ties them to a shared GameContext. Components reach each other
 * through getComponent once addComponent has stored them. Three listener lists let other code
 * react to hits, per-frame updates and resets. Callers fill the lists through the getters, and
 * onHitted, onUpdate and onReset dispatch to the listeners in list order.
 */
package com.mz.jpctl.entity;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextDepended;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.message.SimpleEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class GameEntity implements GameContextDepended {

	public static final int MAX_COMPONENTS = 16;

	/**
	 * MAX_COMPONENTS is used only as the initial capacity and as the bound checked by the debug
	 * assertion in addComponent.
	 */
	private HashMap<ComponentType, Component> mComponents = new HashMap<ComponentType, Component>(
			MAX_COMPONENTS);

	private String mName;
	private GameContext mGameContext;

	// 是否是拥有主角色的对手，也就是不一定是player，但一定是主角打的对手
	private boolean mIsPlayer;

	public boolean isPlayer() {
		return mIsPlayer;
	}

	public void setPlayer(boolean isPlayer) {
		this.mIsPlayer = isPlayer;
	}

    private SimpleCollisionListener mSimpleCollisionListener;

    private ArrayList<SimpleEventListener> mOnHit = new ArrayList<SimpleEventListener>();
    private ArrayList<SimpleEventListener> mOnUpdate = new ArrayList<SimpleEventListener>();
    private ArrayList<SimpleEventListener> mOnReset = new ArrayList<SimpleEventListener>();

    public void setCollisionListener(SimpleCollisionListener listener) {
        mSimpleCollisionListener = listener;
    }

    public SimpleCollisionListener getCollisionListener() {
        return mSimpleCollisionListener;
    }

	private GameEntity(String name, GameContext gameContext) {
		mName = name;
		mGameContext = gameContext;
	}

	public static GameEntity create(String name, GameContext gameContext) {
		return new GameEntity(name, gameContext);
	}

	public final void addComponent(Component component) {
		ComponentType compoType = component.getType();
		if (compoType == ComponentType.AI) {
			int i = 0 + 1;
		}
		if (compoType == null) {
			throw new RuntimeException("组件类型为null! ");
		}
		// A duplicate type throws instead of replacing, so an existing component is never silently
		// dropped.
		if (mComponents.containsKey(compoType)) {
			throw new RuntimeException("已经添加过相同类型的的组件了： "
					+ component.getType());
		}
		// The component is stored before the callback, so it can already look up itself and
		// earlier siblings; siblings added later are not yet visible to it.
		mComponents.put(compoType, component);
		component.onAddedToGameEntity(this);
		Debug.assertTrue(mComponents.size() <= MAX_COMPONENTS);
	}
	
	/**
	 * 根据类型获取指定组件
	 * @param compoType 组件类型
	 * @return 组件，如果GameEntity没有添加这个组件，则返回null
	 */
	public final Component getComponent(ComponentType compoType){
		return mComponents.get(compoType);
	}

	@Override
	public final GameContext getGameContext() {
		return mGameContext;
	}
	public final String getName() {
		return mName;
	}

	/**
	 * 移除该GameEntity下所有的组件
	 *
	 */
	public final void removeAllComponents() {
		// Only the map entries are removed; the components keep their parent reference.
		mComponents.clear();
	}

	/** 移除该GameEntity下指定类型的组件 */
	public final void removeComponent(ComponentType compoType) {
		mComponents.remove(compoType);
	}

	@Override
	public final void setGameContext(GameContext gameContext) {
		mGameContext = gameContext;
	}

	public final void setName(String name) {
		mName = name;
	}
	
	@Override
	public final String toString() {
		return getName();
	}

	public ArrayList<SimpleEventListener> getOnHitListener() {
		return mOnHit;
	}

    public void onHitted(GameEntity attacker) {
        // size() is read on each pass, so a listener added during dispatch also runs in the same
        // pass; null entries are skipped.
        for (int i = 0; i < mOnHit.size(); i++) {
            if (mOnHit.get(i) != null) {
                mOnHit.get(i).onTriggered(attacker);
            }
        }
    }

    public void onHitted(GameEntity attacker, float attack) {
        for (int i = 0; i < mOnHit.size(); i++) {
            if (mOnHit.get(i) != null) {
                mOnHit.get(i).onTriggered(attacker, attack);
            }
        }
    }
    
	public ArrayList<SimpleEventListener> getOnUpdateListener() {
		return mOnUpdate;
	}

	public void onUpdate(long delta) {
		for (int i = 0; i < mOnUpdate.size(); i++) {
			if (mOnUpdate.get(i) != null) {
				// delta is boxed into a Long as the single event argument.
				mOnUpdate.get(i).onTriggered(Long.valueOf(delta));
			}
		}
	}

	public ArrayList<SimpleEventListener> getOnResetListener() {
		return mOnReset;
	}

	public void onReset() {
		for (int i = 0; i < mOnReset.size(); i++) {
			if (mOnReset.get(i) != null) {
				// Reset listeners receive null as their argument.
				mOnReset.get(i).onTriggered(null);
			}
		}
	}

}
