/*
 * Holds a static init entry point whose body is empty.
 */
package com.mz.notify;

import android.content.Context;

public class NotifyApplication {
	
	public static void init(Context context){
	}
}
