/*
 * Filters ContactAdapter's contacts by a case-sensitive substring of the phone name, always
 * searching allContacts, so each query starts from the full list.
 */
package com.qy.regedit.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vo.Contacts;

class ContactFilter extends Filter {

	final ContactAdapter adapter;

	ContactFilter(ContactAdapter contactadapter) {
		super();
		adapter = contactadapter;
	}

	/**
	 * Pattern.quote makes the query literal, so "a." matches only a real dot; an empty query
	 * matches every name.
	 */
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// 实现过滤的方法，参数里的constraint即为输入的过滤的字符，如输入了“星巴克”
		FilterResults results = new FilterResults();
		ArrayList filterList = new ArrayList();
		for (int i = 0; i < adapter.allContacts.size(); i++) {
			Contacts contactsName = (Contacts) adapter.allContacts.get(i);
			Pattern p = Pattern.compile(Pattern.quote(constraint.toString()));
			Matcher m = p.matcher(contactsName.phoneName);
			if (m.find()) {
				filterList.add(contactsName);
			}

		}
		results.values = filterList;
		results.count = filterList.size();
		return results;
	}

	/**
	 * The filtered list replaces contacts even when it is empty, and listener must be set;
	 * letterIndex is not rebuilt, so letter jumps keep refresh's positions.
	 */
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// 实现通知列表刷新的方法，返回过滤后的结果，该参数即是上面执行过滤后过滤出来的列表
		if (results.count > 0) {
			adapter.contacts = (ArrayList) results.values;
		} else {
			adapter.contacts = (ArrayList) results.values;
		}
		if (results.count >= 0) {
			adapter.notifyDataSetChanged();
			adapter.listener.onDataChanged();
		}
	}

}
