/*
 * Logs each received broadcast at error level, with no other effect.
 */
package com.ralbetec.jalnoren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("MyBroadcastReceiver", "onReceive");
	    // String.valueOf turns a null action or package into the text "null".
	    Log.e("MyBroadcastReceiver", String.valueOf(intent.getAction()));
	    Log.e("MyBroadcastReceiver", String.valueOf(intent.getPackage()));
	}
}
