/*
 * Caches a user row's avatar, name, company and distance views, plus the user id and owning
 * adapter.
 */
package app.staff;

import android.widget.ImageView;
import android.widget.TextView;

public class UserHolder {
	public TextView distanceView;
	public TextView companyView;
	public TextView nameView;
	public ImageView avatarView;
	public String uid;
	final UserListAdapter owner;
	public UserHolder(UserListAdapter adapter){
		this.owner=adapter;
	}
	
}
