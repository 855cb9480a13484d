// Stand-in for the ad service's SDK: what one request asks for.
package com.baidu.mobad.feeds;

public class RequestParameters {
	final int adCount;

	private RequestParameters(int adCount) {
		this.adCount = adCount;
	}

	public static class Builder {
		private int adCount = 1;

		public Builder setAdCount(int adCount) {
			this.adCount = adCount;
			return this;
		}

		public Builder setAdsType(int adsType) {
			return this;
		}

		public Builder confirmDownloading(boolean confirm) {
			return this;
		}

		public RequestParameters build() {
			return new RequestParameters(adCount);
		}
	}
}
