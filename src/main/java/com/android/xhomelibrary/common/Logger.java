/*
 * Writes error-level log lines tagged "tag", but only while FormUtils.isDebug is true.
 */
package com.android.xhomelibrary.common;

import android.util.Log;

public class Logger {
	
	public static void logMessage(String msg){
		if(FormUtils.isDebug){
			Log.e("tag", "---->>>>>" + msg);	
		}		
	}
}
