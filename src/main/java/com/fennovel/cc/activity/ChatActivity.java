/*
 * Drives one chat screen for a single contact or group. It loads stored messages from the local
 * msg table in pages of ten, sends typed text and picked images, and refreshes the list by posting
 * to chatHandler. sendMessage turns "/:NNN" face codes into position entries and builds a
 * length-prefixed packet. It then either hands the packet to MessageService (contactType modeTwo
 * or modeSix) or broadcasts it to the "LocalService" action, splitting group recipients from
 * memberIds into batches of 21. processMsg re-reads a saved row and, for image messages, uploads
 * the local file first. The receiver is registered in onResume and unregistered in onPause, so
 * those two calls must stay paired.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.CustomGridView;
import com.fennovel.cc.util.PinyinUtil;
import com.fennovel.cclib.ApiClient;
import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.ByteUtil;
import com.fennovel.cclib.ContactQuery;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.MessageUtil;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.ServerConfig;
import com.fennovel.download.DiscussGroupSync;
import com.fennovel.download.ExtGroupService;
import com.fennovel.download.FriendSync;
import com.fennovel.download.MessageService;
import com.fennovel.download.MultipartBuilder;
import com.fennovel.parser.ResponseParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseNetworkActivity {
    
    	/**
    	 * ID of the chat peer or group, from the "uid" extra; it is parsed with Integer.parseInt
    	 * whenever a packet is built, so it must hold digits.
    	 */
    	String contactUid;
    	/**
    	 * Conversation kind, parsed from the "contact_type" extra and compared against the
    	 * PulsePacket mode constants to choose naming, member lookup and send path.
    	 */
    	int contactType;
    	String title;

    	ChatMessageAdapter adapter;
	    Global application;
	    SqlExecutor database;
	    FinalBitmap bitmapLoader;
	    ListView listView;
	    EditText inputText;
	    View loadingView;
	    /**
	     * Measured height of the loading header; onCreate uses it as negative top padding so the
	     * header starts hidden above the list.
	     */
	    int headerHeight;
	    String myUid;
	    String contactAlias;
	    
	    Bitmap myHeadBitmap;
	    Bitmap contactHeadBitmap;
	    String dataRootPath;
	    InputStream imageStream;
	    /**
	     * Created empty in onCreate before any listener is attached.
	     */
	    List pendingItems;
	    List items=new ArrayList();
	    ImageView[] imageViews;
        PhizPagerAdapter chatAdapterHolder;
        Bitmap defaultImage;
	    
        final static short pageSize=10; //messages loaded per page
	    List<Map<String,Object>> pendingList=new ArrayList<Map<String,Object>>();
	    /**
	     * Held in sendMessage while memberIds is read and batched.
	     */
	    Lock lock=new ReentrantLock();
	    boolean busy=false;
	    /**
	     * Keyed by message ID string; checkSendResult removes an entry and reports true when one
	     * is present after its wait.
	     */
	    HashMap pendingIdMap=new HashMap();
	    boolean alive=true;
	    /**
	     * ID of the oldest message loaded so far; zero means nothing has been paged in yet, so
	     * loadMessages falls back to the newest page.
	     */
	    int lastMsgId=0;
	    /**
	     * Picture entries for the message processMsg is resending; processMsg clears or replaces
	     * it on each call.
	     */
	    List picList=null;
	    /**
	     * Sender ID to display name, filled by loadMessages so each sender is looked up at most
	     * once while its cached name is non-null.
	     */
	    HashMap nameCache=new HashMap();
	    /**
	     * Receives the what codes used here: 1 to refresh the list, 4 to show the "showmsg" text,
	     * 6 posted shortly after resume.
	     */
	    Handler chatHandler=new ChatHandler(this);
	    /**
	     * Listens for the new-message, shake-window and "msgrun" actions; registered only between
	     * onResume and onPause.
	     */
	    private BroadcastReceiver receiver=new MessageReceiver(this);

	    /**
	     * The header view is not laid out yet when onCreate runs, so it is measured by hand to
	     * learn its height. A missing LayoutParams is replaced with fill-width and wrap-height.
	     */
	    private  void measureView(View view){ //measure and set height , when listview 's header is being visible.
	    	ViewGroup.LayoutParams lp = view.getLayoutParams();
	    	if (lp == null) 
	    		lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    	int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,lp.width);
	    	int lpHeight = lp.height;
	    	int childHeightSpec;
	    	// A positive fixed height is measured exactly; wrap or match heights (negative
	    	// constants) get UNSPECIFIED so the view reports its natural height.
	    	if (lpHeight > 0) {
	    			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
	    		} else {
	    			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);	
	    	}
	    	view.measure(childWidthSpec, childHeightSpec);
	    }
	    
	    /**
	     * Builds one page of the face picker holding up to 18 face codes. Page n starts at code
	     * (n-1)*18+801: page 1 covers /:801 to /:818, and page 2 covers /:819 to /:836.
	     */
	    GridView initGridView(int faceNum){
	    	CustomGridView  gridview = new CustomGridView(ChatActivity.this);
	    	int a=(faceNum-1)*18+801;
	    	int b=a+18;
			int phizResId=0;
		 	List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
			for(;a<b;a++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Only codes that resolve to a drawable in the package are added, so a page can
				// hold fewer than 18 cells.
				phizResId=getResources().getIdentifier(MessageUtil.phizFileName("/:" +a),"drawable","com.fennovel.cc");				
				if (phizResId>0){
					map.put("phizstr", "/:"+a);
					map.put("image", phizResId);
					data_list.add(map);	
				}
			}			
			PhizGridAdapter sim_adapter = new PhizGridAdapter(ChatActivity.this,ChatActivity.this,data_list);
			gridview.setAdapter(sim_adapter);
	    	// Nine columns lay a full page of 18 faces out as two rows.
	    	gridview.setNumColumns(9);
	    	gridview.setBackgroundColor(Color.rgb(214, 211, 214));
			gridview.setHorizontalSpacing(1);
	    	gridview.setVerticalSpacing(1);
	    	gridview.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	    	gridview.setOnItemClickListener(new PhizItemClickListener(this));
	    	return gridview;
	    }
	    
	    /**
	     * Scans from the last character back to the first and returns false at the first
	     * non-digit. "805" gives true and "8a5" gives false. An empty string returns true because
	     * the first decrement already goes below zero.
	     */
	    public static boolean isDigits(String str) {	
	    	
	    	int strLen = str.length();
	        do{
	        	if(--strLen<0)
	        		return true;
	        }while (str.charAt(strLen) >= '0' && str.charAt(strLen) <= '9') ;
	        return false;
	    }
	    
	    /**
	     * Opens the image viewer for the clicked view on a new thread rather than on the UI
	     * thread.
	     */
	    public void MyClickListener(View v){
	    	  Thread thread = new Thread(new ImageViewerLauncher(ChatActivity.this,v));
	    	  thread.start();
	    }
	    
	     @Override
	     protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    	    String thePath = null;		    	    	
	    	    super.onActivityResult(requestCode, resultCode, data);
	    	    if(resultCode == RESULT_OK) {
	    	    	// Request code 2 is the image-pick result; the picked URI is turned into a
	    	    	// file path before upload.
	    	    	if(requestCode == 2){
                                            if(data!=null){
                                                application = (Global) getApplicationContext();
                        		    	    	Uri uri = data.getData();
                        		    	    	String urlHead = uri.toString().substring(
                        		    	    			0, uri.toString().lastIndexOf(":"));
                        		    	    	android.util.Log.i("tag", "urlhead:" + urlHead);
                        		    if (urlHead.equals("content")) {
                        		    	   //"content://media/external/images/media/62"
                        		    	  String[] proj = { MediaStore.Images.Media.DATA };
                        		    	  // For a content URI, the media store is asked for its
                        		    	  // DATA column, which holds the file path of the first
                        		    	  // matching row.
                        		    	  Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
                        		    	  actualimagecursor.moveToFirst();
                        		    	  int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                        		    	  thePath = actualimagecursor.getString(actual_image_column_index);
                        		    	  actualimagecursor.close();
                        		    	  }else if (urlHead.equals("file"))
                        		    	thePath = uri.getPath();
	    			// Rejects a missing path or one ending in a dot. A path with no dot at all
	    			// passes, because lastIndexOf returns -1 and the whole path is kept.
	    			if (thePath==null || thePath.substring(thePath.lastIndexOf(".")+1).equals("")){
	    				Message msg=new Message();
	    				msg.what=4;
	    				Bundle bundle=new Bundle();
	    				bundle.putString("showmsg", "该图片格式有问题,或者您没有选择图片！");
	    				msg.setData(bundle);
	    				chatHandler.sendMessage(msg);
	    				
	    			}else{
	    			  // The upload runs on its own thread so the network call stays off the UI
	    			  // thread.
	    			  Thread thread = new Thread(new ImageUploadTask(ChatActivity.this, thePath));
	    	    	  thread.start();
	    			}
	    		          }	 
	    	    	
	    		}
	    	     }
	     }

	    //Send
	    public  int sendMessage(List picList,String message,int msgId,Boolean inserted){
	    	// Sends one message and returns its local ID. When inserted is true, the row is saved
	    	// first and its new ID replaces msgId; otherwise the given msgId is reused. The
	    	// recent-contact timestamp is updated on every call.
	    	Map map=new HashMap();
	    	byte[] msgBody=null;
	    	MessageUtil.updateRecentContact(application, Integer.parseInt(contactUid), contactType, (int)(System.currentTimeMillis()/1000));
	    	if (picList==null){
	    		picList=new ArrayList();
	    	}
	    	String newMessage;
	    	// Records each face code "/:800" to "/:859" with its position in the text after
	    	// replacement. Each earlier code shrinks the text by 4 characters (5 replaced by 1
	    	// space), hence i-size*4. In "hi/:801/:802", the first code at i=2 gets p=2 and the
	    	// second at i=7 gets p=3.
	    	for (int i=0;i<message.length();i++){
	    		// The i+4 bound ensures the three digits at i+2..i+4 exist before the substring is
	    		// taken.
	    		if (message.charAt(i)=='/' && i+1<message.length() && message.charAt(i+1)==':' && i+4<message.length()){ //face code "/:NNN"
	    			String faceStr=message.substring(i+2,i+5);
	    			if (isDigits(faceStr)){
	    				int faceInt=Integer.parseInt(faceStr);
	    				if (faceInt>=800 && faceInt<=859){
	    					Map item=new HashMap();
	    					item.put("p", new StringBuilder(String.valueOf(i-picList.size()*4)).toString());
	    					item.put("c", "/:"+faceStr);
	    					item.put("b", "1");
	    					picList.add(item);
	    				}
	    			}
	    		}
	    	}
	    	// Uses the same 800 to 859 range as the loop, so every recorded face becomes exactly
	    	// one space in the sent text.
	    	newMessage=message.replaceAll("/:8[0-5][0-9]", " ");
	    	map.put("phizlist", picList);
	    	if (inserted){
	    		msgId=MessageUtil.saveMessage(this, application.getUserId(), contactType, contactUid,contactType, newMessage, map, (int)(System.currentTimeMillis()/1000));
	    		// Asks the UI to redraw so the newly saved row appears before the network step.
	    		chatHandler.sendEmptyMessage(1);
	    	}
	    	byte[] msgData=MessageUtil.buildXmlMessage(MessageUtil.codeZero,newMessage, picList).getBytes();
	    	byte[] msgDataLength=ByteUtil.shortToBytes((short)msgData.length);
		    // The body is a 2-byte length of the XML text followed by the text itself. A 30-byte
		    // text gives a 32-byte body.
		    msgBody=ByteUtil.concat(2+msgData.length, new byte[][]{msgDataLength, msgData});
		    byte[] sendPacket= MessageUtil.encodeMsgPacket(MessageUtil.sendTextMsgAction, Integer.parseInt(contactUid), contactType, Integer.parseInt(myUid), PulsePacket.modeZero,msgBody);
		    // These two types do not go through the local broadcast. The packet after its first 4
		    // bytes is handed to MessageService.recvMessages, with target 2 for modeTwo and 1 for
		    // modeSix.
		    if (contactType==PulsePacket.modeTwo  || contactType==PulsePacket.modeSix){
		    	String xLinkVal=new String(ByteUtil.copyRange(sendPacket,4,sendPacket.length-4));
		    	int to =1;
		    		if (contactType==PulsePacket.modeTwo)
		    		to=2;
		    	Log.i("tag","Session_id:"+application.getSessionId());
		    	Map msgback=MessageService.recvMessages(application,to,Integer.parseInt(contactUid),xLinkVal,new StringBuilder(String.valueOf(msgId)).toString());
		    	Log.i("tag","msgback:"+msgback);
		    // Any reply other than an "err" of "0", including no reply, passes msgId to
		    // MessageUtil.markMessageSent.
		    if (msgback ==null || msgback.get("err")==null || !msgback.get("err").toString().equals("0")){
		    	MessageUtil.markMessageSent(this,msgId);
		    	}
		    } else{
		    // checkSendResult blocks this thread for 500 ms. A false result passes msgId to
		    // MessageUtil.markMessageSent before the packet is sent.
		    if (!checkSendResult(msgId)){
		    	MessageUtil.markMessageSent(this,msgId);
		    }	
		    // One-to-one messages are wrapped for the single contact and broadcast to the local
		    // service with case 8, carrying the row ID as "insertid".
		    if (contactType==PulsePacket.modeZero){
		    	byte[] sendToServerPacket=PulsePacket.buildPayloadPacket(application,sendPacket,contactUid);
		    	Intent intent = new Intent("LocalService");
				intent.putExtra("case", 8);
				intent.putExtra("byte",sendToServerPacket);
				intent.putExtra("level",0);
				intent.putExtra("insertid", msgId);
				intent.putExtra("error", true);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
		    }else if (contactType==PulsePacket.modeTwo || contactType==PulsePacket.modeFour 
		    		|| contactType==PulsePacket.modeSix || contactType==PulsePacket.modeSeven ){
		    	lock.lock();
		    	// An empty member list means no other recipient exists, so nothing is broadcast
		    	// for the group.
		    	if (memberIds.size()==0){ //Special: there is only one person in the discussion.
		    		MessageUtil.markMessageSent(this,msgId);
		    	}else{
	
		    		// Up to 21 recipients fit in a single array packet.
		    		if ( memberIds.size()<= 21 ){
		    				byte[] sendToServerPacket=PulsePacket.buildArrayPacket(application,memberIds.toArray(), sendPacket);
		    				Intent intent = new Intent("LocalService");
		    				intent.putExtra("case", 8);
		    				intent.putExtra("byte",sendToServerPacket);
		    				intent.putExtra("level",0);
		    				intent.putExtra("insertid", msgId);
		    				intent.setPackage(getPackageName());
		    				intent.putExtra("error", true);
		    				sendBroadcast(intent);
		    		}else{ //More than 21 recipients, sent in batches of 21
		    		    // Rounds the batch count up. For 45 members, 45/21 is 2 with remainder 3,
		    		    // so allNum is 3. The batches cover indexes 0 to 20, 21 to 41 and 42 to
		    		    // 44.
		    		    int allNum=(memberIds.size() % 21)==0?(memberIds.size()/21):(memberIds.size()/21+1);
		    			for (int ii=1;ii<=allNum;ii++){					
		    				// This local list shadows the items field and holds only the current
		    				// batch's member IDs.
		    				List items= new ArrayList();
		    				for (int jj=(ii-1)*21;jj<ii*21;jj++){
		    					if (jj<memberIds.size()){
		    						items.add((String) memberIds.get(jj));
		    					}
		    		    	}
		    				byte[] sendToServerPacket=PulsePacket.buildArrayPacket(application,items.toArray(), sendPacket);
		    				Intent intent = new Intent("LocalService");
		    				intent.putExtra("case", 8);
		    				intent.putExtra("byte",sendToServerPacket);
		    				intent.putExtra("level",0);
		    				intent.putExtra("insertid", msgId);
		    				intent.setPackage(getPackageName());
		    				intent.putExtra("error", true);
		    				sendBroadcast(intent);
		    				}
		    		}
		    	}
		    	// The lock must be released on every path through the block above, or later sends
		    	// would wait forever.
		    	lock.unlock();
		    	
		    }
		    
	    	 }
		    return msgId;
	    }
	
	    	    
	    //Load
	    List loadMessages(Boolean loadFirstScreen){
	    	// Returns up to pageSize rows, oldest first, and marks every message with this contact
	    	// as read. Passing true reloads the newest page even after paging; otherwise each call
	    	// after the first returns the page just older than lastMsgId.
	    	List items=new ArrayList();
	        application = (Global) getApplicationContext();
	        database = new SqlExecutor(application,application.getUserId());
	        Cursor cursor;
	    	String preSql="select sendid,msgtext,msgtype,msgtime,ID,sendstatus,is_phiz from msg where (toid=?  or sendid=?) and totype=?  order by ID desc limit "+pageSize;
	    	String pagingSql="select sendid,msgtext,msgtype,msgtime,ID,sendstatus,is_phiz from msg where (toid=?  or sendid=?) and totype=?  and ID<"+lastMsgId +" order by ID desc limit "+pageSize;
	    	String sql=preSql;
	    	// Paging applies only once something has been loaded and the caller is not asking for
	    	// the first screen.
	    	if (lastMsgId !=0 && !loadFirstScreen){
	    		sql=pagingSql;
	    	}
	        cursor = database.query(sql, new String[]{contactUid,contactUid,Integer.toString(contactType)});
	        String showname;
	        while (cursor.moveToNext()) {
	        	  Map map=new HashMap();
	        	  String thisSendid=cursor.getString(cursor.getColumnIndex("sendid"));
	        	  
	        	  Boolean ismy = thisSendid.equals(application.getUserId());
	        	  // Sender names are shown only outside one-to-one chats. A null name is stored as
	        	  // null, so it looks like a miss and is queried again on the next load.
	        	  if (contactType != PulsePacket.modeZero)   {
                      if (nameCache.get(thisSendid)==null){
                      showname =  ContactQuery.queryRealName(application, thisSendid);
                      nameCache.put(thisSendid, showname);
                      }else{
                          showname=(String)nameCache.get(thisSendid);
                      }
	        		
		        	map.put("sendname", showname);
		        	// When no name is known locally, the profile is fetched on a background thread
		        	// so a later load can show it.
		        	if (showname ==null || showname.equals("")){
			        	Thread thread = new Thread(new UserProfileTask(ChatActivity.this,thisSendid));
			      		thread.start();
		        	}
		        }
	        	  map.put("msgtext",cursor.getString(cursor.getColumnIndex("msgtext")));
	        	  SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 a h:mm");
	        	  // msgtime is stored in seconds; the display format and "msgtimelong" use
	        	  // milliseconds, while "msgtimeint" keeps the raw seconds.
	        	  long l=cursor.getLong(cursor.getColumnIndex("msgtime"))*1000;
	        	  // The replace calls act only on English "AM"/"PM" markers produced by the
	        	  // formatter, swapping them for the Chinese forms used in the pattern.
	        	  map.put("msgtime",sdf.format(new Timestamp(l)).replace("AM", "上午").replace("PM", "下午"));
	        	  map.put("msgtimelong",l);
                  map.put("msgtimeint",cursor.getLong(cursor.getColumnIndex("msgtime")));
	        	  map.put("ID",cursor.getString(cursor.getColumnIndex("ID")));
	        	  map.put("sendid",cursor.getString(cursor.getColumnIndex("sendid")));	
	        	  map.put("icon", ContactQuery.queryPicUrl(application, cursor.getString(cursor.getColumnIndex("sendid"))));
	        	  map.put("is_phiz", cursor.getString(cursor.getColumnIndex("is_phiz")));
	        	  map.put("msgtype", cursor.getString(cursor.getColumnIndex("msgtype")));
	        	  map.put("sendstatus", cursor.getString(cursor.getColumnIndex("sendstatus")));
	        	  map.put("ismy", ismy);
		          items.add(map);
	        }
	        cursor.close();
	        database.execute("update msg set isread='1' where (toid='"+sqlQuote(contactUid)+"' or sendid='"+sqlQuote(contactUid)+"') and totype="+contactType);
	        database.close();

	        // The query reads newest first, so reversing puts the oldest at index 0. If IDs 50 to
	        // 41 were read, the list becomes 41 to 50 and lastMsgId becomes 41, so the next page
	        // asks for ID<41.
	        Collections.reverse(items);
	        if (items.size()>0){
	        	lastMsgId= Integer.parseInt(((Map) items.get(0)).get("ID").toString());}
	        return items;
	      }

		/**
		 * Sets the top icon of the four action buttons; only the face and picture buttons get
		 * click handlers here.
		 */
		public void initIconButtons() {
		     TextView phizView = (TextView) findViewById(R.id.phibut);
		     Drawable phizdrawable = getResources().getDrawable(R.drawable.phizbut);
		     phizView.setCompoundDrawablesWithIntrinsicBounds(null, phizdrawable, null, null);
		     phizView.setOnClickListener(new PhizToggleListener(this));

		     TextView picture = (TextView) findViewById(R.id.picture);
		     Drawable picturedrawable = getResources().getDrawable(R.drawable.picture);
		     picture.setCompoundDrawablesWithIntrinsicBounds(null, picturedrawable, null, null);
		     picture.setOnClickListener( new PictureClickListener(this));
		     TextView place = (TextView) findViewById(R.id.place);
		     Drawable placedrawable = getResources().getDrawable(R.drawable.place);
		     place.setCompoundDrawablesWithIntrinsicBounds(null, placedrawable, null, null);
		     TextView photo = (TextView) findViewById(R.id.photo); 
		     Drawable photodrawable = getResources().getDrawable(R.drawable.photo);
		     photo.setCompoundDrawablesWithIntrinsicBounds(null, photodrawable, null, null);
		 }
	     /**
	      * Shows a focusable confirm popup centred over v; OK passes msgTextStr to
	      * ChatActionClickListener and cancel dismisses the popup.
	      */
	     public void showRepeatMsgPopup(View v,String msgTextStr) {
	    	 View callmenuPop=getLayoutInflater().inflate(R.layout.repeatmsg, null);
	    	 Button okBut=(Button) callmenuPop.findViewById(R.id.ok);
	    	 Button cancelButton=(Button) callmenuPop.findViewById(R.id.clcikcancel);
	    	 final PopupWindow repeatMsgPopup=new PopupWindow(callmenuPop,ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT,true);
	    	 repeatMsgPopup.showAtLocation(v, Gravity.CENTER, 0, 0); 
	    	 okBut.setOnClickListener(new ChatActionClickListener(this, repeatMsgPopup, msgTextStr));
	    	 cancelButton.setOnClickListener(new ChatPopupDismissListener(this, repeatMsgPopup));
	    	 
	     }
	     
	     /**
	      * Member IDs of the current group other than the user, rebuilt by refreshMembers and read
	      * by sendMessage.
	      */
	     List memberIds=new ArrayList();

	      /**
	       * Rebuilds memberIds for group gid. It first syncs members from the server
	       * (ExtGroupService for modeSeven, DiscussGroupSync for other types), ignoring any
	       * failure, then reads the local table. If the query throws, memberIds stays empty, which
	       * sendMessage treats as a group with nobody else to send to.
	       */
	      void refreshMembers(String gid) {
	    	memberIds.clear();
	    	if (contactType==PulsePacket.modeSeven){
	    	
	        try{
	        	ExtGroupService.syncGroupMembers(application, gid);
	         } catch (Exception e){
	         }
	    	}else{
		    try{
		        DiscussGroupSync.syncGroupMembers(application, gid);
	        } catch (Exception e){
	        }
	    	}
	        application = (Global) getApplicationContext();
	        database = new SqlExecutor(application,application.getUserId());
	        String querystr="select DISTINCT uid from discusmemberlist where gid=? and uid!=? and type=?";
	    	Cursor cursor ;
		    List synclist=new ArrayList();
	        try
	        {
	          cursor = database.query(querystr, new String[]{gid, application.getUserId(), Integer.toString(contactType)});  
	        }
	        catch (Exception e) {
	        	return ;
			}
	        	while (cursor.moveToNext()) {
	        	// Rows with a null uid are skipped so only real IDs reach the packet builder and
	        	// the profile fetch.
	        	if (cursor.getString(cursor.getColumnIndex("uid"))==null) continue;
	        	memberIds.add(cursor.getString(cursor.getColumnIndex("uid")));
	        	synclist.add(cursor.getString(cursor.getColumnIndex("uid")));
	        	}
	        cursor.close();
	        database.close();
	        try{
	        // Profiles for the listed members are fetched and stored; any failure is ignored so
	        // the member list is still kept.
	        saveUserInfo(synclist);	
	        } catch (Exception e) {}
	      }
	      
	      /**
	       * Renames only when the names differ and the target does not exist yet, so an existing
	       * file with the new name is never replaced.
	       */
	      public void renameFile(String itemPath,String oldName,String newName){
	    	if (!oldName.equals(newName)){
		    File oldfile=new File(itemPath+"/"+oldName);
			File newfile=new File(itemPath+"/"+newName);
			if (!newfile.exists())
			oldfile.renameTo(newfile);
	    	}
	      }
	      
	      //Escapes a value for use inside a quoted SQL string literal.
	      private static String sqlQuote(Object value){
	    	  // Doubles each single quote, so O'Neil becomes O''Neil inside a quoted literal. A
	    	  // null value becomes an empty string rather than the text "null".
	    	  if (value==null) return "";
	    	  return String.valueOf(value).replace("'", "''");
	      }
	      
	      /**
	       * Fetches profiles for the given user IDs and writes each one into userinfo with
	       * REPLACE, so a repeated uid overwrites its earlier row. Nothing is written unless the
	       * reply carries "err" equal to "0".
	       */
	      void saveUserInfo(List numbs) {
		  	    Map userinfo =new HashMap ();
		  	    userinfo=FriendSync.fetchUserInfos(application,numbs) ;
			    if (userinfo== null ||userinfo.size()<=0 || userinfo.get("err")==null || !userinfo.get("err").toString().equals("0")){
			    return;
			    }
			    Object sa[]=(Object [])userinfo.get("users");
			   	database=new SqlExecutor(application, application.getUserId());
		    	for (int i=0;i<sa.length;i++){
		    		Map m =  (Map)sa[i];         
		    		String sql_real_name="";
		    		if (m.get("realname")!=null){
		    			// The pinyin column stays empty for a missing or blank real name, or when
		    			// conversion returns null.
		    			String yuanshi=m.get("realname").toString();
		    			if(!yuanshi.trim().equals("")){
		    				String pinyin = PinyinUtil.toPinyin(yuanshi );
		    				if(pinyin==null)
		    					pinyin="";
		    				sql_real_name=pinyin;
		    			}
		    		}
		    		String sql = "REPLACE into userinfo (`real_name`,`pic_url`,`phone`,`last_login_date`,`email`,`mobile`,`real_namepy`,`uid`,`jobs_name`)"+
		                         " values('" + sqlQuote(m.get("realname")) + "','" +sqlQuote(m.get("phurl"))  + "','" +
		                          sqlQuote(m.get("phone")) + "','" + sqlQuote(m.get("moddate")) + "','" +
		                          sqlQuote(m.get("email")) + "','" + sqlQuote(m.get("mobile")) + "','" + sqlQuote(sql_real_name)
		                          +"'," + m.get("userid")+",'"+sqlQuote(m.get("jobs"))+"')";
			        database.execute(sql);
		    		}
		    	database.close();
		     }
	    	
	      
	      /**
	       * Broadcasts case 11 for msgId, sleeps 500 ms on the calling thread, then reports
	       * whether pendingIdMap holds that ID string, removing the entry if so. An interrupted
	       * sleep reports false.
	       */
	      boolean checkSendResult(int msgId){
	    	   int now= (int) System.currentTimeMillis()/1000;
	    		Intent intent = new Intent("LocalService");
	    		intent.putExtra("case", 11);
	    		String msgIdStr=Integer.toString(msgId);
	    		intent.putExtra("insertid", msgIdStr);	
		        intent.putExtra("error", true);
	    		intent.setPackage(getPackageName());
	    		sendBroadcast(intent);
	    		try {
					Thread.sleep(500);

		    		if (pendingIdMap.get(msgIdStr)!=null){
		    			pendingIdMap.remove(msgIdStr);
		    			return true;
		    		}else{
		    			return false;
		    		}
	    		} catch (InterruptedException e) {
					return false;
				}

	      }
	      
	      /**
	       * Must be balanced by the unregisterReceiver call in onPause; onResume calls this each
	       * time the screen returns.
	       */
	      public  void registerMsgReceiver(){
	          IntentFilter filter = new IntentFilter();
	          filter.addAction(MessageUtil.newMsgAction);
	          filter.addAction(MessageUtil.shakeWndAction);
	          filter.addAction("msgrun");
	          registerReceiver(receiver,filter);
	      }
	      
	       /**
	        * Reads the conversation from the launch extras and prepares the head bitmaps. It must
	        * run before anything uses contactUid, contactType, title or application.
	        */
	       void initData(){
	    	   	application = (Global) getApplicationContext();
	    	   	Bundle extras = getIntent().getExtras();
	    	   	
		    	//Read Default Image
		        imageStream=getResources().openRawResource(R.drawable.friends);
		        myHeadBitmap=BitmapFactory.decodeStream(imageStream);
		        try { imageStream.close(); } catch (IOException e) {}
	    	   	
	    	   	// "contact_type" arrives as a string and is parsed here, so a missing or
	    	   	// non-numeric extra throws.
	    	   	contactType=Integer.parseInt(extras.getString("contact_type"));
	        	contactUid=extras.getString("uid");       	
	        	// Group types modeSeven and modeFour take their title from the local DiscusGroups
	        	// table; other types use the "fname" extra.
	        	if (contactType==PulsePacket.modeSeven || contactType==PulsePacket.modeFour) {
	        		title=getDiscusName();
	        		}
	        	else{
		    	title=extras.getString("fname");
	        	}
	        	myUid=application.getUserId();
	  	        // A one-to-one chat with the user's own ID closes the screen. finish() does not
	  	        // return early, so the rest of this method still runs.
	  	        if (contactType==PulsePacket.modeZero && myUid.equals(contactUid)){
	 	        	finish();
	 	        } 
	  	        Global ff=(Global)getApplicationContext();
	   	        dataRootPath= ff.getRootPath();
	   	        String imgFile=dataRootPath+"/UserData/"+ff.getUserId()+"/myhead.jpg";
	   	    	File pic  = new File( imgFile) ;    //获得本地图片路径
				// The user's saved head picture replaces the default only when the file exists and
				// decodes to a bitmap.
				if(pic.exists())                                      //如果存在
				{                                                         
					 Bitmap headBitmap=BitmapFactory.decodeFile(dataRootPath+"/UserData/"+ff.getUserId()+"/myhead.jpg");      //读出.jpg图片文件自动解码成位图
					 if (headBitmap!=null){
						 myHeadBitmap=headBitmap;
					 }
		   	         if (myHeadBitmap==null){
		   	    	 //Read Default Image
		   	         imageStream=getResources().openRawResource(R.drawable.friends);
			         myHeadBitmap=BitmapFactory.decodeStream(imageStream);
			         try { imageStream.close(); } catch (IOException e) {}
		   	         }
	  	        }
	   	     // Only one-to-one chats look up the contact's mobile number as the alias.
	   	     if (contactType==PulsePacket.modeZero){
	   	     contactAlias=ContactQuery.queryMobile(ff, contactUid);
	   	     }
			//Read Default Image
	        imageStream=getResources().openRawResource(R.drawable.friends);
	        contactHeadBitmap=BitmapFactory.decodeStream(imageStream);
	        try { imageStream.close(); } catch (IOException e) {}
	        //Read Default Image
	        imageStream=getResources().openRawResource(R.drawable.defultimg);
	        defaultImage=BitmapFactory.decodeStream(imageStream);
	        try { imageStream.close(); } catch (IOException e) {}
	    }
			
		
	    /**
	     * Resends a stored message by its ID. Text rows go straight to sendMessage. Image rows
	     * (msgtype "2") first upload the local file when needed, then send the resulting path.
	     * Every early return on a failure first passes the ID to MessageUtil.markMessageSent.
	     */
	    void processMsg(String msgId){
	    	String fileName;
	        SqlExecutor db = new SqlExecutor(application,application.getUserId() );
	        Cursor cursor = db.query("select * from msg where ID=?", new String[]{msgId});       
	        if (picList!=null && picList.size()!=0){
	        	picList.clear();
	        }
	        try {
	        if (cursor.moveToFirst()) {
		    //post
		    		  HashMap post=new HashMap();        		
		    		  post.put("toid",  cursor.getString(cursor.getColumnIndex("toid")));
		    		  post.put("id", cursor.getString(cursor.getColumnIndex("ID")));
		    		  post.put("totype",  cursor.getString(cursor.getColumnIndex("totype")));
		    		  String ss= cursor.getString(cursor.getColumnIndex("msgtext"));
		    		  String msgType= cursor.getString(cursor.getColumnIndex("msgtype"));
		    		  if ( msgType !=null && msgType.equals("2") ){
		    			  // The status is reset to 0 and the list redrawn before the upload
		    			  // starts.
		    			  db.execute("update msg set sendstatus=0 where  ID='"+sqlQuote(msgId)+"'");
			    		  chatHandler.sendEmptyMessage(1);
		    		  try{
		    		  JSONObject jMap= new JSONObject(ss.trim());
		    		  String str=((String)jMap.get("c")).trim();
		    		  String type= str.substring(0, str.indexOf(":"));
	  	              	     fileName= str.substring(str.indexOf(":")+1);
	  	              		if (type.equals("file")){
	  	          				File file=new File(dataRootPath+"/UserData/"+application.getUserId()+"/msgimg/"+fileName );
	  	          				Map params=ApiClient.postImgParams(application);
	  	          				try{	
	  	          					String msgback=  MultipartBuilder.post(ServerConfig.apiActionUrl,params,file);
	  	          					boolean encode=false;
	  	          					// The reply is decoded with ApiClient.rc4, then its ISO-8859-1
	  	          					// bytes are re-read as UTF-8 before parsing.
	  	          					msgback=ApiClient.rc4(msgback, encode,"");
	  	          					try {
	  	          						msgback=new String(msgback.getBytes("ISO-8859-1"),"UTF-8");
	  	          					}catch( UnsupportedEncodingException e){}
	  	          					ByteArrayInputStream s =new ByteArrayInputStream(msgback.getBytes());
	  	          					ResponseParser createFileParser=new ResponseParser();
	  	          					Map msgbackMap=null;
	  	          					try{
	  	          					msgbackMap=ResponseParser.parse(s);
  	          					   }catch (Exception e) {
   	          					 MessageUtil.markMessageSent(this,Integer.parseInt(msgId));
			    		    		return;}  
	  	          					String filepath = (String)msgbackMap.get("filepath");	
	  	          					if (filepath==null){
	  	          						MessageUtil.markMessageSent(this,Integer.parseInt(msgId));
	  	          						return;
	  	          					}
	  	          					// Backslashes are turned into slashes only to find the last
	  	          					// path segment. For a server path "a\b.jpg", the local copy is
	  	          					// renamed to "b.jpg".
	  	          					String normalizedPath=filepath.replace('\\','/');
	  	          					String newName=normalizedPath.substring(normalizedPath.lastIndexOf('/')+1);
	  	          					renameFile(dataRootPath+"/UserData/"+application.getUserId()+"/msgimg/",fileName,newName);
	  	          					picList =new ArrayList();
		  	    		    		Map item=new HashMap();
		  	    		    		item.put("p", "1");
		  	    		    		item.put("c", filepath);
		  	    		    		picList.add(item);
		  	    		    		// The row's text is rewritten to the uploaded path, with
		  	    		    		// backslashes doubled so the stored JSON stays valid and a
		  	    		    		// later resend does not upload again.
		  	    		    		ss="{\"c\":\""+filepath.replace("\\", "\\\\")+"\",\"P\":\"1\"}";
		  	    		    		db.execute("update msg set msgtext='"+sqlQuote(ss)+"' where ID='"+sqlQuote(msgId)+"'");
		  	          				}catch(ClientProtocolException e){
		  	        	   				 MessageUtil.markMessageSent(this,Integer.parseInt(msgId));
		  	        	    			
		  	        	    			return;
		  	           				} catch (IOException e) {
		  	           				 MessageUtil.markMessageSent(this,Integer.parseInt(msgId));
		  	        	    			
		  	        	    			return;
		  	        	    			}
	  	            			}else{
	  	            				picList =new ArrayList();
	  	    		    		Map item=new HashMap();
	  	    		    		item.put("p", "1");
	  	    		    		item.put("c", "http:"+fileName);
	  	    		    		picList.add(item);
	  	            			}
	  	              if(picList!=null){
	  	      		 		chatHandler.sendEmptyMessage(1);
	  	      		 		// Passes false so the existing row is reused instead of inserting a
	  	      		 		// second copy.
	  	      		 		sendMessage(picList,"",Integer.parseInt(post.get("id").toString()),false);  
	  	                  	}
		    		  } catch (JSONException  e) {
		    			  MessageUtil.markMessageSent(this,Integer.parseInt(msgId));

		    		  }
		    		  }else{
		    			  db.execute("update msg set sendstatus=0 where  ID='"+sqlQuote(msgId)+"'");
			    		  chatHandler.sendEmptyMessage(1);
		    		  // Text messages are resent as they are, with their face codes parsed again
		    		  // by sendMessage.
		    		  sendMessage(null,ss,Integer.parseInt(post.get("id").toString()),false);
		    		  }
		    		//post end
		 }
	        } finally {
	        	cursor.close();
	        	db.close();
	        }
	    }
	 	
	 	

    
        /**
         * Opens the group menu as a full-width popup at the bottom, wiring the group-info,
         * chat-record and cancel entries.
         */
        public void callDiscusmenu(View v) {
            Display display =  getWindowManager().getDefaultDisplay(); 
                View callmenuPop=getLayoutInflater().inflate(R.layout.calldiscusmenu, null);
                final PopupWindow menuPop=new PopupWindow(callmenuPop,display.getWidth() , ViewGroup.LayoutParams.WRAP_CONTENT,true);
                menuPop.showAtLocation(v, Gravity.BOTTOM, 0, 0); 
               TextView discusinfoBut=(TextView) callmenuPop.findViewById(R.id.duscusinfo);
               discusinfoBut.setOnClickListener(new GroupInfoClickListener(this, menuPop));
               TextView catchatlogBut=(TextView) callmenuPop.findViewById(R.id.catchatlog);
               catchatlogBut.setOnClickListener(new GroupRecordOpenClickListener(this, menuPop));
               TextView cancelButton=(TextView) callmenuPop.findViewById(R.id.clcikcancel);
               cancelButton.setOnClickListener(new CloseClickListener(this, menuPop));
          }
        
        /**
         * Reuses the group-menu layout, relabels its first entry, and hides that entry when
         * contactType is 2.
         */
        public void callGroupmenu(View v) {
            Display display =  getWindowManager().getDefaultDisplay(); 
            View callmenuPop=getLayoutInflater().inflate(R.layout.calldiscusmenu, null);
            final PopupWindow menuPop=new PopupWindow(callmenuPop,display.getWidth() , ViewGroup.LayoutParams.WRAP_CONTENT,true);
            menuPop.showAtLocation(v, Gravity.BOTTOM, 0, 0); 
           TextView personinfoBut=(TextView) callmenuPop.findViewById(R.id.duscusinfo);
           personinfoBut.setOnClickListener(new ContactInfoClickListener(this, menuPop));
           personinfoBut.setText("群组主页");

           if (contactType==2) {
        	   personinfoBut.setVisibility(View.GONE);
           }
           TextView catchatlogBut=(TextView) callmenuPop.findViewById(R.id.catchatlog);
           catchatlogBut.setOnClickListener(new GroupRecordOpenClickListener(this, menuPop));
           TextView cancelButton=(TextView) callmenuPop.findViewById(R.id.clcikcancel);
           cancelButton.setOnClickListener(new CancelClickListener(this, menuPop));
      }
           
	    /**
	     * Opens the one-to-one menu as a full-width popup at the bottom; key presses on its layout
	     * go to PopupKeyListener.
	     */
	    public void callmenu(View v) {
            Display display =  getWindowManager().getDefaultDisplay(); 
            View callmenuPop=getLayoutInflater().inflate(R.layout.callmenu, null);
            final PopupWindow menuPop=new PopupWindow(callmenuPop,display.getWidth() , ViewGroup.LayoutParams.WRAP_CONTENT,true);
            menuPop.showAtLocation(v, Gravity.BOTTOM, 0, 0); 
            LinearLayout callmenulayout=(LinearLayout) callmenuPop.findViewById(R.id.callmenu);
            callmenulayout.setOnKeyListener(new PopupKeyListener(this, menuPop));
            Button personinfoBut=(Button) callmenuPop.findViewById(R.id.Personalinfo);
            personinfoBut.setOnClickListener(new ProfileClickListener(this, menuPop));
            Button CreateDiscusBut=(Button) callmenuPop.findViewById(R.id.CreateDiscus);
            CreateDiscusBut.setOnClickListener(new CreateGroupClickListener(this, menuPop));
            Button catchatlogBut=(Button) callmenuPop.findViewById(R.id.catchatlog);
            catchatlogBut.setOnClickListener(new RecordOpenClickListener(this, menuPop));
            Button cancelButton=(Button) callmenuPop.findViewById(R.id.clcikcancel);
            cancelButton.setOnClickListener(new DismissClickListener(this, menuPop));
       }
		    
		    
	    /**
	     * Returns the name of the first DiscusGroups row matching this group ID and type, or an
	     * empty string when no row matches.
	     */
	    String getDiscusName(){
	        SqlExecutor db = new SqlExecutor(application,application.getUserId() );
	        Cursor cursor = db.query("select `name` from DiscusGroups where gid=? and type=?", new String[]{contactUid, Integer.toString(contactType)});		    
	        try {
	        while (cursor.moveToNext()) {
	        	return cursor.getString(cursor.getColumnIndex("name"));
	        }
	        return "";
	        } finally {
	        	cursor.close();
	        	db.close();
	        }
	    }
	    
	     @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	// Locks the screen to portrait before the layout is set.
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.chat_activity);
	        // initData reads the launch extras first; saved state then overrides the ID, type and
	        // user ID, so a restored screen keeps its conversation.
	        initData();
	        if (savedInstanceState!=null) {
	        	contactUid=savedInstanceState.getString("uid");
	        	contactType=savedInstanceState.getInt("contact_type");
	        	myUid=savedInstanceState.getString("myuid");
	        }
	        pendingItems=new ArrayList();
	        Button backBut = (Button)findViewById(R.id.back);
	        Button morebut=(Button)findViewById(R.id.more);
	        backBut.setOnClickListener(new ChatFinishListener(this));
	        morebut.setOnClickListener(new ChatMenuSwitchListener(this));
	        adapter = new ChatMessageAdapter(this, this);
	        listView = (ListView) findViewById(android.R.id.list);
    		loadingView =
	        getLayoutInflater().inflate(R.layout.lvloading, null);
	        // The header is measured before it is added so its height can hide it above the first
	        // row; ChatScrollListener can later reveal it while loading older messages.
	        measureView(loadingView);
	        headerHeight = loadingView.getMeasuredHeight();
    		loadingView.setPadding(0, -1 * headerHeight, 0, 0);
    		loadingView.invalidate();
    		listView.addHeaderView(loadingView);
    		listView.setOnScrollListener(new ChatScrollListener(this));
	        ImageButton sendButton =(ImageButton)findViewById(R.id.sendbut);
	        sendButton.setOnClickListener(new SendClickListener(this));
	        ImageButton chatActionButton=(ImageButton)findViewById(R.id.chataction);
	        chatActionButton.setOnClickListener(new ChatMenuToggleListener(this));
	        inputText=(EditText)findViewById(R.id.inputtext);
	        inputText.setOnClickListener(new ChatHideMenusListener(this));
	    }

	    @Override
	    protected void onDestroy(){
	    	// Clears alive and recycles the two head bitmaps before the base class tears the
	    	// screen down.
	    	alive=false;
	    	if (myHeadBitmap!=null){
		    	myHeadBitmap.recycle();
		    }
		    if (contactHeadBitmap!=null){
		    	contactHeadBitmap.recycle();
		    }
	    	super.onDestroy();
	    }
	    
	    @Override
	    protected void onNewIntent(Intent newIntent){
	    	super.onNewIntent(newIntent);
	    	// Only in debug mode is the new intent stored and the flag reset, so that getIntent()
	    	// returns it.
	    	if(AppContext.debugMode){
	    		setIntent(newIntent);//must store the new intent unless getIntent() will return the old one
	    		AppContext.debugMode=false;
	    	}
	    }
	    @Override
	     protected void onPause() {
	    	// Pairs with registerMsgReceiver in onResume; no message broadcasts are received while
	    	// the screen is paused.
	    	unregisterReceiver(receiver);
	    	super.onPause();
	    }


	    
	    @Override
	    protected void onResume() {
	    	Button morebut=(Button)findViewById(R.id.more);
	    	int discusType=PulsePacket.modeTwo;
	      ((TextView)findViewById(R.id.childtitle)).setText(title);
	      // ChatSetupTask runs on a background thread while the adapter and receiver are set up
	      // here.
	      Thread thread = new Thread(new ChatSetupTask(ChatActivity.this));
	      thread.start();
	      listView.setAdapter(adapter);
	      registerMsgReceiver();
		    	// Tells the local service about this screen with case 5, then turns on
		    	// AppContext.logEnabled, which onUserLeaveHint checks.
		    	Intent intent = new Intent("LocalService");
				intent.putExtra("case", 5);
				intent.putExtra("error", true);
				sendBroadcast(intent);
				AppContext.logEnabled=true;
	    	super.onResume();
	    	// Posts message 6 with a 5 ms delay, so it is handled after onResume returns.
	    	chatHandler.sendEmptyMessageDelayed(6, 5);
	    }

	    @Override
	    protected void onUserLeaveHint() {
	    	// Stores this screen in AppContext and, when logEnabled was set in onResume,
	    	// broadcasts case 2 to the local service.
	    	AppContext.activity=this;
	    	if (AppContext.logEnabled){
	    		Intent service = new Intent("LocalService");
	    		service.putExtra("case", 2);
	    		service.putExtra("error", true);
	    		sendBroadcast(service);
	    	}
	    	super.onUserLeaveHint();
	    }

     	@Override
 	    protected void onSaveInstanceState(Bundle outState) {
 	        super.onSaveInstanceState(outState);
 	        // Saves the three values that onCreate reads back after a restart.
 	        outState.putString("uid", contactUid);
 	        outState.putInt("contact_type", contactType);
 	        outState.putString("myuid", myUid);
 	    }
	}
