package com.qy.notify;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.FriendCache;

import com.fennovel.resources.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import util.Logger;

import vo.NotifyMainClass;

public class NotifyMainAdapter extends BaseAdapter
{

	ArrayList<NotifyMainClass> items;
	private Activity context;	
	FinalBitmap imageLoader;  
	private Boolean loaded = true;
	private boolean flag = false;	
	private FriendCache accountManager;
	private Bitmap defaultIcon;

	public NotifyMainAdapter(Activity context)
	{
		this.context = context;
		 accountManager = FriendCache.getInstance(context);
		 items = new ArrayList<NotifyMainClass>();
		 imageLoader = FinalBitmap.create(context, Logger.cachePath, 2);
		 defaultIcon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.sms_56);
		 imageLoader.configCompressFormat(CompressFormat.PNG);  
	}
	
	public ArrayList<NotifyMainClass> getItems()
	{
		return items;
	}
	
	
	
	@Override
	public int getCount()
	{
		return items.size();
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
		NotifyMainHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.notify_main_layout, null);
			holder = new NotifyMainHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.textView1);
			holder.count = (TextView) convertView.findViewById(R.id.textView3);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.markImage = (ImageView) convertView.findViewById(R.id.imageview1);
			holder.lastNotice = (TextView)convertView.findViewById(R.id.notice);
			convertView.setTag(holder);
		} else
		{
			holder = (NotifyMainHolder) convertView.getTag();
		}
 
		NotifyMainClass item = items.get(position);
		
		holder.name.setText(item.getA_name());
		Logger.log(this, "count:"+item.getCount());
		if(item.getCount().equals("0"))
		{
			holder.count.setVisibility(View.GONE);
		}else
		{
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(item.getCount());  //通知未看数量
		}
		holder.itemAppId=items.get(position).getApp_id();
		holder.lastNotice.setText(item.getLastnotice());
		holder.icon.setImageResource(R.drawable.company_icon);	
		  imageLoader.display(holder.icon, items.get(position).getA_icon(),
		defaultIcon, defaultIcon);
		holder.appId = item.getApp_id();
		return convertView;
	}

}
