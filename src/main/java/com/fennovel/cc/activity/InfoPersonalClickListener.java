/*
 * Opens the personal profile screen for the logged-in user. It passes the user id from the app
 * state, is_first false and the main activity class name.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;

import com.fennovel.cc.homepage.PersonalActivity;

class InfoPersonalClickListener implements View.OnClickListener {

    final InfoActivity activity;

    InfoPersonalClickListener(InfoActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, PersonalActivity.class);
        intent.putExtra("is_first", false);
        intent.putExtra("classname", MainActivity.class.getName());
        intent.putExtra("user_id", this.activity.appState.getUserId());
        this.activity.startActivity(intent);
    }
}
