package com.cytelor.marmalade.s3eSmaato;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cytelor.marmalade.LoaderActivity;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloader;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.UserSettings;

/**
 * Bridges Smaato banner ads to the extension. Visibility and availability are kept as ints holding
 * the S3E_SMAATO_* values.
 */
class s3eSmaato implements AdListenerInterface {
	public static final String TAG = "s3eSmaato";

	// Defines for Smaato
	private static int S3E_SMAATO_MALE = 1;
	private static int S3E_SMAATO_FEMALE = 2;
	private static int S3E_SMAATO_AD_NOT_VISIBLE = 0;
	private static int S3E_SMAATO_AD_VISIBLE = 1;
	private static int S3E_SMAATO_AD_NOT_AVAILABLE = 0;
	private static int S3E_SMAATO_AD_AVAILABLE = 1;
	/**
	 * Banner size in dp; it is multiplied by the display density to get pixels.
	 */
	private static int S3E_SMAATO_BANNER_WIDTH = 320;
	private static int S3E_SMAATO_BANNER_HEIGHT = 50;

	// Class variables.
	private static int publisherId_ = 0; // Smaato publisher id
	private static int adspaceId_ = 0; // Smaato adspace id
	private BannerView banner_ = null;
	private int bannerHeight_ = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private int bannerWidth_ = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private int bannerVisible_ = S3E_SMAATO_AD_NOT_VISIBLE;
	private int bannerAvailable_ = S3E_SMAATO_AD_NOT_AVAILABLE;
	private int refreshDelay_ = 0;
	private int bannerShown_ = 0;

	// The LoaderActivity class used by Marmalade
	public Activity getActivity() {
		return LoaderActivity.m_Activity;
	}

	// The application context of the activity
	public Context getApplicationContext() {
		return LoaderActivity.m_Activity.getApplicationContext();
	}

	// Shows the banner by moving it back on screen; the layout change runs on the UI thread
	public boolean showBanner() {
		// Returns false only when no banner exists. True means a UI-thread update was posted, or
		// the banner was already visible.
		boolean result = true;
		if (banner_ == null) {
			bannerVisible_ = S3E_SMAATO_AD_NOT_VISIBLE;
			result = false;
		} else {
			if (bannerVisible_ == S3E_SMAATO_AD_NOT_VISIBLE) {
				// Marked visible at once, so that a hide asked for before the UI thread runs this
				// show still sees the banner as visible and hides it after.
				bannerVisible_ = S3E_SMAATO_AD_VISIBLE;
				getActivity().runOnUiThread(new Runnable() {
					public void run() {

						final DisplayMetrics metrics = getApplicationContext()
								.getResources().getDisplayMetrics();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner_.getLayoutParams();
	                    // Centres the banner horizontally. For example, 1080 px wide at density 3
	                    // gives (1080 - 960) / 2 = 60.
	                    lp.leftMargin = (metrics.widthPixels - (int) (metrics.density * S3E_SMAATO_BANNER_WIDTH)) / 2;
	                    banner_.setLayoutParams(lp);
						bannerShown_ = 1;

						banner_.setAutoReloadEnabled(true);
						// Showing restarts auto-reload at a fixed 15, whatever refreshDelay_
						// holds.
						banner_.setAutoReloadFrequency(15);
					}
				});
			}
		}
		return result;
	}

