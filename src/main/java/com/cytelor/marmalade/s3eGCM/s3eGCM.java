/*
 * Holds the GCM state shared with GCMIntentService and starts registration on request from native
 * code. s3eGCMStart stores the sender id and flags, then checks device support. It then either
 * requests registration, whose outcome arrives later through GCMIntentService, or reports
 * INITIALIZED at once when an id is already stored. The sleep and wake calls toggle the flag that
 * picks in-game display over a status-bar notification.
 */
package com.cytelor.marmalade.s3eGCM;

import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.cytelor.marmalade.LoaderAPI;

class s3eGCM {
	private final static String TAG = "s3eGCM";
	
	public enum s3eGCMInitializationResultEnum
	{
		S3EGCM_REGISTRATION_SUCCESS,
		S3EGCM_REGISTRATION_FAILED,
		S3EGCM_INITIALIZED,
		S3EGCM_INIIALIZATION_FAILED
	}
	
	public static boolean s3eAppActive;
	public static boolean s3eAutoDisplay;
	public static boolean s3eGCMIsInitialised = false;
	/**
	 * GCMIntentService reads this value in its constructor, which is why s3eGCMStart stores the
	 * sender id here.
	 */
	public static String apiKey = "GCM: No API Key Set Yet";	

	public  void s3eGCMStart(String senderID,boolean autoDisplay, boolean forceRegistration) {
		 s3eAppActive = true;
		 s3eGCMIsInitialised = true;
		 s3eAutoDisplay = autoDisplay;
		 apiKey = senderID;
		 
		Log.v(TAG, "GCM running sanity checks");
		try
		{
			GCMRegistrar.checkDevice(LoaderAPI.getActivity());
		}
		catch (java.lang.UnsupportedOperationException e)
		{
	    	Log.v(TAG, "GCM checkDevice() failed, GCM not supported:" + e.getMessage());
		    s3eGCM_NATIVE_INITIALIZATION(s3eGCMInitializationResultEnum.S3EGCM_INIIALIZATION_FAILED.ordinal(), "GCM: Device does not support GCM:" + e.getMessage());
	    	return;
		}
		Log.v(TAG, "GCM checkDevice() success");

		String result = GCMRegistrar.getRegistrationId(LoaderAPI.getActivity());
		// forceRegistration registers again even when an id is stored. An empty id means none is
		// stored yet.
		if (forceRegistration || result.equals("")) 
		{
			Log.v(TAG, "GCM not registered - attempting registration");
			GCMRegistrar.register(LoaderAPI.getActivity(), senderID);
			// Returns without reporting anything. GCMIntentService reports success or failure once
			// registration completes.
			return;
		}
		else
		{
			Log.v(TAG, "GCM Already registered");
		}
		
		s3eGCM_NATIVE_INITIALIZATION(s3eGCMInitializationResultEnum.S3EGCM_INITIALIZED.ordinal(), null);
	}

	public void s3eGCMRegisterCallback()
	{
		
	}

	public void s3eGCMUnRegisterCallback()
	{

	}
	
	public void s3eGCMNotifyAppSleep() 
	{
		s3eAppActive = false;
	}

	public void s3eGCMNotifyAppWake() 
	{
		s3eAppActive = true;
	}
	
	public static native void s3eGCM_NATIVE_INITIALIZATION(int result, String message);
	public static native void s3eGCM_NATIVE_NOTIFICATION(String message);
	
}
