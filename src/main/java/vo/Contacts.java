package vo;

import android.graphics.Bitmap;

/** A phone-book entry offered for invitation. */
public class Contacts {
	public String phoneNumber;
	public String phoneName;
	public String firstChar;
	public Bitmap phonephoto;
	public boolean check;
}
