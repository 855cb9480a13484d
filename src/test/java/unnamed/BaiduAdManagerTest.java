/*
 * Drives the BaiduAdManager singleton with the CONFIG fixture under Robolectric. The shown
 * BaiduNative answers each request at once with as many blank ads as asked and fails on an empty
 * ad id. Before each test the startup config thread is joined, the manager reset, the log cleared
 * and CONFIG set. Requests and loads are checked through the log lines stats() gathers, and
 * inserted ads through the positions() string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.mobad.feeds.NativeResponse;
import com.time.android.vertical_new_dizirm.WaquApplication;
import com.time.android.vertical_new_dizirm.content.BaiduAdConfigContent;
import com.time.android.vertical_new_dizirm.content.CardContent.Card;
import com.time.android.vertical_new_dizirm.ui.fragments.SearchHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaiduAdManagerTest {
	/**
	 * Lenient JSON, which Gson's fromJson accepts. Ad id A appears twice in flow: for phome (start
	 * 2, interval 5, loop) and for pother. B is for psearch (start 3, interval 6, cardBlow) and C
	 * for pplays, and adGet is false.
	 */
	static final String CONFIG = "{adGet:false, ad_config:{splash:[{adId:'s1', skip:true, duration:7}],"
			+ " flow:[{adId:'A', refer:'phome', styleId:1, start:2, interval:5, loop:true},"
			+ " {adId:'A', refer:'pother', styleId:1}, {adId:'B', refer:'psearch', styleId:2, start:3, interval:6, cardBlow:true},"
			+ " {adId:'C', refer:'pplays', styleId:1}], pre:[{adId:'P'}]}}";

	/**
	 * The same instance serves every test in the run, hence the reset before and after each.
	 */
	private final BaiduAdManager manager = BaiduAdManager.getInstance();

	/** Waits for the config thread that the start (or a test's init) set going. */
	static void awaitConfigLoad() throws InterruptedException {
		// Only live threads are listed, and each loader is joined for up to 10 s, so a late load
		// cannot replace a config the test sets afterwards.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof BaiduAdManager.ConfigLoadThread) {
				thread.join(10000);
			}
		}
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(WaquApplication.getInstance());
	}

	private static List<NativeResponse> ads(int count) {
		List<NativeResponse> ads = new ArrayList<NativeResponse>();
		for (int i = 0; i < count; i++) {
			ads.add(new NativeResponse());
		}
		return ads;
	}

	/**
	 * StatsReporter events and other Logger lines both land under this tag.
	 */
	static String stats() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("waqu")) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	private static Card card(String ct) {
		Card card = new Card();
		card.ct = ct;
		return card;
	}

	/**
	 * The loader must finish before the reset, or its config could arrive after CONFIG.
	 */
	@Before
	public void startWithConfig() throws Exception {
		awaitConfigLoad();
		manager.reset();
		ShadowLog.reset();
		manager.setAdConfig(JsonUtils.fromJson(CONFIG, BaiduAdConfigContent.class));
	}

	@After
	public void tearDown() {
		manager.reset();
	}

	@Test
	public void childLocalityTakesChildSectionOfAsset() throws Exception {
		// The test expects the child section of the shipped asset after init: one flow entry, 20
		// type 1 ads and no pre ad id.
		prefs().edit().putString("channel_locality", "general_child").commit();
		manager.reset();
		manager.init();
		awaitConfigLoad();
		assertEquals("child_splash", manager.getSplashAdId());
		assertEquals(1, manager.getAdConfig().ad_config.flow.size());
		assertEquals(20, manager.getAds(1).size());
		assertEquals("", manager.getPreAdId());
	}

	@Test
	public void startupAdsRequestTwoDistinctFlowPagesAndFirstPre() {
		// The test expects requests for A under phome and for B under psearch, each refer suffixed
		// _bdad, and none for C. Each answer brings 20 ads, phome's filling type 1 and psearch's
		// type 2, and the pre ad id P is loaded.
		manager.loadStartupAds();
		String stats = stats();
		assertTrue(stats.contains("adreq adid:A,refer:phome_bdad"));
		assertTrue(stats.contains("adreq adid:B,refer:psearch_bdad"));
		assertFalse(stats.contains("adid:C"));
		assertTrue(stats.contains("adget adid:B,num:20,refer:psearch_bdad"));
		assertTrue(stats.contains("adget adid:P,num:20"));
		assertEquals(20, manager.getAds(1).size());
		assertEquals(20, manager.getAds(2).size());
		assertEquals("P", manager.getPreAdId());
	}

	@Test
	public void startupAdsSkippedWhenAdsDisabled() {
		prefs().edit().putBoolean("ad_disabled", true).commit();
		manager.loadStartupAds();
		assertTrue(manager.getAds(1).isEmpty());
		assertTrue(manager.getDisplayAds(1).isEmpty());
	}

	@Test
	public void startupAdsFromCachedResponseWhenNoConfig() {
		manager.reset();
		prefs().edit().putString("ad_controller_response", CONFIG).commit();
		manager.loadStartupAds();
		assertEquals(20, manager.getAds(2).size());
		assertEquals("P", manager.getPreAdId());
	}

	@Test
	public void pageAdsRequestedWhileMainListEmptyAndPreForPplays() {
		manager.loadAdsForPage("phome");
		assertEquals(20, manager.getAds(1).size());
		assertEquals("", manager.getPreAdId());
		// With the main list filled and adGet false, C is not requested, yet pplays still loads
		// the pre ad P; setting adGet to true makes C requested.
		manager.loadAdsForPage("pplays");
		assertFalse(stats().contains("adid:C"));
		assertEquals("P", manager.getPreAdId());
		manager.getAdConfig().adGet = true;
		manager.loadAdsForPage("pplays");
		assertTrue(stats().contains("adreq adid:C"));
	}

	@Test
	public void refusedAdIdKeepsListsEmpty() {
		manager.loadAdsForPage("");
		assertTrue(manager.getAds(1).isEmpty());
		// An empty pre ad id makes BaiduNative fail with LOAD_AD_FAILED, which is logged, and the
		// pre ad id stays empty.
		manager.getAdConfig().ad_config.pre.get(0).adId = "";
		manager.loadAdsForPage("pplays");
		assertTrue(stats().contains("---ad error LOAD_AD_FAILED"));
		assertEquals("", manager.getPreAdId());
	}

	@Test
	public void adListsAndIndexesWrapAround() {
		List<NativeResponse> main = ads(3);
		manager.setAds(main, 1);
		manager.setAds(ads(2), 2);
		// The test expects type 5 to give the main list, and display type 2 to show it while no
		// pre ads exist.
		assertSame(main, manager.getAds(5));
		assertSame(main, manager.getDisplayAds(2));
		manager.setAdIndex(2, 1);
		manager.setAdIndex(2, 2);
		// Indexes wrap by list size: 2 fits the 3 main ads, but 2 on the 2-ad type 2 list reads
		// back as 0, as does current index 3 on 3 main ads.
		assertEquals(2, manager.getAdIndex(1));
		assertEquals(0, manager.getAdIndex(2));
		manager.setCurrentIndex(3, 1);
		assertEquals(0, manager.getCurrentIndex(1));

		List<NativeResponse> pre = ads(4);
		manager.setPreAds(pre);
		// An empty list keeps the earlier pre ads, and display type 1 then shows them; index 4
		// wraps to 0 on their 4 entries.
		manager.setPreAds(ads(0));
		assertSame(pre, manager.getDisplayAds(1));
		manager.setAdIndex(3, 2);
		assertEquals(3, manager.getAdIndex(1));
		manager.setAdIndex(4, 1);
		assertEquals(0, manager.getAdIndex(2));
		manager.setCurrentIndex(1, 2);
		assertEquals(1, manager.getCurrentIndex(2));

		// reset empties the lists in place, so the caller's own list objects come back empty.
		manager.reset();
		assertTrue(main.isEmpty() && pre.isEmpty());
		assertNull(manager.getAdConfig());
		assertEquals(0, manager.getCurrentIndex(2));
	}

	@Test
	public void splashSettingsFromConfigOrCachedResponse() {
		// After reset with nothing cached, the test expects the default ad id, no skip and 5
		// seconds; a cached response supplies its own values, an absent skip meaning false.
		assertTrue(manager.hasSplashAd());
		assertEquals("s1", manager.getSplashAdId());
		assertTrue(manager.isSplashSkippable());
		assertEquals(7, manager.getSplashDuration());

		manager.reset();
		assertTrue(manager.hasSplashAd());
		assertEquals("default_splash", manager.getSplashAdId());
		assertFalse(manager.isSplashSkippable());
		assertEquals(5, manager.getSplashDuration());

		prefs().edit().putString("ad_controller_response", "{ad_config:{splash:[{adId:'cached', duration:4}]}}").commit();
		assertTrue(manager.hasSplashAd());
		assertEquals("cached", manager.getSplashAdId());
		assertFalse(manager.isSplashSkippable());
		assertEquals(4, manager.getSplashDuration());
	}

	@Test
	public void splashErrorPaths() {
		manager.reset();
		// Cached JSON that fails to parse still reports a splash ad and keeps no config; an empty
		// splash list means no splash ad, an empty id and 5 seconds.
		prefs().edit().putString("ad_controller_response", "{ad_config:").commit();
		assertTrue(manager.hasSplashAd());
		assertNull(manager.getAdConfig());

		prefs().edit().putString("ad_controller_response", "{ad_config:{splash:[]}}").commit();
		assertFalse(manager.hasSplashAd());
		assertEquals("", manager.getSplashAdId());
		assertEquals(5, manager.getSplashDuration());
	}

	@Test
	public void configQueries() {
		// Lookup is by refer; null, empty or unknown refers give null. After reset there is no
		// page and the pre list is empty, not null.
		assertEquals("A", manager.findPageByRefer("phome").adId);
		assertEquals("B", manager.findPageByRefer("psearch").adId);
		assertNull(manager.findPageByRefer("pnone"));
		assertNull(manager.findPageByRefer(""));
		assertNull(manager.findPageByRefer(null));
		assertEquals("P", manager.getPreAdList().get(0).adId);
		manager.reset();
		assertNull(manager.findPageByRefer("phome"));
		assertTrue(manager.getPreAdList().isEmpty());
	}

	private static List<Object> items(int count) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < count; i++) {
			list.add("item" + i);
		}
		return list;
	}

	/**
	 * Writes each inserted ad card as index:ad_type, so "2:1 8:1" means type 1 ads at indexes 2
	 * and 8.
	 */
	private static String positions(List<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof Card && "bdad".equals(((Card) list.get(i)).ct)) {
				sb.append(i).append(':').append(((Card) list.get(i)).ad_type).append(' ');
			}
		}
		return sb.toString().trim();
	}

	@Test
	public void adsInsertedIntoList() {
		manager.setAds(ads(3), 1);
		List list = items(10);
		// With start 2 and interval 5, ads land at 2 and at 2 + 5 + 1 = 8. Only 3 items follow the
		// second ad, fewer than 5, so one ad stays unused. The input list keeps its 10 items.
		List result = manager.insertAdsToAdapter("phome", list, true, null, 10);
		assertEquals(12, result.size());
		assertEquals("2:1 8:1", positions(result));
		assertEquals(10, list.size());
	}

	@Test
	public void listInsertRules() {
		List list = items(10);
		// Each of these gives back the same list: no ads loaded, an unknown refer, a later psearch
		// page with no adapter, and an interval of 0.
		assertSame(list, manager.insertAdsToAdapter("phome", list, true, null, 10));
		manager.setAds(ads(3), 1);
		manager.setAds(ads(3), 2);
		assertSame(list, manager.insertAdsToAdapter("pnone", list, true, null, 10));
		assertSame(list, manager.insertAdsToAdapter("psearch", list, false, null, 10));
		manager.findPageByRefer("phome").interval = 0;
		assertSame(list, manager.insertAdsToAdapter("phome", list, true, null, 10));
		manager.findPageByRefer("phome").interval = 5;
		// 13 shown, 10 new: (13 - 10 - 2) % 5 = 1, so the first ad goes 5 - 1 = 4 in.
		assertEquals("4:1 10:1", positions(manager.insertAdsToAdapter("phome", list, false, new CardAdapter(items(13)), 10)));
	}

	@Test
	public void adsInsertedIntoFeedAfterHeaderCards() {
		manager.setAds(ads(3), 2);
		SearchHomeFragment fragment = new SearchHomeFragment();
		List list = items(10);
		list.set(0, card("s_topic"));
		list.set(1, card("qzmix"));
		// cardBlow puts an ad after each header card, at 1 and 3, so the header count grows to 2
		// cards + 2 ads = 4. The first regular ad then goes start 3 past it, at 4 + 3 = 7.
		List result = manager.insertAdsToFeed("psearch", list, true, null, 10, fragment);
		assertEquals("1:2 3:2 7:2", positions(result));
		assertEquals(4, fragment.getHeaderCount());

		manager.setAds(ads(3), 1);
		fragment.setHeaderCount(2);
		// 20 - 2 - (6 - 2 / 2) - 2 = 11, 11 % 5 = 1, so the first ad goes 5 - 1 = 4 in.
		result = manager.insertAdsToFeed("phome", items(10), false, new CardAdapter(items(20)), 6, fragment);
		assertEquals("4:1 10:1", positions(result));
	}

	@Test
	public void keywordSanitized() {
		assertEquals("a_b_c_d", manager.sanitizeKeyword(" a,b|c#d "));
		assertEquals("", manager.sanitizeKeyword(""));
	}
}
