/*
 * Binds a list of Factory company entries to rows that show name, industry, a distance band, a
 * logo loaded through FinalBitmap and an auth badge. Each row and its button share one click
 * handler. The button sends a join request through ChatApiManager, and the row opens the company
 * detail screen. Join replies come back through ResultHandler into handleResponse. It reads
 * companyId, the id stored by the last button click, and then opens the invite screen, shows a
 * popup or toasts the reply.
 */
package com.qy.regedit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.data.ChatApiManager;
import app.data.SelectionState;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.MainActivity;
import com.fennovel.cc.activity.BaseActivity;
import com.fennovel.cc.homepage.CompanyDetailActivity;
import com.qy.regedit.InviteFriendActivity;
import com.qy.regedit.SearchCompanyActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;
import view.PopupMenuHelper;
import vo.Factory;

public class CompanyAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity activity;
	ArrayList items;
	private ClickCallback clickCallback;
	public SelectionState appHelper;
	private ResultHandler handler;
	private boolean joinPending = false;
	/**
	 * Id of the company whose join button was pressed last; handleResponse hands it to the invite
	 * screen.
	 */
	public String companyId = "";
	public FinalBitmap imageLoader;
	PopupWindow popupWindow;
	private Bitmap defaultIcon;

	public CompanyAdapter(Activity context) {
		this.activity = context;
		appHelper = SelectionState.getInstance(activity);
		items = new ArrayList();
		// Built here, so join replies are handled on the thread that constructed the adapter.
		handler = new ResultHandler(this);
		imageLoader = FinalBitmap.create(activity, "mnt/sdcard/qy/");
		defaultIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.company_icon);
		imageLoader.configCompressFormat(Bitmap.CompressFormat.PNG);
	}

	static CompanyAdapter instance = null;

	/**
	 * Returns the backing list itself, so changes to it show after notifyDataSetChanged.
	 */
	public ArrayList getItems() {
		return items;
	}
	/**
	 * Builds a new popup on each call, wires its button1 to dismiss it and shows it at the bottom
	 * of v's window; the stored popupWindow is what toDiss and DismissClickListener close.
	 */
	public void showPopup(View v) {
		View contentView = LinearLayout.inflate(activity, R.layout.add_resume_popnocreat, null);
		View btnn = contentView.findViewById(R.id.button1);
		btnn.setOnClickListener(new DismissClickListener(this));
		popupWindow = PopupMenuHelper.showMenu(activity, null, null, null, contentView);
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.alertbg));
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}
	public void setClickCallback(ClickCallback callback) {
		this.clickCallback = callback;
	}
	/**
	 * Expects JSON with string fields state and value; if parsing fails, state stays a single
	 * space, no branch matches and nothing is shown. A join reply of join_company_success opens
	 * the invite screen, a verification-sent reply shows the popup, and any other value is
	 * toasted. addnotice replies toast either a fixed success text or the value.
	 */
	public void handleResponse(String respone) {
		Logger.log(this, "观察者刷新");
		String state = " ";
		String value = "";
		JSONObject job;
		try {
			job = new JSONObject(respone);
			state = job.getString("state");
			Logger.log(this, "测试state:" + state);
			value = job.getString("value");
			Logger.log(this, "测试value:" + value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (state.equals("join_conpany")) {
			if (value.equals("join_company_success")) {
				Toast.makeText(activity, "加入公司成功", Toast.LENGTH_SHORT).show();
				// The cast to SearchCompanyActivity means this branch needs the adapter to be
				// built with that activity.
				Intent intent = new Intent();
				intent.setClass(activity, InviteFriendActivity.class);
				intent.putExtra("is_first", false);
				intent.putExtra("companyid", companyId);
				((SearchCompanyActivity)activity).startActivity(intent, CompanyDetailActivity.class.getName());
			} else if (value.equals("发送验证成功")) {
				showPopup(new Button(activity));
			} else
				Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
		} else if(state.equals("addnotice"))
		{
			if(value.equals("addnotice_success"))
			{
				Toast.makeText(activity, "加入申请发送成功", Toast.LENGTH_SHORT).show();
			}
			else Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public int getCount() {
		return items.size();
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
	 * Rows are recycled with the holder kept in the view's tag; the row's tag is the holder while
	 * the button's tag is the position, and onClick tells the two apart by that type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.add_com_listdetail_layout, null);
			holder = new CompanyViewHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.TextView01);
			holder.industry = (TextView) convertView.findViewById(R.id.textView1);
			holder.logo = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.authIcon = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.distance = (TextView) convertView.findViewById(R.id.textView3);
			holder.actionButton = (Button) convertView.findViewById(R.id.button1);
			convertView.setTag(holder);
		} else {
			holder = (CompanyViewHolder) convertView.getTag();
		}
		Factory factory = (Factory) items.get(position);
		// 设置基本信息
		holder.name.setText(factory.getC_name());
		holder.industry.setText(factory.getCd_industry());
		// Bands have inclusive upper bounds: 100 gives the 100 m label, 101 or 250 give the 300 m
		// label, and anything above 10000 gives the beyond-10 km label.
		int distance = Integer.parseInt(factory.getCd_distance());
		String distanceString = "";
		if (distance <= 100)
			distanceString = "100米内";
		else if (distance > 100 && distance <= 300)
			distanceString = "300米内";
		else if (distance > 300 && distance <= 500)
			distanceString = "500米内";
		else if (distance > 500 && distance <= 1000)
			distanceString = "1千米内";
		else if (distance > 1000 && distance <= 3000)
			distanceString = "3千米内";
		else if (distance > 3000 && distance <= 5000)
			distanceString = "5千米内";
		else if (distance > 5000 && distance <= 10000)
			distanceString = "10千米内";
		else
			distanceString = "10千米外";
		holder.distance.setText(distanceString);
		// The position tag lets onClick find this row's Factory; the button and the whole row both
		// use this adapter as listener.
		holder.actionButton.setTag(position);
		holder.actionButton.setOnClickListener(this);
		holder.companyId = factory.getCd_company_id();
		// 加载企业图片
		holder.logo.setImageResource(R.drawable.company_icon);

		// The default logo is set just before so a recycled row drops the previous company's image
		// while the new one loads; the badge shows only when auth is the string 1.
		if (factory.getCd_auth().equals("1"))
			holder.authIcon.setVisibility(View.VISIBLE);
		else
			holder.authIcon.setVisibility(View.GONE);

		imageLoader.display(holder.logo, ((Factory) items.get(position)).getC_logo_url(), defaultIcon, defaultIcon);
		convertView.setOnClickListener(this);
		return convertView;
	}

	/**
	 * A button click carries an Integer tag: it records companyId, calls clickCallback, then asks
	 * ChatApiManager to join that company with replies going to handler. A row click carries a
	 * CompanyViewHolder tag, so the Integer cast throws and the catch branch opens the detail
	 * screen with the holder's companyId.
	 */
	@Override
	public void onClick(View v) {
		try {
			int pos = (Integer) v.getTag();
			companyId = ((Factory) items.get(pos)).getCd_company_id();
			clickCallback.callback(v);
			ChatApiManager.getInstance(activity).joinCompany(getClass().getName(), ((Factory) items.get(pos)).getCd_company_id(), true,
					handler);

		} catch (Exception e) {
			CompanyViewHolder holder = (CompanyViewHolder) v.getTag();
			// Started through BaseActivity's two-argument startActivity, so the host activity must
			// extend BaseActivity.
			Intent intent = new Intent();
			intent.setClass(activity, CompanyDetailActivity.class);
			intent.putExtra("is_first", false);
			intent.putExtra("title", "企业主页");
			intent.putExtra("companyid", holder.companyId);
			((BaseActivity) activity).startActivity(intent, MainActivity.class.getName());
		}
	}
	/**
	 * Closes the popup from showPopup; popupWindow stays null until showPopup has run once.
	 */
	public void toDiss(View v) {

		popupWindow.dismiss();
	}

}
