/*
 * Checks that launching Main makes it the activity LoaderAPI.getActivity returns, and that
 * destroying it sets that value back to null.
 */
package com.fluidfootball.versus;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cytelor.marmalade.LoaderAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void theLaunchedActivityIsTheLoadersUntilDestroyed() {
		ActivityController<Main> launch = Robolectric.buildActivity(Main.class).setup();
		assertSame(launch.get(), LoaderAPI.getActivity());
		launch.pause().stop().destroy();
		assertNull(LoaderAPI.getActivity());
	}
}
