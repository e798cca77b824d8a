/*
 * Broadcast receiver for GCM intents that directs the library to GCMIntentService in this package
 * for processing.
 */
package com.cytelor.marmalade.s3eGCM;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class s3eGCMReceiver extends GCMBroadcastReceiver {
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.cytelor.marmalade.s3eGCM.GCMIntentService";
	}
}
