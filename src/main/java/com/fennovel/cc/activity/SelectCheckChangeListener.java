/*
 * Keeps selectedUids and the confirm button's count in step with the member checkboxes and
 * enforces a cap of 10. In "add" mode, members already in the group count against the cap. A
 * refused check sends a warning message and turns the box back off.
 */
package com.fennovel.cc.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.CompoundButton;

class SelectCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final DiscusGroupSelectActivity activity;

	SelectCheckChangeListener(DiscusGroupSelectActivity window){
		this.activity=window;
}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int count=0;
		// In "add" mode the count includes existingUids. For example, 6 existing plus 4 selected
		// gives 10, so the next check is refused.
		if(activity.action.equals("add")){
			count=activity.selectedUids.size()+activity.existingUids.size();
		}else
		{
			count=activity.selectedUids.size();
		}
		// At the cap, selectHandler gets what=2 with the warning in "msgtext", and the box is turned
		// back off.
		if(count>=10 && isChecked){
			Message msg=new Message();
			msg.what=2;
			Bundle bundle = new Bundle();
			bundle.putString("msgtext", "临时讨论组成员不能超过10人!");
			msg.setData(bundle);
			activity.selectHandler.sendMessage(msg);
			buttonView.setChecked(false);
			return;
		}
		// The uid comes from the tag the adapters set on the checkbox before binding it.
		String uid=(String)buttonView.getTag();
		if(isChecked){
			// The contains check keeps a uid from being added twice when the box is set again
			// during a rebind.
			if(!activity.selectedUids.contains(uid))
				{
					Log.i("tag", "xxx:"+uid);
					activity.selectedUids.add(uid);
				}
			// The button shows "确定(n)", where n counts only new selections and leaves out existing
			// members.
			activity.moreButton.setText("确定("+activity.selectedUids.size()+")");
		}else{
			activity.selectedUids.remove(uid);
			activity.moreButton.setText("确定("+activity.selectedUids.size()+")");
		}
	}

}
