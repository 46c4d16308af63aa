/*
 * Holds one company row's views and its company id as a view tag, so a recycled row can be rebound
 * without repeated findViewById calls.
 */
package com.qy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class FactoryViewHolder {
public TextView nameText;
public TextView industryText;
public TextView distanceText;
public ImageView logo;
public String companyId;
public ImageView authIcon;
public Button authButton;
final FactoryAdapter adapter;
	public FactoryViewHolder(FactoryAdapter adapter){
		this.adapter=adapter;
	}
	
	
	
}
