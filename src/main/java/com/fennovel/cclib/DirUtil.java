/*
 * Builds a per-user folder tree under path: path itself with a .nomedia file, path/head, and
 * UserData/uid with head and msgimg subfolders. mkdirs results are not checked.
 */
package com.fennovel.cclib;

import java.io.File;
import java.io.IOException;

public class DirUtil {
	public static void createUserDirs(String path, String uid) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		File file2 = new File(path, ".nomedia");
		try {
			// Leaves an existing .nomedia untouched; an IOException is ignored and the folders are
			// still created.
			file2.createNewFile();
		} catch (IOException e) {
		}
		File file3 = new File(path + "/head");
		if (!file3.exists()) {
			file3.mkdirs();
		}
		File file4 = new File(path + "/UserData");
		if (!file4.exists()) {
			file4.mkdirs();
		}
		File file5 = new File(path + "/UserData/" + uid);
		if (!file5.exists()) {
			file5.mkdirs();
		}
		File file6 = new File(path + "/UserData/" + uid + "/head");
		if (!file6.exists()) {
			file6.mkdirs();
		}
		File file7 = new File(path + "/UserData/" + uid + "/msgimg");
		if (!file7.exists()) {
			file7.mkdirs();
		}
	}
}
