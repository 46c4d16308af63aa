/*
 * Lets a tap anywhere on a flat-list row flip that row's selectuid checkbox.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.CheckBox;

import com.fennovel.resources.R;

class ItemCheckToggleListener implements View.OnClickListener {
	final DiscusGroupSelectAdapter adapter;

		ItemCheckToggleListener(DiscusGroupSelectAdapter adapter){
			this.adapter=adapter;
		}
	
		@Override
		public void onClick(View v) {
			CheckBox cb=(CheckBox)v.findViewById(R.id.selectuid);
			// setChecked fires SelectCheckChangeListener, which may turn the box back off when the
			// member cap is reached.
			if(cb.isChecked()){
				cb.setChecked(false);
			}else
			{
				cb.setChecked(true);
			}
		}
	}
