/*
 * Shows one contact's stored chat history page by page and offers to clear it. initData reads the
 * contact id and type from the intent, loads the avatars and calls countPages, which fills
 * recordCount and pageCount from the msg table. loadMessages then turns the rows of currentPage
 * into maps, which the list shows through ChatRecordAdapter. currentPage starts at pageCount, so
 * the newest messages open first. onResume rebuilds the adapter, reloads the page and registers
 * chatReceiver, and onPause unregisters it, so those two calls must stay paired.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.ContactQuery;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.MessageUtil;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatChatRecord extends BaseNetworkActivity {
    ListView listView;
    /**
     * Rows per page; both the LIMIT clause in loadMessages and the pageCount division in
     * countPages use it.
     */
    int pageSize = 10;
    int pageCount;
    /**
     * Page index starting at 1; initData moves it to the last page, and loadMessages turns it into
     * a row offset.
     */
    int currentPage = 1;
    int recordCount;
    String contactId;
    int contactType;
    String myUid;
    String contactName;
    Global app;
    SqlExecutor dbHelper;
    ChatRecordAdapter adapter; // 消息列表适配器
    List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>(); // 当前页的消息对象列表
    TextView pageInfoView;
    /**
     * Registered in onResume for newMsgAction and shakeWndAction broadcasts and unregistered in
     * onPause.
     */
    private BroadcastReceiver chatReceiver = new ChatMessageReceiver(this);
    Handler recordHandler = new ChatRecordHandler(this);
    String storagePath;
    Bitmap myHeadBitmap;//我的头像
    Bitmap friendBitmap;//好友头像
    Bitmap offlineBitmap; //离线头像
    Bitmap defaultBitmap;//默认图片
    boolean alive = true; //是否活跃
    List history = new ArrayList();
    /**
     * Maps a sender id to a real name and is kept across page loads, so a sender whose name is
     * non-null goes to ContactQuery only once per activity.
     */
    HashMap nameCache = new HashMap();

    /**
     * 开启图片
     */
    public void MyClickListener(View view) {
        // The image is opened on a new thread with the clicked view, which keeps
        // ImageOpenRunnable's work off the UI thread.
        new Thread(new ImageOpenRunnable(this, view)).start();
    }

    /**
     * @param parent
     * @param fileName
     * @return 根据目录和文件名获得图片
     */
    public Bitmap loadBitmap(String parent, String fileName) {
        // Returns null when the file is absent or BitmapFactory cannot decode it; as a side effect
        // the parent directory is created if missing.
        Bitmap bitmap = null;
        File file = new File(parent);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The path is plain concatenation, so parent must end with a separator: "dir/" + "a.jpg"
        // gives "dir/a.jpg", but "dir" gives "dira.jpg".
        File file2 = new File(parent + fileName);
        if (file2.exists()) {
            bitmap = BitmapFactory.decodeFile(parent + fileName);
        }
        return bitmap;
    }


    /**
     * @function 初始化数据
     */
    void initData() {
        // 接收数据
        app = (Global) getApplicationContext();
        // Precondition: the extras carry "uid" and "contact_type" as strings; a missing or
        // non-numeric contact_type makes Integer.parseInt throw.
        Bundle bundle = getIntent().getExtras();
        contactId = bundle.getString("uid");
        myUid = app.getUserId();
        contactType = Integer.parseInt(bundle.getString("contact_type"));

        // 设置图片
        app = (Global) getApplicationContext();
        storagePath = app.getRootPath();
        // Own avatar path is the root path, then /UserData/, then the current user id, then
        // /myhead.jpg.
        String bitmapPath = storagePath + "/UserData/" + app.getUserId()
                + "/myhead.jpg";

        File bitmapFile = new File(bitmapPath);
        if (bitmapFile.exists()) {
            myHeadBitmap = BitmapFactory.decodeFile(bitmapPath);
        }
        // Falls back to the bundled friends drawable when the file is missing or cannot be
        // decoded.
        if (myHeadBitmap == null) {
            myHeadBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.friends);
        }
        myHeadBitmap = myHeadBitmap;

        // Only modeZero contacts get a contactName, taken from ContactQuery.queryMobile; every
        // other type labels each message with its sender name in loadMessages.
        if (contactType == PulsePacket.modeZero) {
            contactName = ContactQuery.queryMobile(app, contactId);
        }
        // 好友在线与离线头像
        friendBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.friends);
        offlineBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.friendsoffline);
        friendBitmap = friendBitmap;
        defaultBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.defultimg);
        // 计算分页信息
        countPages();
        // With no records, pageCount and therefore currentPage are 0.
        currentPage = pageCount;
    }

    /**
     * @function : 根据数据库表msg查询数据,并填充好msg实体类
     * @return List<Map>
     */
    List loadMessages() {
        List messages = new ArrayList();

        app = (Global) getApplicationContext();
        dbHelper = new SqlExecutor(app, app.getUserId());
        // 计算分页信息
        countPages();

        // limit 条件
        String limit = "" + (currentPage - 1) * pageSize + ',' + pageSize;

        // Rows are read oldest first, and LIMIT offset,count picks the page: currentPage 3 with
        // pageSize 10 gives limit "20,10", which is rows 21 to 30. contactId is bound as a
        // parameter, while contactType, an int, is concatenated.
        String strSQL = "select sendid,msgtype,msgtext,msgtime,sendstatus,ID,sendstatus,is_phiz from msg where (toid=?"
                + "  or sendid=?"
                + ") and totype="
                + contactType + "  order by msgtime asc" + " limit " + limit;

        Cursor c = dbHelper.query(strSQL, new String[]{contactId, contactId});
        // 遍历数据库表
        while (c.moveToNext()) {
            Map msg = new HashMap();
            String sendId = c.getString(c.getColumnIndex("sendid"));
            // ismy marks rows the current user sent; sendid must be non-null here or equals
            // throws.
            Boolean ismy = sendId.equals(app.getUserId());

            // For every type other than modeZero, each message carries its sender's real name,
            // read through nameCache.
            if (contactType != PulsePacket.modeZero) {
                String sendName;
                if (nameCache.get(sendId) == null) {
                    sendName = ContactQuery.queryRealName(app,
                            sendId);
                    nameCache.put(sendId, sendName);
                } else {
                    sendName = (String) nameCache.get(sendId);
                }
                msg.put("sendname", sendName);
            }
            msg.put("msgtext", c.getString(c.getColumnIndex("msgtext")));
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd a h:mm:ss");
            // msgtime holds seconds, so it is scaled to the milliseconds Timestamp expects.
            long ts = c.getLong(c.getColumnIndex("msgtime")) * 1000;
            Timestamp timestamp = new Timestamp(ts);
            // The AM/PM marker from pattern "a" is swapped for 上午/下午, giving for example "03-05 下午
            // 2:07:09". The swap only takes effect when the default locale prints AM and PM.
            msg.put("msgtime",
                    formatter.format(timestamp).replace("AM", "上午")
                            .replace("PM", "下午"));
            msg.put("ID", c.getString(c.getColumnIndex("ID")));
            msg.put("sendid", c.getString(c.getColumnIndex("sendid")));
            msg.put("is_phiz", c.getString(c.getColumnIndex("is_phiz")));
            msg.put("sendstatus", c.getString(c.getColumnIndex("sendstatus")));
            msg.put("ismy", ismy);
            msg.put("msgtype", c.getString(c.getColumnIndex("msgtype")));
            msg.put("sendstatus", c.getString(c.getColumnIndex("sendstatus")));
            messages.add(msg);
        }
        c.close();
        dbHelper.close();
        // 聊天记录时间按照倒序排列
        Collections.reverse(messages);
        return messages;
    }

    /**
     * @function:注册广播
     */
    public void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MessageUtil.newMsgAction);
        intentFilter.addAction(MessageUtil.shakeWndAction);
        // Must be balanced by the unregisterReceiver in onPause; onResume calls this on every
        // resume.
        registerReceiver(chatReceiver, intentFilter);
    }

    /**
     * 清空聊天记录的确认窗口
     */
    public void clearchatlogwnd(View v) {
        Display currDisplay = getWindowManager().getDefaultDisplay();
        View bv = this.getLayoutInflater().inflate(R.layout.exitdiscuslayout, null);
        final int dialwidth = currDisplay.getWidth();
        // The popup is focusable so that it takes key and touch input.
        final PopupWindow pop = new PopupWindow(bv, dialwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The full-width popup is anchored to the bottom of the window that contains v.
        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        final Button bt = (Button) bv.findViewById(R.id.exitbut);
        TextView msginfo = (TextView) bv.findViewById(R.id.msginfo);
        // The wording depends on contactType: modeSeven and modeFour get the discussion-group
        // text, modeTwo and modeSix the group text, and every other type the person text.
        if (contactType == PulsePacket.modeZero) {
            msginfo.setText("确认清空与该人的所有记录?");
        } else if (contactType == PulsePacket.modeSeven || contactType ==
                PulsePacket.modeFour) {
            msginfo.setText("确认清空与该讨论组的所有记录?");
        } else if (contactType == PulsePacket.modeTwo || contactType ==
                PulsePacket.modeSix) {
            msginfo.setText("确认清空与该群组的所有记录?");
        } else {
            msginfo.setText("确认清空与该人的所有记录?");
        }
        Button canclebt = (Button) bv.findViewById(R.id.cancelexitbut);
        canclebt.setOnClickListener(new RecordPopupDismissListener(this, pop));
        bt.setOnClickListener(new RecordPopupClickListener(this, pop));
    }

    /**
     * @function 根据当前的联系人ID和联系人类型删除msg表中的数据
     **/
    void deleteMessages() {
        app = (Global) getApplicationContext();
        dbHelper = new SqlExecutor(app, app.getUserId());
        String strSQL;
        // contactId is concatenated into the statement, so it is quoted and escaped first;
        // contactType is an int and is concatenated without quotes.
        String quotedId = DatabaseUtils.sqlEscapeString(contactId);
        strSQL = "delete  from msg where (toid=" + quotedId + "  or " + "sendid="
                + quotedId + ") and totype=" + contactType;
        // Removes both directions of the conversation for this contact type; it neither resets
        // pageCount nor reloads messages.
        dbHelper.execute(strSQL);
    }

    /**
     * @function: 计算分页信息
     **/
    void countPages() {
        app = (Global) getApplicationContext();
        dbHelper = new SqlExecutor(app, app.getUserId());

        // A COUNT query yields exactly one row, so the unchecked moveToNext lands on it.
        String sql = "select count(ID) as num from msg where " +
                "(toid=?  or sendid=?) and totype=?";
        Cursor c = dbHelper.query(sql, new String[]{contactId, contactId,
                Integer.toString(contactType)});
        c.moveToNext();
        recordCount = c.getInt(c.getColumnIndex("num"));
        c.close();
        // Rounds up so that a partial page counts: 25 records with pageSize 10 gives ceil(2.5) = 3
        // pages, and 0 records gives 0.
        pageCount = (int) Math.ceil((double) recordCount / pageSize);
    }

    /**
     * @function: 界面初始化事件
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cat_chat_record);

        // 初始化数据
        initData();
        // 标题栏按钮
        Button backButton = (Button) findViewById(R.id.back);
        Button moreBUton = (Button) findViewById(R.id.more);

        /*
         * 标题栏返回按钮的处理
         */
        KeyboardCloseListener closeonclie = new KeyboardCloseListener(this);
        backButton.setOnClickListener(closeonclie);

        // 显示标题
        TextView childTitle = (TextView) findViewById(R.id.childtitle);
        childTitle.setText("聊天记录");

        listView = (ListView) findViewById(android.R.id.list);// 取得消息列表对象

        TextView lastpage = (TextView) findViewById(R.id.lastpage);
        lastpage.setOnClickListener(new LastPageListener(this));

        TextView oncepage = (TextView) findViewById(R.id.oncepage);
        oncepage.setOnClickListener(new FirstPageListener(this));

        // 上一页按钮的点击
        ((ImageView) findViewById(R.id.uppage))
                .setOnClickListener(new PrevPageListener(this));

        // 下一页按钮的点击
        ((ImageView) findViewById(R.id.nextpage))
                .setOnClickListener(new NextPageListener(this));

        // 显示分页信息的textview
        pageInfoView = (TextView) findViewById(R.id.pageinfo);

        // Sent last, so every view field above is already assigned when ChatRecordHandler handles
        // message 1.
        recordHandler.sendEmptyMessage(1);
    }

    /**
     * @function:当前activity销毁
     **/
    @Override
    protected void onDestroy() {
        alive = false;
        super.onDestroy();
    }

    /**
     * @function: 当前activity不可见
     **/
    @Override
    protected void onPause() {
        // Paired with registerReceivers in onResume; unregistering a receiver that is not
        // registered makes unregisterReceiver throw IllegalArgumentException.
        unregisterReceiver(chatReceiver);
        super.onPause();
    }

    /**
     * @function: 当前activity可见
     **/
    @Override
    protected void onResume() {
        // A fresh adapter is set and messages are reloaded on each resume, so rows added or
        // deleted while paused show up.
        adapter = new ChatRecordAdapter(this, this); // 取得消息Adapter
        listView.setAdapter(adapter);
        messages = loadMessages(); // 重新加载消息记录
        registerReceivers();
        // Broadcasts the "LocalService" action with case 5 and error true; logEnabled is then
        // switched on, and onUserLeaveHint checks it.
        Intent service = new Intent("LocalService");
        service.putExtra("case", 5);
        service.putExtra("error", true);
        sendBroadcast(service);
        AppContext.logEnabled = true;
        super.onResume();
    }

    /**
     * @function:用户离开当前界面，activity不可见
     **/
    @Override
    protected void onUserLeaveHint() {
        // Stores this activity in AppContext, and only while logEnabled is set broadcasts case 2
        // with the same action.
        AppContext.activity = this;
        if (AppContext.logEnabled) {
            Intent service = new Intent("LocalService");
            service.putExtra("case", 2);
            service.putExtra("error", true);
            sendBroadcast(service);
        }
        super.onUserLeaveHint();
    }
}
