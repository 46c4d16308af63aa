package com.fennovel.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

import com.fennovel.cclib.Global;

/**
 * Keeps the user's own uploaded avatar as UserData/<userId>/myhead.jpg, where the info and chat
 * screens read it.
 */
public class AvatarStore {

	public static void saveAvatar(Global global, Bitmap bitmap) {
		File dir = new File(global.getRootPath() + "/UserData/" + global.getUserId());
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, "myhead.jpg"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
