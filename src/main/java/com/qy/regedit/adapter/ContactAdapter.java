/*
 * Shows phone contacts loaded from LoadingDialog as a checkable list grouped under first-letter
 * headers. refresh reloads the list and builds letterIndex and sectionLetters. LetterListener uses
 * them to jump to a letter and flash it in a window overlay that HideOverlayTask hides again.
 * ContactFilter narrows contacts by name, working from allContacts. Row clicks toggle each
 * contact's check flag, keep selectedContacts in step and notify the SelectionListener. refresh
 * must run before letter jumps, since it creates the handler, hide task and overlay they use.
 */
package com.qy.regedit.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.data.LoadingDialog;

import com.fennovel.resources.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import vo.Contacts;

public class ContactAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity context;
	/**
	 * contacts is what the list shows; allContacts is the filter's source.
	 */
	ArrayList contacts;
	ArrayList allContacts;
	private ContactFilter filter;
	ListView listView;
	Handler handler;
	HideOverlayTask hideTask;
	TextView overlay;
	String[] sectionLetters;
	HashMap letterIndex;
	SelectionListener selectionListener;
	DataChangeListener listener;
	ArrayList selectedContacts;

	public ArrayList getSelectedContacts() {
		return selectedContacts;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void setDataChangeListener(DataChangeListener listener) {
		this.listener = listener;
	}

	public ContactAdapter(Activity context) {
		this.context = context;
		contacts = new ArrayList();
		// Both fields point to one list, so refresh's clear and addAll also change the filter's
		// source until ContactFilter assigns contacts a new list.
		allContacts = contacts;
		selectedContacts = new ArrayList();
	}

	/**
	 * Only the first character after trimming counts: an ASCII letter is upper-cased, while
	 * anything else, blank or null gives #. For example " bob" gives B and a Chinese name gives #.
	 */
	private String getSectionLetter(String value) {
		String shortcut = null;
		if (value == null) {
			shortcut = "#"; // 名称为空
		} else if (value.trim().length() == 0) {
			shortcut = "#";// 去空格后处理
		} else {
			char charAtZero = value.trim().substring(0, 1).charAt(0); // 首字母
			Pattern regex = Pattern.compile("^[A-Za-z]+$"); // 正则表达式
			boolean isMatches = regex.matcher(new StringBuilder(String.valueOf(charAtZero)).toString()).matches();
			if (isMatches) {
				// 首字符是字母
				shortcut = new StringBuilder(String.valueOf(charAtZero)).toString().toUpperCase();
			} else
				shortcut = "#"; // 其它字符
		}
		return shortcut;
	}

	/**
	 * Adds a new non-focusable, non-touchable view hidden until a letter is picked, and points
	 * overlay at it; each call first removes the one added before.
	 */
	private void showOverlay() {
		removeOverlay();
		overlay = (TextView) LayoutInflater.from(context).inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/** Removes the overlay view that showOverlay added, if any. */
	public void removeOverlay() {
		if (overlay != null) {
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		}
	}

	/**
	 * A row whose section differs from the row above starts a section, and its letter goes into
	 * letterIndex and into sectionLetters at that index, with other slots left null. First chars
	 * a, a, b give {A=0, B=2} and [A, null, B]. A letter that starts more than one run maps to its
	 * last one. Each call replaces the handler, hide task and overlay.
	 */
	public void refresh() {
		contacts.clear();
		contacts.addAll(LoadingDialog.getInstance(context).getContacts());
		sectionLetters = new String[contacts.size()];
		letterIndex = new HashMap();
		handler = new Handler();
		hideTask = new HideOverlayTask(this);
		showOverlay();
		for (int i = 0; i < contacts.size(); i++) {
			String currentStr = getSectionLetter(((Contacts) contacts.get(i)).firstChar);
			String previewStr = (i - 1) >= 0 ? getSectionLetter(((Contacts) contacts.get(i - 1)).firstChar) : " ";
			if (!previewStr.equals(currentStr)) {
				String name = getSectionLetter(((Contacts) contacts.get(i)).firstChar);
				letterIndex.put(name, i);
				sectionLetters[i] = name;
			}
		}
		notifyDataSetChanged();
	}

	public ArrayList getContacts() {
		return contacts;
	}

	/**
	 * Created on first use and reused afterwards.
	 */
	public Filter getFilter() {
		if (filter == null) {
			filter = new ContactFilter(this);
		}
		return filter;
	}

	public LetterListener createLetterListener() {
		return new LetterListener(this);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The click listener is attached only when a row is inflated; reuse still works because
	 * holder.position is rewritten below.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_detail, null);
			holder = new ContactViewHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.textView1);
			holder.sectionHeader = (TextView) convertView.findViewById(R.id.textViewID);
			holder.logo = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		Contacts contacts = (Contacts) this.contacts.get(position);
		// 设置基本信息
		holder.name.setText(contacts.phoneName);
		holder.logo.setImageBitmap(contacts.phonephoto);
		holder.checkBox.setChecked(((Contacts) this.contacts.get(position)).check);
		holder.checkBox.setTag(position);
		holder.position = position;

		// Row 0 always gets a header, because the placeholder space never equals a section letter
		// or #.
		String currentStr = getSectionLetter(((Contacts) this.contacts.get(position)).firstChar);
		String previewStr = (position - 1) >= 0 ? getSectionLetter(((Contacts) this.contacts.get(position - 1)).firstChar)
				: " ";
		if (!previewStr.equals(currentStr)) {
			holder.sectionHeader.setVisibility(View.VISIBLE);
			holder.sectionHeader.setText(currentStr);
		} else {
			holder.sectionHeader.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * holder.position indexes the list currently shown, which may be the filtered one. Each click
	 * flips the contact's flag and checkbox, adds the contact to or removes it from
	 * selectedContacts, then calls selectionListener, which must be set beforehand.
	 */
	@Override
	public void onClick(View v) {
		ContactViewHolder holder = (ContactViewHolder) v.getTag();
		Contacts c = (Contacts) contacts.get(holder.position);
		if (!c.check) {
			c.check = true;
			holder.checkBox.setChecked(true);
			selectedContacts.add((Contacts) contacts.get(holder.position));
			selectionListener.onSelectionChanged();
		} else {
			c.check = false;
			holder.checkBox.setChecked(false);
			selectedContacts.remove(contacts.get(holder.position));
			selectionListener.onSelectionChanged();
		}
	}

}
