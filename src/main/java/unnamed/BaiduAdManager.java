/*
 * Keeps a process-wide cache of Baidu native ad responses and the ad config that decides where ads
 * are requested and inserted. init starts a background thread that reads the bundled config asset,
 * picks the child or adult section by channel locality, then requests startup ads; the listeners
 * write the results back through setAds and setPreAds. Three lists are kept: main (any style other
 * than 2), second (style 2) and pre, each with its own rotating index; while pre ads exist,
 * getDisplayAds and getAdIndex favour them. insertAdsToAdapter and insertAdsToFeed place "bdad"
 * placeholder cards into list data at configured intervals.
 */
package unnamed;

import android.content.res.AssetManager;
import android.widget.BaseAdapter;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.time.android.vertical_new_dizirm.R;
import com.time.android.vertical_new_dizirm.WaquApplication;
import com.time.android.vertical_new_dizirm.content.AdConfigContent;
import com.time.android.vertical_new_dizirm.content.BaiduAdConfigContent;
import com.time.android.vertical_new_dizirm.content.BaiduAdConfigContent.Page;
import com.time.android.vertical_new_dizirm.content.BaiduAdConfigContent.Pre;
import com.time.android.vertical_new_dizirm.content.CardContent;
import com.time.android.vertical_new_dizirm.ui.fragments.SearchHomeFragment;

