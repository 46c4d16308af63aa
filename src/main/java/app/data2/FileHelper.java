/*
 * Thin wrappers over java.io.File that create a file or a directory tree, or test whether a path
 * exists.
 */
package app.data2;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件助手
 *
 */
public class FileHelper {
	private String rootDir = "";
	long timestamp = 0;

	public FileHelper() {
		rootDir = Environment.getExternalStorageDirectory() + "/";
	}

	/**
	 * create File
	 *
	 */
	public File createFile(String path) throws IOException {
		File f = new File(path);
		// The result of createNewFile is ignored, so the File is returned whether it was just
		// created or already existed.
		f.createNewFile();
		return f;
	}

	/**
	 * @return File
	 *
	 */
	public File createDir(String path) {
		File f = new File(path);
		f.mkdirs();
		return f;
	}
	
	/*
	 * check if exist
	 */
	public boolean fileExists(String path){
		File file = new File(path);
		return file.exists();
	}

}
