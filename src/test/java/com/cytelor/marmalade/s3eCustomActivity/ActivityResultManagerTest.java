/*
 * Checks that the shared ActivityResultManager passes the launched activity's results to the
 * handler registered for their request code. Each test starts Main, registers a handler on code 7
 * that records one line per call, feeds a result through Robolectric's activity shadow, and
 * compares the recorded lines.
 */
package com.cytelor.marmalade.s3eCustomActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fluidfootball.versus.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultManagerTest {
	private final ActivityResultManager manager = ActivityResultManager.getInstance();
	private final List<String> got = new ArrayList<String>();
	private Main activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(Main.class).setup().get();
	}

	/**
	 * The manager comes from getInstance rather than being built per test, so code 7 is
	 * unregistered after each test to keep a handler from reaching the next one.
	 */
	@After
	public void unregister() {
		manager.unregisterActivityResultHandler(7);
	}

	private void result(int requestCode) {
		Intent request = new Intent(Intent.ACTION_PICK);
		activity.startActivityForResult(request, requestCode);
		// Result code 5 and the "picked" extra reach the handler unchanged, so a recorded line
		// reads "first 7 5 photo".
		shadowOf(activity).receiveResult(request, 5, new Intent().putExtra("picked", "photo"));
	}

	private void register(final String name) {
		manager.registerActivityResultHandler(7, (requestCode, resultCode, data) ->
				got.add(name + " " + requestCode + " " + resultCode + " " + data.getStringExtra("picked")));
	}

	@Test
	public void aRegisteredHandlerGetsTheActivitysResultsForItsCode() {
		register("first");
		result(7);
		assertEquals("[first 7 5 photo]", got.toString());
	}

	@Test
	public void otherCodesAreDroppedANewHandlerReplacesAndUnregisterStops() {
		register("first");
		// Code 8 has no handler, so this result is expected to be dropped.
		result(8);
		assertEquals("[]", got.toString());
		register("second");
		result(7);
		assertEquals("[second 7 5 photo]", got.toString());
		manager.unregisterActivityResultHandler(7);
		result(7);
		// The size stays 1 because, after unregistering, the third result adds no line.
		assertEquals(1, got.size());
	}
}