import org.apache.commons.lang3.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaiduAdManager {
	/**
	 * @desc 单例实例
	 */
	private static BaiduAdManager instance;
	/**
	 * Creates the instance lazily; being synchronized, concurrent first calls get the same object.
	 */
	public static synchronized BaiduAdManager getInstance() {
		if (instance == null) {
			instance = new BaiduAdManager();
		}
		return instance;
	}
	/**
	 * Ads for every style other than 2; setAds replaces the whole list rather than merging into
	 * it.
	 */
	private List<NativeResponse> mainAds = new ArrayList<NativeResponse>();
	
	/**
	 * Ads for style 2 only.
	 */
	private List<NativeResponse> secondAds = new ArrayList<NativeResponse>();
	
	/** pre 广告**/
	private List<NativeResponse> preAds = new ArrayList<NativeResponse>();

	/**
	 * Null until it is loaded from assets or parsed from the cached preference by hasSplashAd,
	 * hasFlowAds or hasPreAds; reset sets it back to null.
	 */
	private BaiduAdConfigContent adConfig;
	
	/**
	 * Rotation position into mainAds; the setters wrap it to 0 once it reaches the list size.
	 */
	private int mainIndex;
	
	private int secondIndex;
	
	/** pre 广告的索引**/
	private int preIndex;
	
	/**
	 * Returns at once, and the config loads on a new thread, so getAdConfig can still return null
	 * right after this call.
	 */
	public void init() {
		new ConfigLoadThread().start();
	}

	/** Loads the config from the app's assets, then the startup ads. */
	class ConfigLoadThread extends Thread {
		@Override
		public void run() {
			loadAdConfigFromAssets(WaquApplication.getInstance().getAssets());
		}
	}
	
	/**
	 * @desc 从assets读取百度广告配置，然后加载广告
	 * @param asset
	 */
	private void loadAdConfigFromAssets(AssetManager asset){
		InputStream inputStream = null;
		BufferedReader reader = null;
		InputStreamReader inputReader = null;
		StringBuilder sb = new StringBuilder();
		String line = "";
		try {
			inputStream = asset.open("waqu_adconfig");
			inputReader = new InputStreamReader(inputStream);
			reader = new BufferedReader(inputReader);
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			// An empty asset leaves the config unchanged, but loadStartupAds still runs and can
			// fall back to the cached preference.
			if (StringUtils.isNotEmpty(sb.toString())) {
				AdConfigContent adConfigContent = JsonUtils.fromJson(sb.toString(), AdConfigContent.class);
				if(adConfigContent != null){
					// The "general_child" locality selects the child section and any other
					// locality selects adult; a missing section leaves the current config in
					// place.
					if (ChannelPrefs.getChannelLocality().equals("general_child")) {
						if(adConfigContent.child != null) {
							setAdConfig(adConfigContent.child);
						}
					} else {
						if(adConfigContent.adult != null) {
							setAdConfig(adConfigContent.adult);
						}
					}
				}
			}
			// Runs on the loader thread after the config is set; an exception above, such as a
			// missing asset or bad JSON, skips it.
			BaiduAdManager.getInstance().loadStartupAds();
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			try {
				if(inputReader != null)
					inputReader.close();
				if(inputStream != null)
					inputStream.close();
				if(reader != null)
					reader.close();
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}
	
	public void setAdConfig(BaiduAdConfigContent config) {
		adConfig = config;
	}
	
	public BaiduAdConfigContent getAdConfig() {
		return adConfig;
	}
	
	/**
	 * styleId 2 selects secondAds and any other value selects mainAds; null lists are replaced
	 * with empty ones first, so the result is never null.
	 */
	public List<NativeResponse> getAds(int styleId) {
		if(mainAds == null) {
			mainAds = new ArrayList<NativeResponse>();
		}
		if(secondAds == null) {
			secondAds = new ArrayList<NativeResponse>();
		}
		return styleId == 2 ? secondAds : mainAds;
	}

	/**
	 * styleId is ignored: non-empty pre ads win over main ads, and second ads are never returned
	 * here.
	 */
	public List<NativeResponse> getDisplayAds(int styleId) {
		if(mainAds == null) {
			mainAds = new ArrayList<NativeResponse>();
		}
		if(preAds == null) {
			preAds = new ArrayList<NativeResponse>();
		}
		return ListUtils.isEmpty(preAds) ? mainAds : preAds;
	}
	
	/**
	 * Stores the caller's list object itself, so later changes the caller makes to it show up
	 * here.
	 */
	public void setAds(List<NativeResponse> ads, int styleId) {
		if (styleId == 2) {
			secondAds = ads;
		} else {
			mainAds = ads;
		}
	}
	
	/**
	 * Null or empty results are ignored, so the previous pre ads stay in use.
	 */
	public void setPreAds(List<NativeResponse> ads) {
		if(!ListUtils.isEmpty(ads)){
			this.preAds = ads;
		}
	}
	
	/**
	 * Matches getDisplayAds: while pre ads exist, both styles share preIndex.
	 */
	public int getAdIndex(int styleId) {
		return styleId == 2 ? (ListUtils.isEmpty(preAds) ? secondIndex : preIndex) : (ListUtils.isEmpty(preAds) ? mainIndex : preIndex);
	}
	
	/**
	 * Wraps to 0 when the index reaches the size of the active list; for example, with 3 main ads
	 * and no pre ads, setAdIndex(3, 1) stores 0 and setAdIndex(2, 1) stores 2.
	 */
	public void setAdIndex(int adIndex, int styleId) {
		if(styleId == 2){
			if(ListUtils.isEmpty(preAds)){
				secondIndex = adIndex >= secondAds.size() ? 0 : adIndex;
			}else{
				preIndex = adIndex >= preAds.size() ? 0 : adIndex;
			}
		}else{
			if(ListUtils.isEmpty(preAds)){
				mainIndex = adIndex >= mainAds.size() ? 0 : adIndex;
			}else{
				preIndex = adIndex >= preAds.size() ? 0 : adIndex;
			}
			
		}
	}

	/**
	 * Unlike getAdIndex, this ignores pre ads.
	 */
	public int getCurrentIndex(int styleId) {
		return styleId == 2 ? secondIndex : mainIndex;
	}

	public void setCurrentIndex(int index, int styleId) {
		if(styleId == 2){
			secondIndex = index >= secondAds.size() ? 0 : index;
		}else{
			mainIndex = index >= mainAds.size() ? 0 : index;
		}
	}
	
	/**
	 * Set by loadPreAd from the first pre entry; PreAdListener reads it directly.
	 */
	String preAdId;
	
	/**
	 * Returns an empty string unless pre ads have arrived and an id was recorded.
	 */
	public String getPreAdId(){
		if (ListUtils.isEmpty(preAds) || StringUtils.isEmpty(preAdId)) {
			return "";
		} 
		return preAdId;
	}
	
	/**
	 * Clears the lists in place, so lists handed to setAds are emptied too; with the config set to
	 * null, the next checks fall back to the preference.
	 */
	public void reset() {
		secondAds.clear();
		mainAds.clear();
		preAds.clear();
		mainIndex = 0;
		secondIndex = 0;
		preIndex = 0;
		adConfig = null;
	}
	
	/**
	 * Defaults to true when no config can be found; it returns false only when ad_config exists
	 * and its splash list is empty, so a null ad_config counts as having a splash ad.
	 */
	public boolean hasSplashAd(){
		String adResponse = ChannelPrefs.getString("ad_controller_response", "");
		BaiduAdConfigContent adConfigContent = getAdConfig();
		
		if(adConfigContent == null && StringUtils.isEmpty(adResponse)){
			return true;
		}
		if(adConfigContent == null){
			adConfigContent = StringUtils.isEmpty(adResponse) ? null : JsonUtils.fromJson(adResponse, BaiduAdConfigContent.class);
			if(adConfigContent == null){
				return true;
			}else{
				setAdConfig(adConfigContent);
				return (adConfigContent.ad_config != null && ListUtils.isEmpty(adConfigContent.ad_config.splash)) ? false : true;
			}
		}else{
			return (adConfigContent.ad_config != null && ListUtils.isEmpty(adConfigContent.ad_config.splash)) ? false : true;
		}
	}
	
	/**
	 * Uses the string resource when there is no config or ad_config, and returns an empty string
	 * when the splash list is empty; otherwise it uses the first splash entry's adId when that is
	 * non-empty.
	 */
	public String getSplashAdId() {
		BaiduAdConfigContent adConfig = getAdConfig();
		String adId = WaquApplication.getInstance().getResources().getString(R.string.baidu_splash_ad_key);
		if(adConfig == null || adConfig.ad_config == null) {
			return adId;
		}
		if(ListUtils.isEmpty(adConfig.ad_config.splash)){
			return "";
		}
		if (!StringUtils.isEmpty(adConfig.ad_config.splash.get(0).adId)) {
			adId = adConfig.ad_config.splash.get(0).adId;
		}
		return adId;
	}

	/**
	 * True only for the four listed channel names.
	 */
	private boolean isDanceChannel() {
		return "babydance".equals(AppConfig.channelName) || "errenzhuan".equals(AppConfig.channelName) || "squaredance".equals(AppConfig.channelName) || "5ssjj".equals(AppConfig.channelName)
				;
	}

	/**
	 * Only the first splash entry counts; the result is false when there is no config or splash
	 * list.
	 */
	public boolean isSplashSkippable() {
		BaiduAdConfigContent adConfig = getAdConfig();
		return !(adConfig == null || adConfig.ad_config == null || ListUtils.isEmpty(adConfig.ad_config.splash)) && adConfig.ad_config.splash.get(0).skip;
	}
	
	/**
	 * Returns the first splash entry's duration, or 5 when there is none; no unit is applied here.
	 */
	public int getSplashDuration() {
		BaiduAdConfigContent adConfig = getAdConfig();
		if(adConfig != null && adConfig.ad_config != null && !ListUtils.isEmpty(adConfig.ad_config.splash)){
			return adConfig.ad_config.splash.get(0).duration;
		}
		return 5;
	}
	
	/**
	 * Uses the same lookup as hasSplashAd but defaults to false: true only when ad_config has a
	 * non-empty flow list.
	 */
	private boolean hasFlowAds(){
		String adResponse = ChannelPrefs.getString("ad_controller_response", "");
		BaiduAdConfigContent adConfigContent = getAdConfig();
		if(adConfigContent == null && StringUtils.isEmpty(adResponse)){
			return false;
		}
		if(adConfigContent == null){
			adConfigContent = StringUtils.isEmpty(adResponse) ? null : JsonUtils.fromJson(adResponse, BaiduAdConfigContent.class);
			if(adConfigContent == null){
				return false;
			}else{
				setAdConfig(adConfigContent);
				return (adConfigContent.ad_config == null || ListUtils.isEmpty(adConfigContent.ad_config.flow)) ? false : true;
			}
		}else{
			return (adConfigContent.ad_config == null || ListUtils.isEmpty(adConfigContent.ad_config.flow)) ? false : true;
		}
	}
	
	/**
	 * Same lookup as hasFlowAds, checking the pre list instead.
	 */
	private boolean hasPreAds(){
		String adResponse = ChannelPrefs.getString("ad_controller_response", "");
		BaiduAdConfigContent adConfigContent = getAdConfig();
		if(adConfigContent == null && StringUtils.isEmpty(adResponse)){
			return false;
		}
		if(adConfigContent == null){
			adConfigContent = StringUtils.isEmpty(adResponse) ? null : JsonUtils.fromJson(adResponse, BaiduAdConfigContent.class);
			if(adConfigContent == null){
				return false;
			}else{
				setAdConfig(adConfigContent);
				return (adConfigContent.ad_config == null || ListUtils.isEmpty(adConfigContent.ad_config.pre)) ? false : true;
			}
		}else{
			return (adConfigContent.ad_config == null || ListUtils.isEmpty(adConfigContent.ad_config.pre)) ? false : true;
		}
	}
	
	/**
	 * Picks at most two flow pages, skipping null or id-less entries and any entry whose adId
	 * equals the one just accepted; for example, ids A, A, B, C yield A and B.
	 */
	private List<Page> getFlowPages(){
		List<Page> pages = new ArrayList<Page>();
		BaiduAdConfigContent adConfigContent = getAdConfig();
		if(adConfigContent == null || adConfigContent.ad_config == null){
			return pages;
		}
		List<Page> flows = adConfigContent.ad_config.flow;
		if(!ListUtils.isEmpty(flows)){
			String lastAdId = "";
			for (Page page : flows) {
				if(page != null && !StringUtils.isEmpty(page.adId) && !lastAdId.equals(page.adId)){
					lastAdId = page.adId;
					pages.add(page);
					if(pages.size() == 2){
						return pages;
					}
				}
			}
		}
		return pages;
	}
	
	/**
	 * Requests a page ad when no main ads are cached or the config sets adGet; an unknown refer
	 * gives a null page, which loadPageAd ignores. The "pplays" refer also requests pre ads on
	 * every call.
	 */
	public void loadAdsForPage(String refer) {
		if (ListUtils.isEmpty(mainAds) || (adConfig != null && adConfig.adGet)) {
			Page page = findPageByRefer(refer);
			loadPageAd(page);
		}
		if("pplays".equals(refer)){
			loadPreAd();
		}
	}
	
	/**
	 * Stops when AdGate reports ads disabled; otherwise it requests up to two flow pages and then
	 * the pre ad, and either check may first load the config from the preference.
	 */
	public void loadStartupAds() {
		if(AdGate.getInstance().isAdDisabled(WaquApplication.getInstance())){
			return;
		}
		if(hasFlowAds()) {
			List<Page> pages = getFlowPages();
			if(!ListUtils.isEmpty(pages)) {
				for (Page page : pages) {
					loadPageAd(page);
				}
			}
		}
		if(hasPreAds() ){  //预加载pre 广告
			loadPreAd();
		}
	}

	/**
	 * Each call sends "adreq" stats and starts an async request for up to 20 ads; PageAdListener
	 * later stores the results under the page's styleId, replacing earlier ones.
	 */
	public void loadPageAd(Page page) {
		if (page == null || StringUtils.isEmpty(page.adId)) {
			return;
		}
		StatsReporter.getInstance().sendEvent("adreq", new String[]{"adid:" + page.adId, "refer:" + page.refer + "_bdad"});
		BaiduNative baiduNative = new BaiduNative(WaquApplication.getInstance(), page.adId, new PageAdListener(this, page, page.adId));
		RequestParameters requestParameters = new RequestParameters.Builder()
		.setAdCount(20)
		.setAdsType(3)
		.confirmDownloading(true)
		.build();
		baiduNative.makeRequest(requestParameters);
	}
	
	/**
	 * Only the first pre entry is used; preAdId is recorded before the request so the listener's
	 * stats can read it.
	 */
	public void loadPreAd(){
		if(adConfig != null  && adConfig.ad_config != null && !ListUtils.isEmpty(adConfig.ad_config.pre)){
			preAdId =  adConfig.ad_config.pre.get(0).adId;
			BaiduNative baiduNative = new BaiduNative(WaquApplication.getInstance(), preAdId, new PreAdListener(this));
			RequestParameters requestParameters = new RequestParameters.Builder()
			.setAdCount(20)
			.setAdsType(3)
			.confirmDownloading(true)
			.build();
			baiduNative.makeRequest(requestParameters);
		}
	}

	/**
	 * @desc 获取page tag类(refer)， 如果没有则返回null
	 */
	public Page findPageByRefer(String refer) {
		// Returns the first flow entry whose refer equals the argument; later entries with the
		// same refer are never reached.
		if (StringUtils.isEmpty(refer)) {
			return null;
		}
		BaiduAdConfigContent adConfigContent = getAdConfig();
		if(adConfigContent != null  && adConfigContent.ad_config != null){
			List<Page> pages = adConfigContent.ad_config.flow;
			if (ListUtils.isEmpty(pages)) {
				return null;
			}
			for (Page page : pages) {
				if (refer.equals(page.refer)) {
					return page;
				}
			}
		}
		return null;
	}
	
	/**获取 pre ad list
	 * @return
	 */
	public List<Pre> getPreAdList(){
		// Returns the config's own list, which may be null when ad_config has no pre list; an
		// empty list is returned only when there is no config or ad_config.
		BaiduAdConfigContent adConfigContent = getAdConfig();
		if (adConfigContent != null && adConfigContent.ad_config != null) {
			return adConfigContent.ad_config.pre;
		}
		return Collections.emptyList();
	}
	
	/**
	 * Returns the input unchanged when it is empty, the page is unknown, the style's ad list is
	 * empty, start is negative, interval is not positive, or a non-looping page is refreshed;
	 * otherwise returns a copy with placeholder cards added.
	 */
	public List insertAdsToAdapter(String refer, List list, boolean loadMore, BaseAdapter adapter, int size) {
		if (ListUtils.isEmpty(list)) {
			return list;
		}
		Page page = findPageByRefer(refer);
		if(page == null || StringUtils.isEmpty(page.refer)
				|| isPageSlotEmpty(page)) {
			return list;
		}
		if (page.start < 0 || page.interval <= 0) {
			return list;
		}
		// 不循环时只在loadMore为true时加广告
		if(!page.loop && !loadMore) {
			return list;
		}
		List newList = new ArrayList();
		newList.addAll(list);
		
		int firstAdIndex = page.start;
		CardContent.Card card = null;	
		// 列表已有数据时，根据插入广告的规则决定起始点
		if (!loadMore && adapter != null && adapter.getCount() > size && page.interval > 0) {
			// On a refresh where the adapter already holds more than the new batch, the start is
			// realigned so spacing continues across old items; for example, count 25, size 10,
			// start 2, interval 5 gives 13 % 5 = 3, so the first ad goes at 5 - 3 = 2.
			int offset = adapter.getCount() - size - page.start;
			offset = (offset % page.interval);
			if (offset == 0 || page.interval-offset < 0) {
				offset = 0;
			}else {
				offset = page.interval- offset;
			}
			firstAdIndex = offset;
		}
		// 插入广告
		for (int i = firstAdIndex; i < newList.size(); i += page.interval + 1) {
			card = new CardContent.Card();
			card.ct = "bdad";
			card.ad_type = page.styleId;
			newList.add(i, card);
		}
		return newList;
	}
	
	/** 在feed列表中插入百度ad**/
	public List insertAdsToFeed(String refer, List list, boolean loadMore, CardAdapter adapter, int size, SearchHomeFragment fragment) {
		// Follows the same skip rules and spacing as insertAdsToAdapter, with extra ads placed
		// after search-result header cards.
		if (ListUtils.isEmpty(list)) {
			return list;
		}
		Page page = findPageByRefer(refer);
		if(page == null || StringUtils.isEmpty(page.refer)
				|| isPageSlotEmpty(page)) {
			return list;
		}
		if (page.start < 0 || page.interval <= 0) {
			return list;
		}
		// 不循环时只在loadMore为true时加广告
		if(!page.loop && !loadMore) {
			return list;
		}
		List newList = new ArrayList();
		newList.addAll(list);
		
		int firstAdIndex = page.start;
		CardContent.Card card = null;
		
		// On load-more with cardBlow set, a first card of "s_topic" or "qzmix" gets an ad at index
		// 1, and a "qzmix" card at index 2 gets another at index 3; each shifts the first regular
		// ad by 2 and records a header count of 2 or 4 in the fragment.
		if(loadMore && page.cardBlow && !ListUtils.isEmpty(newList)){
			Object object = newList.get(0);
			if(object instanceof CardContent.Card){
				//搜索结果页面 增加一个广告
				if("s_topic".equals(((CardContent.Card)object).ct)) {
					card = new CardContent.Card();
					card.ct = "bdad";
					card.ad_type = page.styleId;
					newList.add(1, card);
					firstAdIndex = firstAdIndex + 2;
					if (fragment != null) {
						fragment.setHeaderCount(2);
					}
				} else if ("qzmix".equals(((CardContent.Card)object).ct)){
					card = new CardContent.Card();
					card.ct = "bdad";
					card.ad_type = page.styleId;
					newList.add(1, card);
					firstAdIndex = firstAdIndex + 2;
					if (fragment != null) {
						fragment.setHeaderCount(2);
					}
				}
			}
			
			if(newList.size()>2){
				object = newList.get(2);
				if(object instanceof CardContent.Card){
					if("qzmix".equals(((CardContent.Card)object).ct)){
						card = new CardContent.Card();
						card.ct = "bdad";
						card.ad_type = page.styleId;
						newList.add(3 , card);
						firstAdIndex = firstAdIndex + 2;
						if (fragment != null) {
							fragment.setHeaderCount(4);
						}
					}
				}
			}
		}
		
		// 列表已有数据时，根据插入广告的规则决定起始点
		if (!loadMore && adapter != null && adapter.getCount() > size && page.interval > 0) {
			int headerCount = fragment == null ? 0 : fragment.getHeaderCount();
			// Like the adapter version, but headers are left out: subtract headerCount and the
			// batch size less half the header count; for example, count 30, header 2, size 10,
			// start 1, interval 4 gives 18 % 4 = 2, so the first ad goes at 2.
			int offset = adapter.getCount() - headerCount - (size - headerCount / 2) - page.start;
			offset = (offset % page.interval);
			if (offset == 0 || page.interval-offset < 0) {
				offset = 0;
			}else {
				offset = page.interval- offset;
			}
			firstAdIndex = offset;
		}
		card = null;
		// 插入广告
		for (int i = firstAdIndex; i < newList.size(); i += page.interval + 1) {
			card = new CardContent.Card();
			card.ct = "bdad";
			card.ad_type = page.styleId;
			newList.add(i, card);
		}
		return newList;
	}
	
	/**
	 * Style 2 checks secondAds and every other style checks mainAds; true means insertion is
	 * skipped because there is nothing to show.
	 */
	public boolean isPageSlotEmpty(Page page) {
		if (page.styleId == 2) {
			return ListUtils.isEmpty(secondAds);
		} else {
			return ListUtils.isEmpty(mainAds);
		}
	}
	
	/**
	 * Trims the input and replaces each of ; , # ! ~ : | with an underscore, so " a,b|c " becomes
	 * "a_b_c"; empty input, and any exception, give an empty string.
	 */
	public String sanitizeKeyword(String keywords)	{
		if (StringUtils.isEmpty(keywords)) {
			return "";
		}
		try {
			Pattern p = Pattern.compile("[\\;\\,\\#\\!\\~\\:\\|]");	
            Matcher m = p.matcher(keywords.trim());			
            return m.replaceAll("\\_");	           
         }catch(Exception e)	{
        	 Logger.logException(e);
             return "";
         }
	}
}
