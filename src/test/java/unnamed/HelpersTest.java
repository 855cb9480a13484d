/*
 * Checks the helpers around the ad code: TimeAgoFormatter's relative times, UserDataUpgrader's
 * removal of the old database and folders, and ViewHelper's text sizing and locality checks. Each
 * test first joins the startup config thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.time.android.vertical_new_dizirm.WaquApplication;
import com.waqu.android.framework.session.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * The folders the upgrade is expected to remove; a folder of any other name stays.
	 */
	private static final String[] OLD_DIRS = {"app", "preview", "ad_preview", "videos", "real_downloads", "images", "downloading"};

	@Before
	public void awaitStart() throws Exception {
		BaiduAdManagerTest.awaitConfigLoad();
	}

	@Test
	public void relativeTime() {
		long now = System.currentTimeMillis();
		// The test expects 2 h 1 s ago to read as 2 hours, 13 days as 1 week and 45 days as 1
		// month.
		assertEquals("2小时前", TimeAgoFormatter.formatRelativeTime(String.valueOf(now - 2 * TimeAgoFormatter.HOUR_MS - 1000)));
		assertEquals("1月前", TimeAgoFormatter.formatRelativeTime(String.valueOf(now - 45 * TimeAgoFormatter.DAY_MS)));
		assertEquals("1星期前", TimeAgoFormatter.formatRelativeTime(String.valueOf(now - 13 * TimeAgoFormatter.DAY_MS)));
	}

	@Test
	public void relativeTimeEdgeCases() {
		// A zero or missing time gives the 1-year label, while a future time or non-numeric text
		// gives the just-now label.
		assertEquals("1年前", TimeAgoFormatter.formatRelativeTime("0"));
		assertEquals("1年前", TimeAgoFormatter.formatRelativeTime(null));
		assertEquals("刚刚", TimeAgoFormatter.formatRelativeTime(String.valueOf(System.currentTimeMillis() + 60000)));
		assertEquals("刚刚", TimeAgoFormatter.formatRelativeTime("yesterday"));
	}

	/**
	 * A file inside a subfolder means removal must clear nested content before the folder itself
	 * can go.
	 */
	private static File makeDir(String root, String name) throws Exception {
		File dir = new File(root, name);
		assertTrue(new File(dir, "sub").mkdirs());
		assertTrue(new File(dir, "sub/file").createNewFile());
		return dir;
	}

	@Test
	public void upgradeDeletesOldDatabaseAndDirs() throws Exception {
		File db = WaquApplication.getInstance().getDatabasePath(AppConfig.OLD_DATABASE_NAME);
		File journal = new File(db.getPath() + "-journal");
		db.getParentFile().mkdirs();
		assertTrue(db.createNewFile() && journal.createNewFile());
		String root = Session.getInstance().getRootPath();
		for (String name : OLD_DIRS) {
			makeDir(root, name);
		}
		File kept = makeDir(root, "other");

		UserDataUpgrader.upgradeUserData();
		// The database and its journal are checked at once, but each folder is polled for up to
		// 250 × 20 ms = 5 s, as its removal may finish later.
		assertFalse(db.exists() || journal.exists());
		for (String name : OLD_DIRS) {
			File dir = new File(root, name);
			for (int i = 0; i < 250 && dir.exists(); i++) {
				Thread.sleep(20);
			}
			assertFalse(name, dir.exists());
		}
		assertTrue(kept.exists());
	}

	@Test
	public void upgradeKeepsDirsWithoutOldMediaDirs() throws Exception {
		File app = makeDir(Session.getInstance().getRootPath(), "app");
		UserDataUpgrader.upgradeUserData();
		// This gives any late deletion time to run before checking that app, the only old folder
		// present, is kept.
		Thread.sleep(200);
		assertTrue(app.exists());
	}

	@Test
	public void viewHelpers() {
		TextView view = new TextView(WaquApplication.getInstance());
		// Sets the size in pixels from the dimension resource; a null view passes without error.
		ViewHelper.setTextSizeSafe(view, android.R.dimen.app_icon_size);
		ViewHelper.setTextSizeSafe(null, android.R.dimen.app_icon_size);
		assertEquals(WaquApplication.getInstance().getResources().getDimensionPixelSize(android.R.dimen.app_icon_size), view.getTextSize(), 0.01);
		assertFalse(ViewHelper.isAgedMode());
		// Aged mode follows channel_locality and is off under the default general locality.
		BaiduAdManagerTest.prefs().edit().putString("channel_locality", "general_aged").commit();
		assertTrue(ViewHelper.isAgedMode());
		assertTrue(ViewHelper.isFeatureEnabled());
	}
}
