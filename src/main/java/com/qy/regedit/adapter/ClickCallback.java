/*
 * Callback that CompanyAdapter invokes with the pressed join button.
 */
package com.qy.regedit.adapter;

import android.view.View;

public interface ClickCallback {
	void callback(View v);
}
