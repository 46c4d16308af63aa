/*
 * Caches a province row's name view, container and entity id for recycled rows.
 */
package com.qy.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ProvinceViewHolder {
public TextView nameText;
public String id;
LinearLayout container;
final ProvinceAdapter adapter;
public ProvinceViewHolder(ProvinceAdapter adapter){
	this.adapter=adapter;
}

}
