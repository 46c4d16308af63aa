/*
 * Caches one area row's name view and entity id for reuse.
 */
package com.qy.adapter;

import android.widget.TextView;

public class AreaViewHolder {
public TextView nameText;
public String id;
final AreaAdapter adapter;
public AreaViewHolder(AreaAdapter adapter){
	this.adapter=adapter;
}
}
