/*
 * GridView subclass adding no behaviour; only the Context constructor is provided.
 */
package com.fennovel.cc.util;

import android.content.Context;
import android.widget.GridView;

public class CustomGridView extends GridView{

	public CustomGridView(Context context) {
		super(context);
	}
}
