/*
 * Prints the banner's state through a session driven from the game thread: init with a publisher
 * and an adspace id, start, show, move and hide. It then inits with adspace 0, which gets an error
 * answer so that the show is ignored, and terminates. banner_ is read by reflection to report the
 * banner's margins.
 */
package com.cytelor.marmalade.s3eSmaato;

import static com.cytelor.marmalade.GameThread.call;
import static com.cytelor.marmalade.GameThread.field;

import android.view.View;
import android.view.ViewGroup;

import com.fluidfootball.versus.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Launches the app and drives its ad banner as the engine's game thread does. */
@RunWith(RobolectricTestRunner.class)
public class s3eSmaatoExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(Main.class).setup();
		s3eSmaato smaato = new s3eSmaato();
		call(() -> smaato.s3eSmaatoInit(923800001, 65800001));
		call(smaato::s3eSmaatoStart);
		call(() -> smaato.s3eSmaatoShowAd(1));
		ViewGroup.MarginLayoutParams banner = (ViewGroup.MarginLayoutParams)
				((View) field(smaato, "banner_")).getLayoutParams();
		System.out.println("shown: visible " + smaato.s3eSmaatoAdVisible() + ", available " + smaato.s3eSmaatoAdAvailable()
				+ ", margins left " + banner.leftMargin + " top " + banner.topMargin);
		call(() -> smaato.setPosition(40, 120));
		System.out.println("moved: margins left " + banner.leftMargin + " top " + banner.topMargin);
		call(() -> smaato.s3eSmaatoShowAd(0));
		System.out.println("hidden: visible " + smaato.s3eSmaatoAdVisible() + ", left margin " + banner.leftMargin);

		call(() -> smaato.s3eSmaatoInit(923800001, 0));
		call(() -> smaato.s3eSmaatoShowAd(1));
		System.out.println("adspace 0: available " + smaato.s3eSmaatoAdAvailable() + ", show ignored: visible "
				+ smaato.s3eSmaatoAdVisible());
		call(smaato::s3eSmaatoTerminate);
		System.out.println("terminated: banner held " + smaato.s3eSmaatoIsAvailable());
	}
}
