/*
 * Feeds the trade selection list from Selecttrade's tradeList, a list of maps with "name" and
 * "isnext" keys. Rows reuse recycled views through a TradeViewHolder stored in the view's tag, so
 * each row's views are looked up only once. getItem and getItemId return null and 0, so entries
 * are reachable only through tradeList.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;

import java.util.Map;

public class TradeListAdapter extends BaseAdapter{
	
	final Selecttrade tradeActivity;
	
	private LayoutInflater inflater;

	
    public TradeListAdapter(Selecttrade tradeActivity, Context context){
    	
    	this.tradeActivity=tradeActivity;
    	
    	this.inflater=LayoutInflater.from(context);
    	
    }

	@Override
	public int getCount() {
		
		return tradeActivity.tradeList.size();
		
	}

	@Override
	public Object getItem(int position) {
		
		return null;
		
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TradeViewHolder holder=null;
		
		if(convertView==null){
			
			holder=new TradeViewHolder(tradeActivity);
			
			convertView =inflater.inflate(R.layout.tradeitem, null);
			
			holder.nameView=(TextView) convertView.findViewById(R.id.tradename);
			
			holder.arrowView=(ImageView) convertView.findViewById(R.id.nextid);
			
			convertView.setTag(holder);
			
		}else{
			
			holder = (TradeViewHolder) convertView.getTag();
			
		}
		
		holder.nameView.setText((String)((Map) tradeActivity.tradeList.get(position)).get("name"));
		
		// "isnext" must hold a non-null Boolean, since unboxing a missing value throws. The else
		// branch matters because a recycled row may still show the arrow from an earlier item.
		if((Boolean)((Map) tradeActivity.tradeList.get(position)).get("isnext")){
			
			holder.arrowView.setVisibility(View.VISIBLE);
			
		}else{
			holder.arrowView.setVisibility(View.GONE);
		}
		
		return convertView;
		
	}

}
