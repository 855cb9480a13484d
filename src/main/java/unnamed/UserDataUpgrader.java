/*
 * Runs cleanup after an upgrade: it deletes the old database and its journal by their configured
 * name, then starts an OldDirCleaner thread if old folders exist. It returns before that folder
 * deletion finishes.
 */
package unnamed;

import com.waqu.android.framework.Application;
import com.waqu.android.framework.session.Session;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

public class UserDataUpgrader {
	public static void upgradeUserData() {
		logUpgrade("start upgrade user data", "");
		deleteOldDatabase();
		cleanOldDirs();
		logUpgrade("upgrade user is over", "");
	}
	/** 删除旧的数据库**/
	private static void deleteOldDatabase() {
		// Skipped when no old database name is set; the journal file is deleted before the
		// database file.
		if (StringUtils.isNotEmpty(AppConfig.OLD_DATABASE_NAME)) {
			File old_db_file = Application.getContext().getDatabasePath(AppConfig.OLD_DATABASE_NAME);
			if (old_db_file != null) {
				File journal_db_file = new File(old_db_file.getParentFile(), AppConfig.OLD_DATABASE_NAME + "-journal");
				if (journal_db_file.exists()) {
					journal_db_file.delete();
				}
				if (old_db_file.exists()) {
					old_db_file.delete();
				}
			}
		}
	}
	/** 删除旧的目录**/
	private static void cleanOldDirs() {
		String rootPath = Session.getInstance().getRootPath();
		File videos = new File(rootPath, "/videos/");
		File real_downloads = new File(rootPath, "/real_downloads/");
		File images = new File(rootPath, "/images/");
		// Only three folders are checked, but if any one of them exists, OldDirCleaner removes all
		// seven of its folders.
		if (videos.exists() || real_downloads.exists() || images.exists()) {
			startDirCleanup(rootPath);
		} 
	}
	private static void startDirCleanup(String rootPath) {
		new Thread(new OldDirCleaner(rootPath)).start();
	}
	
	static void logUpgrade(String info, Object msg) {
		// Uses string concatenation, so a null msg prints as "null".
		Logger.log("----->" + info + msg);
	} 
}
