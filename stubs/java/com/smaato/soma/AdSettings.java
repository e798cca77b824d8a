// Stand-in for the Smaato ad SDK, which no registry serves; the ad service is not rebuilt.
package com.smaato.soma;

/**
 * What a banner asks the ad network for.
 */
public class AdSettings {
	long publisherId;
	long adspaceId;
	private AdType adType;
	private AdDimension adDimension;

	public void setPublisherId(long publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(long adspaceId) {
		this.adspaceId = adspaceId;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	public void setAdDimension(AdDimension adDimension) {
		this.adDimension = adDimension;
	}
}
