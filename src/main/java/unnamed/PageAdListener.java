package unnamed;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.time.android.vertical_new_dizirm.content.BaiduAdConfigContent.Page;

import java.util.List;

class PageAdListener implements BaiduNative.BaiduNativeNetworkListener {
	final BaiduAdManager outer;
	final Page page;
	final String adId;
	
	PageAdListener(BaiduAdManager baiduAdManager, Page page2, String oid) {
		outer = baiduAdManager;
		page = page2;
		adId = oid;
	}
	
	@Override
	public void onNativeFail(NativeErrorCode reason) {	
		Logger.log("---ad error " + reason);
	}
	@Override
	public void onNativeLoad(List<NativeResponse> nrAdList) {
		// A non-empty result replaces the list for the page's styleId, and an empty one keeps the
		// earlier ads. The adget event is sent either way, with the count.
		if (nrAdList.size()>0) {
			Logger.log("---ad size = " + nrAdList.size());
			outer.setAds(nrAdList, page.styleId);
		}	
		StatsReporter.getInstance().sendEvent("adget", new String[]{"adid:" + adId, "num:" + (!ListUtils.isEmpty(nrAdList) ? nrAdList.size() : 0), "refer:" + page.refer + "_bdad"});
	}
}
