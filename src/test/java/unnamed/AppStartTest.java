/*
 * Checks the real start. Once the config thread ends, the application instance is set and the user
 * data upgrade has logged its end. The test also expects the adult section of the shipped config,
 * picked under the default locality, to drive the startup ads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.time.android.vertical_new_dizirm.WaquApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: Robolectric creates WaquApplication from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void startLoadsShippedConfigAndStartupAds() throws Exception {
		BaiduAdManagerTest.awaitConfigLoad();
		BaiduAdManager manager = BaiduAdManager.getInstance();
		assertSame(RuntimeEnvironment.getApplication(), WaquApplication.getInstance());
		// The upgrader reports its end under the waqu tag, which stats() reads.
		assertTrue(BaiduAdManagerTest.stats().contains("----->upgrade user is over"));
		assertEquals("adult_splash", manager.getSplashAdId());
		assertEquals(20, manager.getAds(1).size());
		assertEquals(20, manager.getAds(2).size());
		assertEquals("adult_pre", manager.getPreAdId());
		System.out.println("WaquApplication started: splash " + manager.getSplashAdId() + ", "
				+ manager.getAds(1).size() + " + " + manager.getAds(2).size() + " flow ads, pre " + manager.getPreAdId());
		// The manager is a shared singleton, so its ads and config would otherwise carry into
		// later tests.
		manager.reset();
	}
}
