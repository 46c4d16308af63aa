/*
 * Inserts the chosen emoticon's text into the chat input and closes the menus. The token is the
 * tag of the clicked grid item's ImageView, inserted at the selection start of the input. Then
 * both the chat menu and the emoticon panel are hidden, so one pick closes the picker.
 */
package com.fennovel.cc.activity;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennovel.resources.R;

class PhizItemClickListener implements AdapterView.OnItemClickListener
{

    final ChatActivity activity ;
    PhizItemClickListener(ChatActivity activity   ){
        super();
        this.activity = activity ;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3)
    {
        ImageView iv = (ImageView) view.findViewById(R.id.image);
        String phiztext = iv.getTag().toString();
        // With a range selected, the token goes before it and the selected text stays.
        int index = activity.inputText.getSelectionStart();
        Editable edit = activity.inputText.getText();
        edit.insert(index, phiztext);
        RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.chatmenu);
        RelativeLayout linear = (RelativeLayout) activity.findViewById(R.id.phizlayout);

        rl.setVisibility(View.GONE);

        linear.setVisibility(View.GONE);        
        
    }
}
