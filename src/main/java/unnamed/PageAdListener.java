/*
 * Receives the result of one page ad request: non-empty results replace the manager's list for the
 * page's style, and failures are only logged.
 */
package unnamed;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.time.android.vertical_new_dizirm.content.BaiduAdConfigContent.Page;

import java.util.List;

class PageAdListener implements BaiduNative.BaiduNativeNetworkListener {
	final BaiduAdManager manager;
	final Page page;
	final String adId;
	
	PageAdListener(BaiduAdManager manager, Page page, String adId) {
		this.manager = manager;
		this.page = page;
		this.adId = adId;
	}
	
	@Override
	public void onNativeFail(NativeErrorCode reason) {	
		Logger.log("---ad error " + reason);
	}
	@Override
	public void onNativeLoad(List<NativeResponse> nrAdList) {
		if (nrAdList.size()>0) {
			Logger.log("---ad size = " + nrAdList.size());
			manager.setAds(nrAdList, page.styleId);
		}	
		// Every load, including an empty one, reports "adget" stats with the ad id, the refer and
		// a count that falls back to 0.
		StatsReporter.getInstance().sendEvent("adget", new String[]{"adid:" + adId, "num:" + (!ListUtils.isEmpty(nrAdList) ? nrAdList.size() : 0), "refer:" + page.refer + "_bdad"});
	}
}
