/*
 * Deletes a fixed set of cache and download folders under a root path; UserDataUpgrader runs it on
 * its own thread.
 */
package unnamed;

import java.io.File;

final class OldDirCleaner implements Runnable {
	final String dirPath;
	
	OldDirCleaner(String rootPath) {
		this.dirPath = rootPath;
	}
	@Override
	public void run() {
		// The trailing separator makes each folder name resolve inside the root.
		String base = dirPath + File.separator;
		UserDataUpgrader.logUpgrade("this old dir is \uff1a", base);
		FileUtils.deleteDir(base + "app/");
		FileUtils.deleteDir(base + "preview/");
		FileUtils.deleteDir(base + "ad_preview/");
		FileUtils.deleteDir(base + "videos/");
		FileUtils.deleteDir(base + "real_downloads/");
		FileUtils.deleteDir(base + "images/");
		FileUtils.deleteDir(base + "downloading/");
	}
}
