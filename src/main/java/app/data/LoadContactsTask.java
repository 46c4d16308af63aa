/*
 * Loads the device's phone contacts into the caller's list as Contacts objects with name, number,
 * sort letter and photo. request queries the phone-number data rows, sorted ascending by sort key,
 * using the column set in ChatApiManager.contactColumns. Each row becomes one entry, so a person
 * with several numbers appears several times. Rows without a number are skipped. The method
 * returns null; its output is only the items appended to dataList, which it does not clear first.
 */
package app.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import util.Logger;

import com.fennovel.resources.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import vo.Contacts;

class LoadContactsTask extends BaseRequestTask {

	final ChatApiManager chatApiManager;
	
	/**
	 * Owned by the caller and filled in place; a list that is not empty keeps its old items.
	 */
	private final ArrayList dataList;
	LoadContactsTask(ChatApiManager chatApiManager, Handler handler,
			Boolean showProgress, String tipString, ArrayList list) {
		super(chatApiManager, handler, showProgress, tipString);
		this.chatApiManager=chatApiManager;
		this.dataList = list;
	}

	@Override
	protected String request(String... params) {
		// 得到ContentResolver对象
		ContentResolver cr = ChatApiManager.activity.getContentResolver();
		// 取得电话本中开始一项的光标
		HashMap<String, String> photoIds = new HashMap<String, String>();
		// Column positions used below follow contactColumns: 0 name, 1 number, 2 photo id, 3
		// contact id, 4 first character.
		Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				ChatApiManager.contactColumns, null, null, "sort_key asc");
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				Contacts contact = new Contacts();
				// 得到手机号码
				contact.phoneNumber = phoneCursor.getString(1);
				// Checked before anything else is read, so an empty number drops the row with no
				// photo work.
				if (TextUtils.isEmpty(contact.phoneNumber))
					continue;
				contact.phoneName = phoneCursor.getString(0);
				contact.firstChar = phoneCursor.getString(4);
				Logger.log(this, contact.firstChar);
				// 得到联系人ID
				Long contactid = phoneCursor.getLong(3);
				// 得到联系人头像ID
				Long photoid = phoneCursor.getLong(2);
				// 得到联系人头像Bitamp

				if (photoid > 0) {
					// The photo is opened through the contact's own URI built from contact id, not
					// through the photo id.
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
							contactid);
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(cr, uri);
					Bitmap photo = BitmapFactory.decodeStream(input);
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
						}
					}
					contact.phonephoto = photo;
				} else {
					contact.phonephoto = BitmapFactory.decodeResource(
							ChatApiManager.activity.getResources(),
							R.drawable.contact_photo);
				}
				dataList.add(contact);
			}
			// The cursor is closed only when the query returned one; a null cursor leaves the list
			// unchanged.
			phoneCursor.close();
		}
		return null;
	}

}
