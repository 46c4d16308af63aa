/*
 * Caches one CompanyAdapter row's views so recycled rows skip lookups; companyId is read by the
 * adapter's row click to open that company.
 */
package com.qy.regedit.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CompanyViewHolder {
	 public TextView name;
     public TextView industry;
     public ImageView logo;
     public ImageView authIcon;
     public TextView distance;
     public Button actionButton;
     public String companyId;
     final CompanyAdapter owner;

     public CompanyViewHolder( CompanyAdapter adapter) {
         owner=adapter;
     }

}
