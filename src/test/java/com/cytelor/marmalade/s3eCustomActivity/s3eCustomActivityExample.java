/*
 * Prints what a handler on request code 7 receives instead of asserting it, while ShadowLog sends
 * the app's log lines to standard output alongside.
 */
package com.cytelor.marmalade.s3eCustomActivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fluidfootball.versus.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Launches the app and routes the results its activity gets to a handler registered as another extension would. */
@RunWith(RobolectricTestRunner.class)
public class s3eCustomActivityExample {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Main activity = Robolectric.buildActivity(Main.class).setup().get();
		ActivityResultManager manager = ActivityResultManager.getInstance();
		// The handler prints the request code, the result code and the "picked" extra, so the
		// first result prints request 7, result -1 (RESULT_OK) and "a photo".
		manager.registerActivityResultHandler(7, (requestCode, resultCode, data) -> System.out.println(
				"handler got request " + requestCode + ", result " + resultCode + ", " + data.getStringExtra("picked")));
		Intent pick = new Intent(Intent.ACTION_PICK);
		activity.startActivityForResult(pick, 7);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picked", "a photo"));

		System.out.println("a result for request 8, which nobody registered: dropped");
		activity.startActivityForResult(pick, 8);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
		// Unregistering at the end keeps this handler from staying registered for later tests in
		// the same run.
		manager.unregisterActivityResultHandler(7);
	}
}
