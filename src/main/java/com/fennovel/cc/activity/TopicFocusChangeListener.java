/*
 * Clears the placeholder subject text of the discussion group name box when it gains focus, and
 * logs each focus change.
 */
package com.fennovel.cc.activity;

import android.util.Log;
import android.view.View;

class TopicFocusChangeListener implements View.OnFocusChangeListener {
	
	final DiscusGroupreActivity activity;
	
	TopicFocusChangeListener(DiscusGroupreActivity activity){
		this.activity=activity;
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		if(arg1)
		{
			// Only the exact text "无主题" is cleared; any other subject is kept for editing.
			if(activity.nameEdit.getText().toString().equals("无主题"))
				activity.nameEdit.setText("");
		}
		Log.i("tag", "hasFocus:"+arg1);
		
	}

}
