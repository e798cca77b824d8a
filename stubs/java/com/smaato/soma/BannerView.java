// Stand-in for the Smaato ad SDK, which no registry serves; the ad service is not rebuilt.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain coloured View in place of the banner. Each load answers every listener on the main
 * thread: an ad when the publisher and adspace ids are both set, else an error, as the network has
 * nothing to serve an unset adspace.
 */
public class BannerView extends View {
	private final AdSettings adSettings = new AdSettings();
	private final UserSettings userSettings = new UserSettings();
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();
	private final AdDownloader downloader = new AdDownloader();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean autoReloadEnabled;
	private int autoReloadFrequency;

	public BannerView(Context context) {
		super(context);
		setBackgroundColor(0xFFFFB300);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public void setAutoReloadEnabled(boolean enabled) {
		autoReloadEnabled = enabled;
	}

	public void setAutoReloadFrequency(int seconds) {
		autoReloadFrequency = seconds;
	}

	public void asyncLoadNewBanner() {
		mainHandler.post(new Runnable() {
			public void run() {
				final ErrorCode errorCode = adSettings.publisherId != 0 && adSettings.adspaceId != 0
						? ErrorCode.NO_ERROR : ErrorCode.NO_AD_AVAILABLE;
				ReceivedBannerInterface banner = new ReceivedBannerInterface() {
					public ErrorCode getErrorCode() {
						return errorCode;
					}
				};
				for (AdListenerInterface listener : listeners) {
					listener.onReceiveAd(downloader, banner);
				}
			}
		});
	}
}
