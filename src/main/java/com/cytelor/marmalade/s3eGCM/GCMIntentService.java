/*
 * Background service that receives GCM callbacks and forwards them to native code. Registration
 * success, unregistration and errors go to the native initialization callback as a result ordinal
 * plus a message. Incoming messages go to the native notification handler when an activity exists
 * and s3eGCM.s3eAppActive is true, and otherwise become a status-bar notification. Both native
 * calls are wrapped so that an unbound native method only logs. The sender id is read from s3eGCM
 * when the service is constructed.
 */
package com.cytelor.marmalade.s3eGCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fluidfootball.versus.R;
import com.google.android.gcm.GCMBaseIntentService;
import com.cytelor.marmalade.LoaderAPI;

public class GCMIntentService extends GCMBaseIntentService{
	
    private static final String TAG = "s3eGCM GCMIntentService";

    private static final String API_KEY = "YOUR_GCM_SENDER_ID";
    private static final String TITLE_NAME = "Fluid Football Versus";
    private static final String PACKAGE_SERVICE_NAME = "com.fluidfootball.versus.Main";
    private static final String PACKAGE_NAME = "com.fluidfootball.versus";
    private static final String EXTRAS_TAG = "FFMsg";
    private static final int DRAWABLE_ICON_ID = R.drawable.common_signin_btn_icon_dark;

    public GCMIntentService() {
        // The sender id that s3eGCMStart registered with, so that a retry registers with it too
        super(s3eGCM.apiKey);
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        Log.i(TAG, "Device registered: regId = " + regId);
        
        // Native code receives the enum ordinal, so it depends on the constant order in
        // s3eGCMInitializationResultEnum. For example, REGISTRATION_SUCCESS is 0.
        safe_native_INITIALIZATION(s3eGCM.s3eGCMInitializationResultEnum.S3EGCM_REGISTRATION_SUCCESS.ordinal(),  regId);
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        Log.i(TAG, "s3eDevice unregistered");
        
        // Unregistration is reported to native code as an initialization failure, with the id
        // included in the message text.
        safe_native_INITIALIZATION(s3eGCM.s3eGCMInitializationResultEnum.S3EGCM_INIIALIZATION_FAILED.ordinal(), regId + " was unregistered, presumably by the user, this is a convenience call");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        String msg = intent.getExtras().getString(EXTRAS_TAG);
        Log.i(TAG, "Received message: " + msg);
        // if the game is open then let it handle the display using normal push notification handling
        // else then display it as a native popup
        if (LoaderAPI.getActivity() != null && s3eGCM.s3eAppActive == true)
        {
        	// This branch needs an activity and an app that has not been put to sleep through
        	// s3eGCMNotifyAppSleep. Otherwise the message goes to the status bar.
        	Log.i(TAG, "Game is open. Game will handle");
        	safe_s3eGCM_NATIVE_NOTIFICATION(msg);
        }
        else
        {
			Log.i(TAG, "System Notification: Game is not open or is not active");
			generateNotification(context, msg);
        }
        Log.i(TAG, "Notification Message Processing Completed");
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        
        // A non-recoverable error is reported as REGISTRATION_FAILED, with the error id as the
        // message.
        safe_native_INITIALIZATION(s3eGCM.s3eGCMInitializationResultEnum.S3EGCM_REGISTRATION_FAILED.ordinal(), errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        // Returning the base result keeps the library's own retry decision for recoverable errors.
        return super.onRecoverableError(context, errorId);
    }
    
    // Create a notification to be displayed in the status bar
    private static void generateNotification(Context context, String message) {
 
    	NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    	Intent notificationIntent = new Intent();
    	// The intent targets the game's main activity by class name. SINGLE_TOP with CLEAR_TOP
    	// brings an existing instance forward rather than stacking a new one.
    	notificationIntent.setClassName(context, PACKAGE_SERVICE_NAME);
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	notificationIntent.setAction("android.intent.action.MAIN");
     	notificationIntent.addCategory("android.intent.category.LAUNCHER");


     	// Each call gets a request code taken from the clock. Because every notification intent is
     	// otherwise identical, this keeps the pending intents of separate notifications from being
     	// treated as one.
     	PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.nanoTime(), notificationIntent, 0);

     	Notification notification = new NotificationCompat.Builder(context)
     		.setContentTitle(TITLE_NAME)
     		.setContentText(message)
     		.setSmallIcon(context.getApplicationInfo().icon)
     		.setWhen(System.currentTimeMillis())
     		.setContentIntent(pendingIntent)
     		.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
     		.setAutoCancel(true)
     		.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
     		.build();

     	// Each notification gets its own id taken from the clock, so a new message is added beside
     	// earlier ones rather than replacing them.
     	nManager.notify((int)System.nanoTime(), notification);
    }
    
    /**
     * A native method throws UnsatisfiedLinkError until the native side has bound it. The error is
     * caught and logged, so the result is lost instead of ending the service.
     */
    private void safe_native_INITIALIZATION(int result, String message)
    {
    	try
    	{
    		s3eGCM.s3eGCM_NATIVE_INITIALIZATION(result,  message);
    	}
    	catch(java.lang.UnsatisfiedLinkError e) 
    	{
	        Log.v(TAG, "No native handlers installed for s3eGCM_INITIALIZATION yet, we received " + result + " " + message);
    	}
    }
    
    private void safe_s3eGCM_NATIVE_NOTIFICATION(String message)
    {
    	try
    	{
    		s3eGCM.s3eGCM_NATIVE_NOTIFICATION(message);
    	}
    	catch(java.lang.UnsatisfiedLinkError e) 
    	{
    		Log.v(TAG, "No native handlers installed for s3eGCM_NOTIFICATION yet, we received " + message);
    	}
    }
}
