/*
 * Caches one trade row's name text and arrow image, so TradeListAdapter skips the lookups when the
 * row is recycled.
 */
package com.fennovel.cc.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class TradeViewHolder{

	final Selecttrade tradeActivity;
	
    public TextView nameView;
    public ImageView arrowView;

    public TradeViewHolder(Selecttrade tradeActivity){
    	this.tradeActivity=tradeActivity;
    }
}
