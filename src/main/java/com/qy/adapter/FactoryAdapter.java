/*
 * Shows company search results as list rows with a name, an industry, a verification icon, a
 * bucketed distance label and a logo fetched through FinalBitmap. The factories list starts empty
 * and callers fill it through getFactories, which hands out the live list, so changes appear after
 * notifyDataSetChanged. getView inflates a row only when no recycled view is given, and keeps the
 * row's views in a FactoryViewHolder set as the view tag. onClick toggles a popup at the bottom of
 * the clicked view's window.
 */
package com.qy.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.resources.R;

import util.Logger;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import vo.Factory;

public class FactoryAdapter extends BaseAdapter implements View.OnClickListener  {
	ArrayList factories;
	private FinalBitmap imageLoader;
	/**
	 * Set in getView only when a new row is inflated, so it holds the position of the last freshly
	 * inflated row rather than a clicked one.
	 */
	public int clickedPosition=1;
	private boolean popupVisible=false;
	private Activity activity;
	private Bitmap placeholder;
	static FactoryAdapter instance=null;
	public ArrayList getFactories() {
		return factories;
	}

	private PopupWindow popup;
	public FactoryAdapter(Activity activity){
		this.activity=activity;
		factories=new ArrayList();		
		imageLoader=FinalBitmap.create(activity, Logger.imageCachePath, 0.1F, 2);
		// Logos are capped at 50 by 50 pixels, and the single decoded company_icon bitmap below
		// serves as both the loading image and the failure image for every row.
		imageLoader.configBitmapMaxHeight(50);
		imageLoader.configBitmapMaxWidth(50);
		placeholder=BitmapFactory.decodeResource(activity.getResources(), R.drawable.company_icon);
	}
	
	@Override
	public void onClick(View v){
		System.out.println("1");
		// A click on an open popup closes it; otherwise the popup is shown anchored to the bottom
		// of the window.
		if(popup.isShowing()){
			popup.dismiss();
		}else{
			popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
		
	}
	
	@Override
	public int getCount() {
		
		return factories.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FactoryViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(activity).inflate(R.layout.search_com_listdetail_layout,null);
			holder=new FactoryViewHolder(this);
			holder.nameText=(TextView)(convertView.findViewById(R.id.TextView01));
			holder.industryText=(TextView)(convertView.findViewById(R.id.textView1));
			holder.logo=(ImageView)convertView.findViewById(R.id.imageView1);
			holder.authIcon=(ImageView)(convertView.findViewById(R.id.imageView3));
			holder.distanceText=(TextView)(convertView.findViewById(R.id.textView3));
			holder.authButton=(Button)convertView.findViewById(R.id.button1);
			clickedPosition=position;
			convertView.setTag(holder);
		}else{
			holder=(FactoryViewHolder)convertView.getTag();
		}
		Factory factory=(Factory)factories.get(position);
		holder.nameText.setText(factory.getC_name());
		
		// An empty industry clears the text, so a recycled row never keeps the previous company's
		// industry.
		if(factory.getCd_industry().equals("")){
			holder.industryText.setText("");
		}else{
			holder.industryText.setText(factory.getCd_industry());
		}
		
		// Visibility is set in both branches because a recycled row may still carry the previous
		// company's icon state.
		if(factory.getCd_auth().equals("1")){
			holder.authIcon.setVisibility(View.VISIBLE);
		}else{
			holder.authIcon.setVisibility(View.GONE);
		}
		// cd_distance must be integer text, or parseInt throws NumberFormatException; for example
		// 250 fails the first test and lands in the 300 bucket, while exactly 5000 stays in the
		// 5000 bucket.
		int distance=Integer.parseInt(factory.getCd_distance());
		String distanceStr;
		// Buckets include their upper bound: 100 gets the first label and 101 the second.
		// Negatives and anything over 10000 fall through to the last label.
		if(distance>=0 && distance<=100){
			distanceStr="100米内";
		}else if(distance>100&&distance<=300){
			distanceStr="300米内";
		}else if(distance>300&&distance<=500){
			distanceStr="500米内";
		}else if(distance>500&&distance<=1000){
			distanceStr="1千米内";
		}else if(distance>1000&&distance<=3000){
			distanceStr="3千米内";
		}else if(distance>3000&&distance<=5000){
			distanceStr="5千米内";
		}else if(distance>5000&&distance<=10000){
			distanceStr="10千米内";
		}else{
			distanceStr="10千米外";
		}
		holder.distanceText.setText(distanceStr);
		holder.companyId=factory.getCd_company_id();
		// The logo is reset first so a recycled row does not show the previous company's logo
		// while the new one loads.
		holder.logo.setImageResource(R.drawable.company_icon);
		
		imageLoader.display(holder.logo, ((Factory)factories.get(position)).getC_logo_url(),placeholder,placeholder);

		return convertView;
	}
	
	

}
