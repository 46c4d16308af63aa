/*
 * Lists provinces from the AreaDao singleton with at most one row highlighted: setSelectedPosition
 * chooses the row and getView paints it. filterProvinces swaps in one parent's provinces. Rows are
 * recycled through ProvinceViewHolder, which keeps each row's entity id.
 */
package com.qy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.AreaDao;

import com.fennovel.resources.R;

import app.data2.BaseEntity;

import java.util.ArrayList;

import vo.Province;

public class ProvinceAdapter extends BaseAdapter   {
	ArrayList provinces;
	public AreaDao areaStore;
	private Context context;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition=-1;
	
	public ProvinceAdapter(Context context){
		this.context=context;
		areaStore=AreaDao.getInstance(context);
		provinces=areaStore.getProvinces();
		
	}
	
	public void setSelectedPosition(int position){
		// This takes effect on the next getView pass, so callers must refresh the list afterwards.
		selectedPosition=position;
	}
	
	public void filterProvinces(String parentID){
		// This only replaces the list; rows change once notifyDataSetChanged runs.
		provinces=areaStore.getProvincesByParent(parentID);
	}
	@Override
	public int getCount() {
		
		return provinces.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ProvinceViewHolder holder;
		
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.city_detail_layout,null);
			holder=new ProvinceViewHolder(this);
			holder.nameText=(TextView)convertView.findViewById(R.id.textView1);
			holder.container=(LinearLayout)convertView.findViewById(R.id.linearLayout1);
			convertView.setTag(holder);
		}else{
			holder=(ProvinceViewHolder)convertView.getTag();		
			
		}
		
		holder.nameText.setText(((Province)provinces.get(position)).area_name);
		holder.id=((BaseEntity)provinces.get(position)).getid();
		// Both branches set every property because a recycled row may still show the old
		// highlight; 0xfff4f4f4 is an opaque light grey and 0x0 is fully transparent.
		if(selectedPosition==position){
			holder.nameText.setSelected(true);
			holder.nameText.setPressed(true);
			holder.container.setBackgroundColor(0xfff4f4f4);
		}else{
			holder.nameText.setSelected(false);
			holder.nameText.setPressed(false);
			holder.container.setBackgroundColor(0x0);
		}
		return convertView;
	}
}
