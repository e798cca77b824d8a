/*
 * Checks s3eSmaato's banner handling by reading its private banner_ field, and the banner's own
 * fields, by reflection after each call from the game thread. The BannerView here answers each
 * load on the main looper: an ad when both ids are nonzero, otherwise an error. GameThread.call
 * idles that looper, so each answer arrives before the assertions run.
 */
package com.cytelor.marmalade.s3eSmaato;

import static android.os.Looper.getMainLooper;
import static com.cytelor.marmalade.GameThread.call;
import static com.cytelor.marmalade.GameThread.callOnly;
import static com.cytelor.marmalade.GameThread.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.fluidfootball.versus.Main;
import com.smaato.soma.BannerView;
import com.smaato.soma.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class s3eSmaatoTest {
	private final s3eSmaato smaato = new s3eSmaato();
	private DisplayMetrics metrics;

	@Before
	public void launch() {
		// The display metrics give the screen width, used as the hidden left margin, and the
		// density that sizes the banner.
		metrics = Robolectric.buildActivity(Main.class).setup().get().getResources().getDisplayMetrics();
	}

	private BannerView banner() throws ReflectiveOperationException {
		return (BannerView) field(smaato, "banner_");
	}

	private RelativeLayout.LayoutParams params() throws ReflectiveOperationException {
		return (RelativeLayout.LayoutParams) banner().getLayoutParams();
	}

	private void init(int adspaceId) throws InterruptedException {
		call(() -> smaato.s3eSmaatoInit(923800001, adspaceId));
	}

	@Test
	public void initLaysTheBannerOffScreenAtTheBottomAndListens() throws Exception {
		init(65800001);
		assertTrue(smaato.s3eSmaatoIsAvailable());
		assertEquals(0, smaato.s3eSmaatoAdVisible());
		// A left margin equal to the screen width puts the banner just past the right edge.
		assertEquals(metrics.widthPixels, params().leftMargin);
		assertEquals(RelativeLayout.TRUE, params().getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// The ad asked for during init is answered when call idles the main looper, so
		// availability is already 1.
		assertEquals("the ad asked for at init reached s3eSmaato", 1, smaato.s3eSmaatoAdAvailable());
	}

	@Test
	public void startAsksForABannerAndStopOrCancelEndAutoReload() throws Exception {
		init(65800001);
		int[] answers = new int[1];
		// This listener counts answers alongside s3eSmaato's own, to show that start asks for
		// exactly one banner.
		banner().addAdListener((downloader, received) -> answers[0]++);
		call(smaato::s3eSmaatoStart);
		assertEquals(1, answers[0]);
		// Start leaves auto-reload off. Showing turns it on with a frequency of 15 seconds, and
		// stop or cancel turn it off again.
		assertFalse("no refresh delay, no auto-reload", (Boolean) field(banner(), "autoReloadEnabled"));
		call(() -> smaato.s3eSmaatoShowAd(1));
		assertTrue((Boolean) field(banner(), "autoReloadEnabled"));
		call(smaato::s3eSmaatoStop);
		assertFalse((Boolean) field(banner(), "autoReloadEnabled"));
		// Turned on by hand so that cancel is seen to turn it off by itself.
		banner().setAutoReloadEnabled(true);
		call(smaato::s3eSmaatoCancel);
		assertFalse((Boolean) field(banner(), "autoReloadEnabled"));
	}

	@Test
	public void showCentresAnAvailableBannerAndHideClearsItAndAsksAgain() throws Exception {
		init(65800001);
		call(() -> smaato.s3eSmaatoShowAd(1));
		assertEquals(1, smaato.s3eSmaatoAdVisible());
		// The banner is centred by its margin. On a 480-pixel screen at density 1, the 320-pixel
		// banner gives (480 - 320) / 2 = 80. At density 1.5 the banner is 480 wide and the margin
		// is 0.
		assertEquals((metrics.widthPixels - (int) (metrics.density * 320)) / 2, params().leftMargin);
		assertEquals(15, field(banner(), "autoReloadFrequency"));

		// callOnly leaves the main looper untouched, and runOneTask runs only the first task that
		// the hide posted. This shows the hidden, cleared state before the new ad the hide asks
		// for is answered.
		callOnly(() -> smaato.s3eSmaatoShowAd(0));
		shadowOf(getMainLooper()).runOneTask();
		assertEquals(0, smaato.s3eSmaatoAdVisible());
		assertEquals("hiding clears availability", 0, smaato.s3eSmaatoAdAvailable());
		assertEquals(metrics.widthPixels, params().leftMargin);
		shadowOf(getMainLooper()).idle();
		assertEquals("a new ad was asked for", 1, smaato.s3eSmaatoAdAvailable());
	}

	@Test
	public void anErrorAnswerLeavesItUnavailableAndShowIgnored() throws Exception {
		// Adspace 0 makes the banner answer with an error, so nothing is available and a show
		// keeps the banner offscreen.
		init(0);
		assertEquals(0, smaato.s3eSmaatoAdAvailable());
		call(() -> smaato.s3eSmaatoShowAd(1));
		assertEquals(0, smaato.s3eSmaatoAdVisible());
		assertEquals(metrics.widthPixels, params().leftMargin);
	}

	@Test
	public void setPositionMovesTheBanner() throws Exception {
		init(65800001);
		// setPosition sets the left and top margins to the given pixels.
		call(() -> smaato.setPosition(40, 120));
		assertEquals(40, params().leftMargin);
		assertEquals(120, params().topMargin);
	}

	@Test
	public void userAgeAndGenderReachTheBannersUserSettings() throws Exception {
		init(65800001);
		call(() -> {
			smaato.s3eSmaatoSetUserAge(31);
			// Gender 1 is expected to become MALE and 2 to become FEMALE in the banner's
			// UserSettings.
			smaato.s3eSmaatoSetUserGender(1);
		});
		UserSettings user = banner().getUserSettings();
		assertEquals(31, field(user, "age"));
		assertEquals(UserSettings.Gender.MALE, field(user, "userGender"));
		call(() -> smaato.s3eSmaatoSetUserGender(2));
		assertEquals(UserSettings.Gender.FEMALE, field(user, "userGender"));
	}

	@Test
	public void terminateWhileShownHidesAndDropsTheBanner() throws Exception {
		init(65800001);
		call(() -> smaato.s3eSmaatoShowAd(1));
		BannerView banner = banner();
		// Terminating while the banner is shown is expected to hide it first, which resets the
		// margin, and then remove it from its parent and drop it.
		call(smaato::s3eSmaatoTerminate);
		assertFalse(smaato.s3eSmaatoIsAvailable());
		assertEquals(0, smaato.s3eSmaatoAdVisible());
		assertEquals(metrics.widthPixels, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).leftMargin);
		assertNull("the banner left the layout", banner.getParent());
	}
}
