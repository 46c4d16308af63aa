/*
 * Runs when the user confirms deleting a conversation. It reads the contact id and type from the
 * map at the stored position, deletes that contact from recentcontact and marks its messages read.
 * Only then does it drop the row from conversations and refresh the adapter, so position must
 * still point at the same row when the dialog is confirmed.
 */
package com.fennovel.cc.activity;

import android.content.DialogInterface;
import android.database.DatabaseUtils;

import com.fennovel.cclib.SqlExecutor;

import java.util.Map;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    ConfirmDeleteListener(ConverItemLongClickListener listener, int i) {
        this.listener = listener;
        position = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        String typeId = (String) ((Map) listener.activity.conversations.get(position))
                .get("contact_type");
        String uid = (String) ((Map) listener.activity.conversations.get(position))
                .get("contact_id");
        SqlExecutor sql = new SqlExecutor(listener.activity, listener.activity.app
                .getUserId());
        // Both values go through sqlValue before being joined into the SQL text.
        String uidValue = sqlValue(uid);
        String typeValue = sqlValue(typeId);
        String strSql = (new StringBuilder(
                "delete from recentcontact where contact_id=")).append(uidValue)
                .append(" and contact_type=").append(typeValue).toString();
        sql.execute(strSql);
        // Messages in either direction with the contact, filtered by totype, are marked read
        // rather than deleted.
        strSql = (new StringBuilder(
                "update msg set isread='1' where (toid=")).append(uidValue)
                .append(" or sendid=").append(uidValue).append(") and totype=")
                .append(typeValue).toString();
        sql.execute(strSql);
        sql.close();
        listener.activity.conversations.remove(position);
        listener.activity.adapter.notifyDataSetChanged();
    }

    /**
     * Gives NULL for null and leaves an optional-minus digit string such as -42 as it is. Anything
     * else is quoted and escaped by DatabaseUtils, so ab'c becomes 'ab''c'.
     */
    private static String sqlValue(String value) {
        if (value == null) {
            return "NULL";
        }
        return value.matches("-?\\d+") ? value : DatabaseUtils.sqlEscapeString(value);
    }

    final ConverItemLongClickListener listener;
    /**
     * Index captured at long-press time and used directly on conversations.
     */
    private final int position;
}
