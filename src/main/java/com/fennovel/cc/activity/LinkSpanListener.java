package com.fennovel.cc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.view.View;

class LinkSpanListener extends ClickableSpan {
    final ChatActivity activity;
    private String url;

    LinkSpanListener(ChatActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Opens the link in WebviewActivityhasTitle, using the URL as title too.
     * Afterwards the view's background is made transparent.
     */
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, WebviewActivityhasTitle.class);
        intent.putExtra("url", this.url);
        intent.putExtra("is_first", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("title2", this.url);
        this.activity.startActivity(intent);
        view.setBackgroundColor(Color.parseColor("#00000000"));
    }
}
