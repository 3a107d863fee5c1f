/*
 * Callback interface whose single method reports a view change as an int.
 */
package com.mz.racing.view2d.selectcar;

/*
 * 自定义回调，接口类型  
 */
public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
