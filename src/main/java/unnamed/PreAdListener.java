/*
 * Handles pre ad results: non-empty lists go to setPreAds, and the stats use preAdId as read at
 * callback time, which a later loadPreAd may already have changed.
 */
package unnamed;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.List;

class PreAdListener implements BaiduNative.BaiduNativeNetworkListener {
	final BaiduAdManager manager;
	
	PreAdListener(BaiduAdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onNativeFail(NativeErrorCode reason) {	
		Logger.log("---ad error " + reason);
	}
	@Override
	public void onNativeLoad(List<NativeResponse> nrAdList) {
		if (nrAdList.size()>0) {
			Logger.log("---ad size pre= " + nrAdList.size());
			manager.setPreAds(nrAdList);
		}	
		StatsReporter.getInstance().sendEvent("adget", new String[]{"adid:" + manager.preAdId, "num:" + (!ListUtils.isEmpty(nrAdList) ? nrAdList.size() : 0)});
	}
}
