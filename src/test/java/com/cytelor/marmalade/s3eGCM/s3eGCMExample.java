/*
 * Walks one GCM session and prints each step instead of asserting it. It covers a start without
 * Google services, then a start that sends a registration request, the registration answer and a
 * second start. It then sends one message while awake and one after the app is put to sleep, and
 * ends with the notification that the second message produced. It reuses s3eGCMTest's helpers to
 * install Google services and deliver server broadcasts, and it uses GameThread.call to invoke
 * s3eGCM as the game thread would.
 */
package com.cytelor.marmalade.s3eGCM;

import static com.cytelor.marmalade.GameThread.call;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fluidfootball.versus.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Launches the app, loads the engine's native stand-in and plays the engine and the GCM servers:
 * the "s3eGCM native" lines are what native code receives.
 */
@RunWith(RobolectricTestRunner.class)
public class s3eGCMExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// The native library must be loaded before s3eGCM reaches native code, and its path is
		// resolved against the working directory.
		System.load(new File("target/libs3eGCM.so").getAbsolutePath());
		Robolectric.buildActivity(Main.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		s3eGCM gcm = new s3eGCM();
		System.out.println("-- start on a device without Google services");
		call(() -> gcm.s3eGCMStart("1234", true, false));

		s3eGCMTest.installGoogleServices(app);
		call(() -> gcm.s3eGCMStart("1234", true, false));
		Intent request = shadowOf(app).getNextStartedService();
		System.out.println("-- request sent: " + request.getAction() + " to " + request.getPackage()
				+ ", sender " + request.getStringExtra("sender"));
		s3eGCMTest.deliver(app, "com.google.android.c2dm.intent.REGISTRATION", "registration_id", "APA91-device");
		System.out.println("-- start again");
		call(() -> gcm.s3eGCMStart("1234", true, false));

		s3eGCMTest.deliver(app, "com.google.android.c2dm.intent.RECEIVE", "FFMsg", "Your turn");
		call(gcm::s3eGCMNotifyAppSleep);
		s3eGCMTest.deliver(app, "com.google.android.c2dm.intent.RECEIVE", "FFMsg", "Match over");
		// get(0) takes the first notification posted in this run, which is the one from the
		// message sent while asleep.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		System.out.println("-- status bar: " + shown.extras.getString(Notification.EXTRA_TITLE) + ": "
				+ shown.extras.getString(Notification.EXTRA_TEXT));
	}
}
