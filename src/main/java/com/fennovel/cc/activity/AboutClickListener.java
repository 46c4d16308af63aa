/*
 * Starts an update check in the background each time the about screen's bound view is clicked,
 * passing true to checkAsync.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.download.UpdateChecker;

class AboutClickListener implements View.OnClickListener {
 final AboutActivity  aboutActivity;
 AboutClickListener(AboutActivity about) {
  this.aboutActivity = about;
 }
 @Override
 public void onClick(View v) {
  new UpdateChecker(aboutActivity).checkAsync(true);
 }

}
