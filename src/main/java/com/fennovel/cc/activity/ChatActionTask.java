/*
 * Runnable that passes its stored text to processMsg on the activity reached through the listener
 * that created it.
 */
package com.fennovel.cc.activity;

 class ChatActionTask implements Runnable
{
    final ChatActionClickListener parent ;
    private final String text;
    ChatActionTask(ChatActionClickListener  parent ,String text){
        this.parent = parent ;
        this.text = text ;
    }
    
    @Override
    public void run()
    {
        parent.activity.processMsg(text);
    }
}
