/*
 * Hides both the chatmenu and phizlayout panels of the chat screen on click; GONE, unlike
 * INVISIBLE, also gives back the layout space they took.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.fennovel.resources.R;

class ChatHideMenusListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatHideMenusListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ((RelativeLayout) this.activity.findViewById(R.id.chatmenu)).setVisibility(View.GONE);
        ((RelativeLayout) this.activity.findViewById(R.id.phizlayout)).setVisibility(View.GONE);
    }
}
