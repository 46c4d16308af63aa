package com.qy.notify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.data.ChatApiManager;
import app.data.FriendCache;
import app.data.NoticeDb;

import util.Logger;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.ChatActivity;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.PulsePacket;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import view.PopupMenuHelper;
import vo.Notify;

public class FriendNotifyAdapter extends BaseAdapter implements OnClickListener
{

	ArrayList<Notify> notifies;
	private PopupWindow popupWindow;
	private Button popupButton;
	static FriendNotifyAdapter instance = null;
	private FinalBitmap imageLoader;
	NotifyHandler handler;
	private FriendCache accountManager;
	public String currentNotifyId;
	private Bitmap defaultIcon;
	Activity context;
	int selectedPosition = 0;
	int lastClickedPosition = 0;	

	private Boolean dealing = false;
	private boolean flag = false;
	private Boolean addConfirmed = true;
	private Boolean companyConfirmed = true;

	public FriendNotifyAdapter(Activity context,String friendId)
	{
		this.context = context;
		accountManager = FriendCache.getInstance(context);
		notifies = new ArrayList<Notify>();
		View v = LinearLayout.inflate(context, R.layout.add_friend_pop, null);
		popupWindow = PopupMenuHelper.showMenu(this.context,  null, null, null, v);
		popupButton = (Button) v.findViewById(R.id.button1);
		popupButton.setOnClickListener(this);
		// 初始化图片加载器
		imageLoader = FinalBitmap.create(context, Logger.cachePath, 2);
		defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.friends);
		imageLoader.configCompressFormat(CompressFormat.PNG);
		handler = new NotifyHandler(this);
	}
	
	public ArrayList<Notify> getNotifies()
	{
		return notifies;
	}
	
	public void handleAction(View v, int position, String action, String id)
	{
		if (action.equals("addFriendConfir"))
		{
			addConfirmed = true;
			ChatApiManager.getInstance(context).confirmFriend(FriendNotifyAdapter.class.getName(),this.notifies.get(position).getN_sender_id(), "yes", id,handler);
		} else if(action.equals("addCompanyConfir")){
			companyConfirmed = true;
			ChatApiManager.getInstance(context).confirmCompanyJoin(FriendNotifyAdapter.class.getName(),((Global) context.getApplication()).getCompanyId(), this.notifies.get(position).getN_sender_id(), "yes",id, handler);			
		} else if (action.equals("addFriend"))
		{
			currentNotifyId = this.notifies.get(position).getN_id();
			ChatApiManager.getInstance(context).addFriend(FriendNotifyAdapter.class.getName(),this.notifies.get(position).getN_sender_id(), this.handler);
		}
		else if (action.equals("chat"))
		{
			Intent i = new Intent(context, ChatActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			Bundle bundle = new Bundle();
			bundle.putString("fname", this.notifies.get(position).getN_title());
			String uid = "";
			try
			{
				JSONObject url = new JSONObject(this.notifies.get(position).getN_url());
				uid = url.getString("value");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			Logger.log(this, "拿到的uid:" + uid);
			bundle.putString("uid", uid);
			bundle.putString("contact_type", PulsePacket.modeSix +"");
			i.putExtras(bundle);
			context.startActivity(i);
			Logger.log(this, "会话跳转");
		}
	}

	public void setDealing(Boolean b)
	{
		this.dealing = b;
		this.notifyDataSetChanged();
	}
	
	public void handleResult(String result)
	{
		Logger.log(this, "result: " + result);
		String value = "";
		String state = "";
		JSONObject json = null;
		try
		{
			json = new JSONObject(result);
			state = json.getString("state");
			value = json.getString("value");
		} catch (Exception e)
		{

		}
		if (state.equals("addfriend"))
		{
			if (value.equals("add_friend_success"))
			{
				Toast.makeText(context, "添加好友成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
			}
			// 标识一下这条通知已经完成
			NoticeDb.getInstance(context).markDealt("1", this.currentNotifyId);
			this.markDealt(this.currentNotifyId);
		} else if (state.equals("confirm_friend"))
		{
			if (value.equals("confirm_friend_success"))
			{
				if (this.addConfirmed)
				{
					Toast.makeText(context, "允许添加成功", Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(context, "拒绝成功", Toast.LENGTH_SHORT).show();
				}

			}else{
				Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
			}
			try
			{
				String n_id = json.getString("n_id");
				if(n_id != null && !n_id.equals(""))
				{	
					NoticeDb.getInstance(context).markDealt("1", n_id);
					this.markDealt(n_id);
					Logger.log(this, "个人的update已经处理");
				}					
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (state.equals("confirm_company"))
		{
			if (value.equals("confirm_company_success"))
			{
				if (this.companyConfirmed)
				{
					Toast.makeText(context, "允许添加成功", Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(context, "拒绝成功", Toast.LENGTH_SHORT).show();
				}
			} else{
				Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
			}
			try
			{
				String n_id = json.getString("n_id");
				if(n_id != null && !n_id.equals(""))
				{
					NoticeDb.getInstance(context).markDealt("1", n_id);
					this.markDealt(n_id);
					Logger.log(this, "企业的update已经处理");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		this.notifyDataSetChanged();
	}

	public void handleRefuseAction(View v, int position, String action, String id)
	{
		if (action.equals("delFriendConfir"))
		{
			this.addConfirmed = false;
			ChatApiManager.getInstance(context).confirmFriend(FriendNotifyAdapter.class.getName(),this.notifies.get(position).getN_sender_id(), "no", id, this.handler);
		} else if(action.equals("delCompanyConfir"))
		{
			this.companyConfirmed = false;
			ChatApiManager.getInstance(context).confirmCompanyJoin(FriendNotifyAdapter.class.getName(),((Global) context.getApplication()).getCompanyId(), this.notifies.get(position).getN_sender_id(), "no", id,this.handler);
		}
	}

	public void markDealt(String n_id)
	{
		for (int i = 0; i < this.notifies.size(); i++)
		{
			Notify item = this.notifies.get(i);
			if (item.getN_id().equals(n_id))
			{
				item.setIsdeal("1");
			}
		}
	}

	public void bindFirstButton(String rules, NotifyItemTag holder, Notify notify, int position )
	{
		if (rules != null && !rules.equals(""))
		{
			try
			{
				JSONObject json = new JSONObject(rules);
				String action = json.getString("action");
				String text = json.getString("text");
				if (action != null && !action.equals(""))
				{
					holder.agreeButton.setVisibility(View.VISIBLE);
					holder.statusImage.setVisibility(View.GONE);
					holder.agreeButton.setText(text);
					holder.dealtText.setVisibility(View.GONE);
				} else
				{
					holder.agreeButton.setVisibility(View.GONE);
					holder.statusImage.setVisibility(View.GONE);
				}
				holder.agreeButton.setOnClickListener(new AgreeClickListener(this, notify, position,action));
			} catch (JSONException e)
			{			
				holder.agreeButton.setVisibility(View.GONE);
				holder.dealtText.setVisibility(View.GONE);
				e.printStackTrace();
			}
		} else
		{
			holder.agreeButton.setVisibility(View.GONE);
			holder.dealtText.setVisibility(View.GONE);
		}
	}
	
	public void bindSecondButton(String rules, NotifyItemTag holder, Notify notify, int position)
	{
		Logger.log(this, rules);
		if (rules != null && !rules.equals(""))
		{
			try
			{
				JSONObject json = new JSONObject(rules);
				String action = json.getString("action");
				String text = json.getString("text");
				if (action != null && !action.equals(""))
				{
					holder.refuseButton.setVisibility(View.VISIBLE);
					holder.refuseButton.setText(text);
					holder.dealtText.setVisibility(View.GONE);
				} else
				{
					holder.refuseButton.setVisibility(View.GONE);
				}
				holder.refuseButton.setOnClickListener(new RefuseClickListener(this, notify, position,action));
			} catch (JSONException e)
			{
				holder.refuseButton.setVisibility(View.GONE);
				holder.dealtText.setVisibility(View.GONE);
				e.printStackTrace();
			}
		} else
		{
			holder.refuseButton.setVisibility(View.GONE);
			holder.dealtText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getCount()
	{
		return notifies.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group)
	{
		NotifyItemTag holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.friendnotify_detail_layout, null);
			holder = new NotifyItemTag(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.agreeButton = (Button) convertView.findViewById(R.id.imageView2);
			holder.refuseButton = (Button) convertView.findViewById(R.id.ImageView01);
			holder.deleteButton = (Button) convertView.findViewById(R.id.ImageView02);
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.imageView4);
			holder.notice = (TextView) convertView.findViewById(R.id.textViewID);
			holder.dealtText = (TextView) convertView.findViewById(R.id.defaulttextView2);
			holder.updateTime = (TextView) convertView.findViewById(R.id.textView3);
			convertView.setTag(holder);
		} else
		{
			holder = (NotifyItemTag) convertView.getTag();
		}
		Notify item = notifies.get(position);
		holder.title.setText(item.getN_title());
		holder.notice.setText(item.getN_notice());
		holder.updateTime.setText(item.getN_updatetime());
		holder.agreeButton.setTag(position); 
		holder.refuseButton.setTag(position); 
		// 是否已读，用颜色来标识
		holder.read = item.getN_isread();
		holder.isDeal = item.getIsdeal();
		if (holder.read.equals("0"))
		{
			holder.title.setTextColor(0xFF064CA1);
			holder.notice.setTextColor(0xFF000000);
		} else
		{
			holder.title.setTextColor(0xFF808080);
			holder.notice.setTextColor(0xFF808080);
		}
		holder.content = item.getN_url();
		holder.notifyId = item.getId();
		if (dealing)
		{
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.agreeButton.setVisibility(View.GONE);
			holder.refuseButton.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.GONE);
			holder.dealtText.setVisibility(View.GONE);
		} else if (holder.isDeal != null && holder.isDeal.equals("1"))
		{
			holder.agreeButton.setVisibility(View.GONE);
			holder.refuseButton.setVisibility(View.GONE);
			holder.statusImage.setVisibility(View.GONE);
			holder.dealtText.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
		} else
		{
			holder.deleteButton.setVisibility(View.GONE);

			this.bindFirstButton(notifies.get(position).getN_bt1(), holder, item, position);
			this.bindSecondButton(notifies.get(position).getN_bt2(), holder, item, position);
		}
		holder.deleteButton.setOnClickListener(new ListItemClickListener(this, position));

		imageLoader.display(holder.icon, notifies.get(position).getN_icon(), defaultIcon, defaultIcon);
		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		if (v == popupButton)
		{
			ChatApiManager.getInstance(context).addFriend(this.getClass().getName(),notifies.get(selectedPosition).getUinfo_u_sysid()+"",  handler);
			popupWindow.dismiss();
		}

	}

}
