// Stand-in for the ad service's SDK, which can't be had here: no network, each request is answered at once.
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {
	public interface BaiduNativeNetworkListener {
		void onNativeFail(NativeErrorCode reason);

		void onNativeLoad(List<NativeResponse> ads);
	}

	private final String adId;
	private final BaiduNativeNetworkListener listener;

	public BaiduNative(Context context, String adId, BaiduNativeNetworkListener listener) {
		this.adId = adId;
		this.listener = listener;
	}

	/** Answers with as many blank ads as the request asks for, or fails for an empty ad id. */
	public void makeRequest(RequestParameters parameters) {
		if (adId == null || adId.isEmpty()) {
			listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
			return;
		}
		List<NativeResponse> ads = new ArrayList<NativeResponse>();
		for (int i = 0; i < parameters.adCount; i++) {
			ads.add(new NativeResponse());
		}
		listener.onNativeLoad(ads);
	}
}
