package app.staff;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one employee tile's name and image views, its user id and the owning adapter.
 */
public class GalleryHolder {
	public TextView nameView;
	public ImageView imageView;
	public String uid;
	final EmployeeGalleryAdapter owner;
	public GalleryHolder(EmployeeGalleryAdapter adapter){
		this.owner=adapter;}

}
