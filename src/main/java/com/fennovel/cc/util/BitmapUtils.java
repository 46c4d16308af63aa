/*
 * Decodes an image file scaled down so its longer side roughly fits the requested size, reading
 * the bounds in a first pass.
 */
package com.fennovel.cc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	
	public static Bitmap decodeSampledBitmap(String pathName,int reqWidth, int reqHeight){
		final  BitmapFactory.Options  options = new BitmapFactory.Options();
		// This first pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		// The longer side sets the factor: a 4000x3000 file with reqWidth 1000 gives 4; a ratio
		// below 1 casts to 0, which the decoder treats as 1.
		if(options.outWidth > options.outHeight) {
			options.inSampleSize = (int) (1.0*options.outWidth/reqWidth);		
		} else {
			options.inSampleSize = (int) (1.0*options.outHeight/reqHeight);
		}
		
		options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
	}
}
