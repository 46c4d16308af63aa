/*
 * Lists industry entries from the AreaDao singleton in a ListView. All entries are loaded when the
 * adapter is built, and filterAreas replaces them with one parent's children. getView recycles
 * rows through AreaViewHolder, which records each row's entity id next to its name view.
 */
package com.qy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.AreaDao;

import com.fennovel.resources.R;

import app.data2.BaseEntity;

import util.Logger;

import java.util.ArrayList;

import vo.Profession;

public class AreaAdapter extends BaseAdapter   {
	ArrayList areas;
	public AreaDao areaStore;
	private Context context;
	public AreaAdapter(Context context){
		this.context=context;
		areaStore=AreaDao.getInstance(context);
		areas=areaStore.getIndustries();	
		Logger.log(this, "arealist:"+areas.size());
	}
	
	public void filterAreas(String parentID){
		// This only swaps the list; the ListView shows the new rows once notifyDataSetChanged is
		// called.
		areas=areaStore.getIndustriesByParent(parentID);
	}
	
	@Override
	public int getCount() {
		
		return areas.size();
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
		AreaViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.city_detail_layout,null);
			holder=new AreaViewHolder(this);
			holder.nameText=(TextView)convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		}else{
			holder=(AreaViewHolder)convertView.getTag();
		}
		
		// Each entry must be a Profession for the name and a BaseEntity for the id, or these casts
		// throw ClassCastException.
		holder.nameText.setText(((Profession)areas.get(position)).getCind_name());
		holder.id=((BaseEntity)areas.get(position)).getid();
		return convertView;
	}

}
