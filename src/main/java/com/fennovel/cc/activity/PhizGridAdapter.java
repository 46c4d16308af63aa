/*
 * Adapter for one grid of phiz images. Each list item is a Map: its "phizstr" value becomes the
 * image's tag, and its "image" value is a drawable resource id written as text. getCount and
 * getItem treat a null list as empty, but getView reads the list directly.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennovel.resources.R;

import java.util.List;
import java.util.Map;

public class PhizGridAdapter extends BaseAdapter {
    final ChatActivity activity;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Untyped list of Map entries. Each entry needs non-null "phizstr" and "image" values, or
     * getView throws a NullPointerException when it calls toString.
     */
    private List list;

    public PhizGridAdapter(ChatActivity activity, Context context, List list) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        if (this.list != null) {
            return this.list.size();
        }
        return 0;
    }

    /**
     * Positions are not range-checked here, so an out-of-range index throws from the list itself.
     */
    public Object getItem(int i) {
        if (this.list != null) {
            return this.list.get(i);
        }
        return null;
    }

    public long getItemId(int i) {
        // The position doubles as the id, so an id names the same item only while the list stays
        // unchanged.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        PhizCellHolder phizCellHolder;
        // A fresh cell is inflated every time; recycled views are not reused
        if (true) {
            PhizCellHolder newHolder = new PhizCellHolder(this);
            view = this.inflater.inflate(R.layout.team_layout_single_expression_cell, (ViewGroup) null);
            newHolder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(newHolder);
            newHolder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Each image gets 5 pixels of padding on every side over a white background, which
            // frames it.
            newHolder.image.setPadding(5, 5, 5, 5);
            newHolder.image.setBackgroundColor(Color.rgb(255, 255, 255));
            phizCellHolder = newHolder;
        } else {
            phizCellHolder = (PhizCellHolder) view.getTag();
        }
        // The phizstr text is kept as the image's tag, so code holding the ImageView can read it
        // back.
        phizCellHolder.image.setTag(((Map) this.list.get(i)).get("phizstr").toString());
        // The "image" value is parsed as an int resource id; for example, the text "123" becomes
        // id 123, and non-numeric text throws NumberFormatException.
        phizCellHolder.image.setImageResource(Integer.parseInt(((Map) this.list.get(i)).get("image").toString()));
        return view;
    }
}
