package app.staff;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row cache for the management list. onClick reads position and visible to find the employee and
 * choose the toggle direction.
 */
public class ManageHolder {
	public TextView nameView;
	public TextView jobView;
	public ImageView avatarView;
	public ImageView toggleView;
	public String uid;
	public int position;
	public Boolean visible;
	final EmployeeManageAdapter owner;
	public ManageHolder(EmployeeManageAdapter adapter){
		this.owner=adapter;}
}
