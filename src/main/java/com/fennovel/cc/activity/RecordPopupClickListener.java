/*
 * On click, deletes the chat record's messages, moves its current page to the page count, sends
 * empty message 1 to its handler and closes the popup.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.PopupWindow;

class RecordPopupClickListener implements View.OnClickListener{
 private final PopupWindow  popupWindow;
 RecordPopupClickListener(CatChatRecord chat,PopupWindow pop) {
  this.chatRecord = chat;
  this.popupWindow = pop;
 }
final CatChatRecord  chatRecord;  
    /**
     * 删除消息记录
     */

@Override
public void onClick(View v) {
 chatRecord.deleteMessages();
    chatRecord.currentPage = chatRecord.pageCount;
    chatRecord.recordHandler.sendEmptyMessage(1);
    this.popupWindow.dismiss();
}
}
