package unnamed;

import java.io.File;

public class FileUtils {
	/** Deletes the folder with all it holds. */
	public static void deleteDir(String path) {
		File dir = new File(path);
		File[] children = dir.listFiles();
		// Null for a plain file or a missing path.
		if (children != null) {
			for (File child : children) {
				// Children go first: File.delete() removes only an empty folder.
				deleteDir(child.getPath());
			}
		}
		dir.delete();
	}
}
