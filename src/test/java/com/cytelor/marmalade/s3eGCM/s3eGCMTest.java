/*
 * Checks s3eGCM's registration and message handling along the path a device uses: a call from the
 * game thread, the manifest's broadcast receiver, and then GCMIntentService run by hand. What the
 * extension passes to native code is read back from the log tag "s3eGCM native". Each test
 * compares the last line under that tag, which starts with INITIALIZATION and a status number, or
 * with NOTIFICATION, followed by the text.
 */
package com.cytelor.marmalade.s3eGCM;

import static android.os.Looper.getMainLooper;
import static com.cytelor.marmalade.GameThread.call;
import static com.cytelor.marmalade.GameThread.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.fluidfootball.versus.Main;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class s3eGCMTest {
	private final s3eGCM gcm = new s3eGCM();
	private Application app;

	@BeforeClass
	public static void loadNative() {
		// Loaded once for the class, before any test calls into s3eGCM's native side. The path is
		// relative to the working directory.
		System.load(new File("target/libs3eGCM.so").getAbsolutePath());
	}

	@Before
	public void launch() {
		Robolectric.buildActivity(Main.class).setup();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Installs an otherwise empty com.google.android.gsf package, which is all the device check
	 * looks up. Without it, a start reports status 3.
	 */
	static void installGoogleServices(Context context) {
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(context.getPackageManager()).installPackage(gsf);
	}

	/** Sends what the GCM servers send, through the manifest's receiver, and runs the service it starts. */
	static void deliver(Application app, String action, String extra, String value) {
		// The category is the app's package name, which the manifest's receiver filter is expected
		// to match. Idling the main looper delivers the broadcast, and the receiver turns it into
		// a started service.
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(extra, value));
		shadowOf(getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric records started services but does not run them, so the service is built here
		// and handles the intent on the test thread.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	private static String lastNative() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("s3eGCM native");
		// Gives null when nothing has been logged under the tag yet.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startWithoutGoogleServicesFailsInitialization() throws Exception {
		call(() -> gcm.s3eGCMStart("1234", true, false));
		assertTrue(lastNative().startsWith("INITIALIZATION 3 GCM: Device does not support GCM"));
	}

	@Test
	public void registrationThroughReceiverAndServiceIsKeptForTheNextStart() throws Exception {
		installGoogleServices(app);
		call(() -> gcm.s3eGCMStart("1234", true, false));
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("com.google.android.gsf", request.getPackage());
		assertEquals("1234", request.getStringExtra("sender"));

		deliver(app, "com.google.android.c2dm.intent.REGISTRATION", "registration_id", "APA91-device");
		// Status 0 carries the new id. The next start finds the id stored and reports 2 with no
		// id, and a start with the last argument true asks for registration again anyway.
		assertEquals("INITIALIZATION 0 APA91-device", lastNative());
		call(() -> gcm.s3eGCMStart("1234", true, false));
		assertEquals("INITIALIZATION 2 null", lastNative());
		call(() -> gcm.s3eGCMStart("1234", true, true));
		assertEquals("forced", "1234", shadowOf(app).getNextStartedService().getStringExtra("sender"));
	}

	@Test
	public void registrationErrorAndUnregisteringFailToNative() throws Exception {
		installGoogleServices(app);
		// An error extra with no id reaches onError, so native gets status 1 and the error name.
		deliver(app, "com.google.android.c2dm.intent.REGISTRATION", "error", "ACCOUNT_MISSING");
		assertEquals("INITIALIZATION 1 ACCOUNT_MISSING", lastNative());
		deliver(app, "com.google.android.c2dm.intent.REGISTRATION", "registration_id", "APA91-device");
		// The unregistered answer clears the stored id, so native gets status 3 naming the old id,
		// and the next start sends REGISTER again.
		deliver(app, "com.google.android.c2dm.intent.REGISTRATION", "unregistered", "com.fluidfootball.versus");
		assertTrue(lastNative().startsWith("INITIALIZATION 3 APA91-device was unregistered"));
		call(() -> gcm.s3eGCMStart("1234", true, false));
		assertEquals("registers again", "com.google.android.c2dm.intent.REGISTER",
				shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void messageGoesToNativeWhileAwakeElseToATappableNotification() throws Exception {
		// The app is made awake first so that the message goes straight to native.
		call(gcm::s3eGCMNotifyAppWake);
		deliver(app, "com.google.android.c2dm.intent.RECEIVE", "FFMsg", "Your turn");
		assertEquals("NOTIFICATION Your turn", lastNative());

		call(gcm::s3eGCMNotifyAppSleep);
		deliver(app, "com.google.android.c2dm.intent.RECEIVE", "FFMsg", "Match over");
		// While the app sleeps the message skips native, so the last native line is still the
		// earlier one and a notification is posted instead.
		assertEquals("NOTIFICATION Your turn", lastNative());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// TITLE_NAME is read by reflection from a fresh service, so the test follows whatever
		// title the service uses.
		assertEquals(field(new GCMIntentService(), "TITLE_NAME"), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Match over", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
		// Sending the content intent and then idling must start Main, which is how a tap on the
		// notification brings the game back.
		notification.contentIntent.send();
		shadowOf(getMainLooper()).idle();
		assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Waking again sends messages to native once more.
		call(gcm::s3eGCMNotifyAppWake);
		deliver(app, "com.google.android.c2dm.intent.RECEIVE", "FFMsg", "Rematch?");
		assertEquals("NOTIFICATION Rematch?", lastNative());
	}
}
