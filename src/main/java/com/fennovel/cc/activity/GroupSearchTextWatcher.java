/*
 * Reruns GroupAdmin.Search on every change to the search field. It ignores the text and offsets it
 * is given.
 */
package com.fennovel.cc.activity;

import com.fennovel.cc.util.TextChangeCallback;

class GroupSearchTextWatcher implements TextChangeCallback
{
    final GroupAdmin admin;

    GroupSearchTextWatcher(GroupAdmin admin)
    {
        this.admin = admin;
    }

    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
        this.admin.Search(null);
    }
}
