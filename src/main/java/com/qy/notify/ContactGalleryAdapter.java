package com.qy.notify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fennovel.resources.R;

import java.util.ArrayList;

import vo.Contacts;

public class ContactGalleryAdapter extends BaseAdapter
{
	ArrayList contacts;
	private Context context;
	Gallery.LayoutParams layoutParams;
	public ContactGalleryAdapter(Context context,ArrayList contacts)
	{
		this.context = context;
		this.contacts = contacts;
		layoutParams= new Gallery.LayoutParams(60, 60);
	}	
	
	public ArrayList getContacts(){
		return contacts;
	}
	
	@Override
	public int getCount()
	{
		return contacts.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group)
	{
		ContactGalleryHolder holder ;	
		if (convertView == null)
		{	 
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_gallery_detail, null);
			holder = new ContactGalleryHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		}else{
			holder = (ContactGalleryHolder)convertView.getTag();
		}
		Contacts item = (Contacts)contacts.get(position);
		holder.icon.setImageBitmap(item.phonephoto);
		convertView.setLayoutParams(layoutParams);
		return convertView;  
	}
 
   
    
}
