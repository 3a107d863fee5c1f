/*
 * Callback interface whose single method takes a loaded resource, an int type and a map of
 * parameters.
 */
package com.mz.jpctl.resource;

import java.util.Map;

public interface ResourceGroupLoadListener {	
    public void onLoaded(int resType, Object res, Map<String, Object> params);
}
