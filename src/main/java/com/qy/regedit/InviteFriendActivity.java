/*
 * Shows the phone's contacts for choosing friends to invite, with a search box that filters the
 * list, a letter index for jumping, and a gallery of chosen contacts. onCreate registers this
 * activity with ContactAdapter as its selection and data listener, and starts loading contacts
 * through LoadingDialog with an InviteFriendHandler. Selection callbacks keep the count text, the
 * gallery, the send button and the right-button label in step. Sending reports the numbers to the
 * server, opens MainActivity, and then hands the numbers and the invite text to the SMS app.
 */
package com.qy.regedit;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.LoadingDialog;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.MainActivity;
import com.fennovel.cc.activity.BaseActivity;
import com.fennovel.cclib.Global;
import com.qy.regedit.adapter.ContactAdapter;
import com.qy.regedit.adapter.SelectionListener;
import com.qy.regedit.adapter.DataChangeListener;
import com.qy.notify.ContactGalleryAdapter;

import view.MyLetterListView;

import vo.Contacts;

import app.data.ChatApiManager;

import util.Logger;

//进入界面即显示本地联系人列表
public class InviteFriendActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener,SelectionListener,DataChangeListener{

	ListView listView;
	
	Button sendButton;
	ContactAdapter contactAdapter;
	Gallery gallery;
	TextView countText;
	EditText searchEdit;
	RelativeLayout emptyLayout;
	TextView emptyText;
	ContactGalleryAdapter selectedAdapter;
	InviteFriendHandler inviteHandler;
	private MyLetterListView letterListView;
	boolean isSending=false;
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
		
	}

	
	@Override
	public void onClick(View arg0) {
		// The left button skips inviting and goes to MainActivity; the right button sends to the
		// current selection.
		if(arg0==leftButton){
			Intent intent=new Intent();
			intent.setClass(InviteFriendActivity.this, MainActivity.class);
			intent.putExtra("is_first", false);
			intent.putExtra("rightbuttontext", "跳过");
			startActivity(intent);
		}else if(arg0==rightButton){
			sentmessage(null);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up right after super.onCreate, so the layout from the setContentView
		// override must already be in place by then.
		listView=(ListView)findViewById(R.id.listView1);
		countText=(TextView)findViewById(R.id.textView1);
		gallery=(Gallery)findViewById(R.id.gallery1);
		
		contactAdapter=new ContactAdapter(this);
		sendButton=(Button)findViewById(R.id.button1);
		searchEdit=(EditText)findViewById(R.id.editText1);
		emptyText=(TextView)findViewById(R.id.lasttextView1);
		emptyLayout=(RelativeLayout)findViewById(R.id.rela);
		searchEdit.addTextChangedListener(this);
		contactAdapter.setSelectionListener((SelectionListener) this);
		
		super.leftButton.setVisibility(View.VISIBLE);
		super.rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("确定");
		contactAdapter.setListView(listView);
		listView.setAdapter(contactAdapter);
		inviteHandler=new InviteFriendHandler(this);
		
		LoadingDialog.getInstance(this).showDialog(this);
		LoadingDialog.getInstance(this).loadContacts(inviteHandler);
		
		
		super.leftButton.setVisibility(View.VISIBLE);
		letterListView=(MyLetterListView)findViewById(R.id.myLetterListView1);  
        letterListView.setOnTouchingLetterChangedListener(contactAdapter.createLetterListener());  
        // Registering here makes onDataChanged and onSelectionChanged the places that react to
        // list and selection updates.
        contactAdapter.setDataChangeListener((DataChangeListener) this);
		countText.setText("0/"+contactAdapter.getCount());		
		
		// The gallery adapter is built once; onSelectionChanged only calls notifyDataSetChanged on
		// it and never passes a new list.
		selectedAdapter=new ContactGalleryAdapter(this,contactAdapter.getSelectedContacts());
		gallery.setAdapter(selectedAdapter);
	}

	
	@Override
	protected void onDestroy() {
		// The adapter's overlay is removed before the activity is torn down.
		contactAdapter.removeOverlay();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitle("邀请好友");
		
	}

	@Override
	public void onTextChanged(CharSequence c, int start, int before, int count) {
		
		Logger.log(this, "测试");
		// Filters on every keystroke, using the whole text of the search box.
		contactAdapter.getFilter().filter(c);
		
		
		
		countText.setText(contactAdapter.getSelectedContacts().size()+"/"+contactAdapter.getCount());

	}


	/**
	 * Does nothing when no contact is selected. For numbers 111 and 222 it builds "smsto:111;222"
	 * for the SMS intent, and "111,222" passed through Logger.encode for the server's inviteUser
	 * call. The view argument is ignored, which is why onClick can pass null.
	 */
	public void sentmessage(View view) {
		String phoneNo="smsto:";
		String phoneNo2="";

		if(selectedAdapter.getContacts().size()!=0){
			for(int i=0;i<selectedAdapter.getContacts().size();i++){
					  if(i==selectedAdapter.getContacts().size()-1){
						  phoneNo+=((Contacts)selectedAdapter.getContacts().get(i)).phoneNumber;
						  phoneNo2+=((Contacts)selectedAdapter.getContacts().get(i)).phoneNumber;
					  }
					  else{
						  phoneNo+=((Contacts)selectedAdapter.getContacts().get(i)).phoneNumber+";";
						  phoneNo2+=((Contacts)selectedAdapter.getContacts().get(i)).phoneNumber+",";
					  }					
			}
			// The server call, the MainActivity start and the SMS intent run in that order.
			ChatApiManager.getInstance(this).inviteUser(this.getClass().getName(), ((Global)this.getApplication()).getUserId(), Logger.encode(phoneNo2), new Handler());
			Intent  intent=new Intent();
			intent.setClass(InviteFriendActivity.this, MainActivity.class);
			intent.putExtra("is_first", false);
			startActivity(intent, this.getClass().getName());
	        System.out.println(phoneNo);
	        Uri uri = Uri.parse(phoneNo);
	        Intent inte = new Intent(android.content.Intent.ACTION_SENDTO, uri);
	        inte.putExtra("sms_body","CC是一个企业通讯社交平台，还能搜索到海量的企业资料，你也来试试？下载地址：http://download.example/get.php 【星汇】");
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("SENT_SMS_ACTION");
	        try {
	        	// Any failure to start the SMS app, such as no app handling smsto, is swallowed
	        	// silently, after the invite has already been reported to the server.
	        	startActivity(inte);	
	        	
	        }catch (Exception e){	        	
	        }
	        
		}
        
	}

	@Override
	public void onSelectionChanged() {
		// emptyLayout is shown only while at least one contact is selected.
		if(contactAdapter.getSelectedContacts().size()<=0){
			emptyLayout.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
		}
		countText.setText(contactAdapter.getSelectedContacts().size()+"/"+contactAdapter.getCount());
		
		
		
		selectedAdapter.notifyDataSetChanged();
		// With three contacts chosen, the right button shows the confirm label followed by "(3)"
		// and the send button appears; with none, the send button is hidden and the plain label
		// returns.
		if(selectedAdapter.getCount()==0){
			sendButton.setVisibility(View.GONE);
			rightButton.setText("确定");
		}else{
			sendButton.setVisibility(View.VISIBLE);
			rightButton.setText("确定("+selectedAdapter.getCount()+")");
		}
	}

	@Override
	public void onDataChanged() {
		Logger.log(this, "adapter.getCount() : " + contactAdapter.getCount());
		// Shows the empty message whenever the adapter's contact list has no entries.
		if(contactAdapter.getContacts().size()==0){
            emptyText.setVisibility(android.view.View.VISIBLE); 
        } else { 
        	emptyText.setVisibility(android.view.View.GONE); 
        } 
		
	}
	@Override
	public void setContentView() {
		// Supplies the invite_friend layout for BaseActivity.
		setContentView(R.layout.invite_friend);
		
	}
}
