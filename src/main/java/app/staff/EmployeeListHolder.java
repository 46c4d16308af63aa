/*
 * Caches the views of one employee row, plus its user id and owning adapter, so recycled rows skip
 * findViewById.
 */
package app.staff;

import android.widget.ImageView;
import android.widget.TextView;

public class EmployeeListHolder {
	public TextView nameView;
	public TextView jobView;
	public ImageView avatarView;
	public ImageView chatButton;
	public String uid;
	final EmployeeListAdapter owner;
	public EmployeeListHolder(EmployeeListAdapter adapter){
		this.owner=adapter;}
}