	// Hides the banner by moving it off screen and sets the visible state to false
	public boolean hideBanner() {
		boolean result = true;
		if (banner_ == null) {
			bannerVisible_ = S3E_SMAATO_AD_NOT_VISIBLE;
			result = false;
		} else {
			if (bannerVisible_ == S3E_SMAATO_AD_VISIBLE) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {

                        final DisplayMetrics metrics = getApplicationContext()
                                .getResources().getDisplayMetrics();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner_.getLayoutParams();
                        // A left margin equal to the screen width puts the banner just past the
                        // right edge while it stays in the layout.
                        lp.leftMargin = metrics.widthPixels;
                        banner_.setLayoutParams(lp);

						bannerVisible_ = S3E_SMAATO_AD_NOT_VISIBLE;
						// Hiding also clears availability and requests a new banner. A fresh
						// successful onReceiveAd is therefore needed before s3eSmaatoShowAd shows
						// it again.
						bannerAvailable_ = S3E_SMAATO_AD_NOT_AVAILABLE;
						bannerShown_ = 0;

						banner_.setAutoReloadEnabled(false);
						banner_.asyncLoadNewBanner();
					}
				});
			}
		}
		return result;
	}

	// Sets the position of the banner
	public boolean setPosition(int x, int y) {
		boolean result = true;
		RelativeLayout.LayoutParams lparams;
		if (banner_ == null) {
			result = false;
		} else {
			// The margins are written into the banner's current params on the calling thread; the
			// UI thread then reapplies that object.
			lparams = (RelativeLayout.LayoutParams) banner_.getLayoutParams();
			lparams.leftMargin = x;
			lparams.topMargin = y;
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					banner_.setLayoutParams(lparams);
				}
			});
		}
		return result;
	}

	// Inits the banner, (creates and adds to the layout)
	// The initSmaatoRunnable is posted to the UI thread by s3eSmaatoInit.
	private final Runnable initSmaatoRunnable = new Runnable() {
		public void run() {
			banner_ = new BannerView(getApplicationContext());
			if (banner_ != null) {
				banner_.getAdSettings().setPublisherId(publisherId_);
				banner_.getAdSettings().setAdspaceId(adspaceId_);
				banner_.getAdSettings().setAdType(AdType.ALL);
				banner_.getAdSettings().setAdDimension(AdDimension.DEFAULT);
				banner_.addAdListener(s3eSmaato.this);

				final DisplayMetrics metrics = getApplicationContext()
						.getResources().getDisplayMetrics();

				// Create the layout
				RelativeLayout rLayout = new RelativeLayout(getActivity());
				// The banner is sized to 320x50 dp and pinned to the bottom of a full-screen
				// overlay laid over the activity content.
				RelativeLayout.LayoutParams rLayoutP = new RelativeLayout.LayoutParams(
						(int) (S3E_SMAATO_BANNER_WIDTH * metrics.density),
						(int) (S3E_SMAATO_BANNER_HEIGHT * metrics.density));
				rLayoutP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rLayout.addView(banner_, rLayoutP);

				// Set the content view
				RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				getActivity().addContentView(rLayout, rLayoutParams);
				// Keeps the overlay above content that was added earlier.
				rLayout.bringToFront();

				bannerVisible_ = S3E_SMAATO_AD_VISIBLE; // marked visible so that hideBanner() below
														// moves the banner into its hidden position.
				
				hideBanner();

			}

		}
	};

	/*
	 * Implemented methods from s3eSmaato
	 */
	public int s3eSmaatoInit(int publisherId, int adspaceId) {
		// Initialize banner
		publisherId_ = publisherId;
		adspaceId_ = adspaceId;
		// runOnUiThread runs the runnable at once only when called on the UI thread; from any
		// other thread it is queued.
		getActivity().runOnUiThread(initSmaatoRunnable);
		return 0;
	}

	public void s3eSmaatoTerminate() {
		
		hideBanner();
		// Set directly because hideBanner applies its own state change later, on the UI thread.
		bannerVisible_ = S3E_SMAATO_AD_NOT_VISIBLE;
		bannerAvailable_ = S3E_SMAATO_AD_NOT_AVAILABLE;
		// Terminate banner: on the UI thread too, after the hide queued above has run, it leaves the
		// layout and is dropped
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (banner_ != null) {
					((ViewGroup) banner_.getParent()).removeView(banner_);
				}
				banner_ = null;
			}
		});
	}

	public boolean s3eSmaatoIsAvailable() {
		// Means a banner object exists, not that an ad has loaded; s3eSmaatoAdAvailable reports
		// loading.
		return banner_ == null ? false : true;
	}

	public void s3eSmaatoSetUserAge(int age) {
		banner_.getUserSettings().setAge(age);
	}

	public void s3eSmaatoSetUserGender(int gender) {
		// Any value other than S3E_SMAATO_MALE, unknown values included, is treated as female.
		if(gender == S3E_SMAATO_MALE)
			banner_.getUserSettings().setUserGender(UserSettings.Gender.MALE);
		else
			banner_.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
	}

	public int s3eSmaatoGetInt() {
		return 0;
	}

	public int s3eSmaatoSetInt(int var) {
		return 0;
	}

	public int s3eSmaatoStart() {
		
		banner_.asyncLoadNewBanner();

		// With refreshDelay_ at zero or below, auto-reload stays off. This class never changes it
		// from 0.
		if (refreshDelay_ > 0) {
			// Start refresh cycle
			banner_.setAutoReloadEnabled(true);
			banner_.setAutoReloadFrequency(refreshDelay_);
		}

		return 0;
	}

	public int s3eSmaatoStop() {

		// Stop refresh cycle
		banner_.setAutoReloadEnabled(false);

		return 0;
	}

	public int s3eSmaatoCancel() {

		// Stop refresh cycle
		banner_.setAutoReloadEnabled(false);

        return 0;
	}

	public int s3eSmaatoTick() {
		return 0;
	}

	
	public int s3eSmaatoShowAd(int show) {
		// Nothing happens when the requested state matches the current one. A show request without
		// a loaded ad is ignored.
		if (show != bannerVisible_)
		{
			if ( show == S3E_SMAATO_AD_VISIBLE) {
				if (bannerAvailable_ == S3E_SMAATO_AD_AVAILABLE) {
					showBanner();
				}
			} 
			else {
				hideBanner();
			}
		}
		return 0;
	}

	public int s3eSmaatoAdVisible() {
		return bannerVisible_;
	}

	public int s3eSmaatoAdAvailable() {
		return bannerAvailable_;
	}

	/**
	 * A failed download clears availability and moves the banner off screen.
	 */
	public void onFailedToReceiveAd(AdDownloader downloader, ErrorCode error) {
		bannerAvailable_ = S3E_SMAATO_AD_NOT_AVAILABLE;
		hideBanner();
	}

	@Override
	public void onReceiveAd(AdDownloaderInterface downloader,
			ReceivedBannerInterface banner) {

		// An error result while no activity exists falls to the else branch and marks the banner
		// available.
		if ((banner.getErrorCode() != ErrorCode.NO_ERROR)
				&& (getActivity() != null)) {
			bannerAvailable_ = S3E_SMAATO_AD_NOT_AVAILABLE;
			// error - no banner received or returned
			hideBanner();
		} else {
			bannerAvailable_ = S3E_SMAATO_AD_AVAILABLE;
			// banner is available
			bannerShown_ = 0;
		}
	}

}
