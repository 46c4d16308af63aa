package app.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;

import com.ant.liao.GifView;
import com.fennovel.resources.R;
import com.fennovel.cc.util.DbUtil;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

import app.data2.HttpUtils;
import app.data2.JsonParser;
import app.data2.Settings;
import app.data2.TimingHandler;

import util.Logger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import vo.Notify;
import vo.passwd;

public class ChatApiManager implements ChatService {

    public static Activity activity = null;
    private static ChatApiManager instance = null;
    public static String photoPath = Environment
            .getExternalStorageDirectory() + "/qycc/photo/";
    public JsonParser jsonParser = null;
    public HttpUtils http = new HttpUtils();
    DbUtil dbUtil = null;
    static final String[] contactColumns = new String[] {
            "display_name", "data1", "photo_id",
            "contact_id", "sort_key" };

    public static Boolean syncing = false;
    public static Boolean paused = false;

    Settings settings = null;

    private AsyncTask currentTask;

    private ChatApiManager(Activity activity) {
        jsonParser = new JsonParser(activity);
        this.activity = activity;
        dbUtil = new DbUtil(ChatApiManager.activity);
        settings = new Settings(ChatApiManager.activity);
    }

    public static ChatApiManager getInstance(Activity activity) {
        if (instance == null) {

            ChatApiManager target = new ChatApiManager(activity);
            TimingHandler timingHandler = new TimingHandler(target);
            ChatService proxy = (ChatService) Proxy.newProxyInstance(target
                    .getClass().getClassLoader(), target.getClass()
                    .getInterfaces(), timingHandler);
            instance = new ChatApiManager(activity);
        }
        instance.activity = activity;
        return instance;
    }

    public static ChatService newProxy(Activity activity) {

        ChatApiManager target = new ChatApiManager(activity);
        TimingHandler timingHandler = new TimingHandler(target);
        ChatService proxy = (ChatService) Proxy.newProxyInstance(target
                .getClass().getClassLoader(), target.getClass()
                .getInterfaces(), timingHandler);
        return proxy;
    }

    public String fetchNotifications(String taskId,
                                           ArrayList list, String appid,
                                           String pageindex, boolean isLoading,
                                           Handler handler) {

        Logger.log(ChatApiManager.this, "getNotifybyNet刷新");
        new FetchNoticesTask(this, handler, isLoading, taskId, list, appid, pageindex).execute(new String[]{""});
        return " ";
    };

    /** Cancels the current task if the calling activity (the one last handed to getInstance) started it. */
    public void cancelTask(){
        if(currentTask != null && ((BaseRequestTask) currentTask).param.equals(activity.getClass().getName())){
            ((BaseRequestTask) currentTask).cancelled = true;
        }
    }


    public void deleteAppNotices(Handler handler, String status) {
        new NoticeDeleteTask(this, handler, true, "", status).execute(new String[]{""});
    }

    public void quitCompany(String taskId, Handler handler) {

        new CompanyQuitTask(this, handler, true, taskId, taskId).execute(new String[0]);
    }

    public void addFriend(String taskId, String friendId, Handler handler) {
        new AddFriendTask(this, handler, true, taskId, friendId).execute(new String[0]);
    }

    public void loadUserDetail(String taskId, String interfaceUrl, Handler handler,
            Boolean isLoading, Boolean isReload) {
        new PersonalInfoTask(this, handler, isLoading, taskId, interfaceUrl,
                isReload).execute(new String[0]);
    }

    public void inviteUser(String taskId, String account, String interfaceUrl,
            Handler handler) {
        Logger.log(this, "正在执行");
        new InviteUserTask(this, handler, taskId, account, interfaceUrl)
                .execute(new String[]{""});
    }

    public void uploadCoordinates(String taskId, String type, String email,
            String interfaceUrl, Handler handler) {
        new CoordUploadTask(this, handler, taskId, type, email, interfaceUrl)
                .execute(new String[0]);
    }

    public void editCompany(String taskId, String type,
            String peripheralIdentifier, String interfaceUrl, String title,
            Handler handler) {
        new CompanyEditTask(this, handler, true, taskId, title,
                peripheralIdentifier, interfaceUrl, type).execute(new String[0]);
    }

    public void addFriendWithNote(String taskId, String areaId, String categoryId,
            String from, String topic, String context, String accept,
            String interfaceUrl, String nodeId, String classId, String className,
            Handler handler) {
        new AddFriendTask2(this, handler, true, taskId, from, context).execute(new String[0]);
    }

    public void loadEmployees(String taskId, String interfaceUrl, String areaId,
            String level, ArrayList list, boolean isLoading,
            Boolean isReload, Handler handler) {
        currentTask = new EmployeeListTask(this, handler, isLoading, taskId, interfaceUrl, areaId,
                level, list, isReload).execute(new String[0]);
    }

    public void uploadImage(String taskId, String pojo, String interfaceUrl,
            String from, boolean isLoading, Handler handler) {
        new ImageUploadTask(this, handler, isLoading, taskId, pojo, interfaceUrl, from)
                .execute(new String[0]);
    }

    public void joinCompany(String taskId, String identifier, boolean isLoading,
            Handler handler) {
        new JoinCompanyTask(this, handler, isLoading, taskId, identifier).execute(new String[0]);
    }

    public void deleteNotify(String taskId, ArrayList noteList, int position) {
        Global global = (Global) activity.getApplicationContext();
        SqlExecutor exec = new SqlExecutor(global, global.getUserId());
        String sql = "delete from notice where ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(((Notify) noteList.get(position)).getN_id()));
        if (exec.execute(sql)) {
            noteList.remove(position);
        }
        exec.close();
    }

    public void loadNoticeApps(String taskId, final ArrayList list, Handler handler) {

        Logger.log(this, "正在执行");
        new NoticeListTask(this, handler, taskId, list).execute(new String[]{""});
    }

    public void searchCompanies(String taskId, final ArrayList companyBeans,
            String token, String userId, String appKey, String lat, String lon,
            String veri, String status, String flag, String email, boolean isLoading,
            boolean isReload, Handler handler) {
        currentTask = new CompanySearchTask(this, handler, isLoading, taskId, companyBeans, token,
                userId, lat, lon, veri, status, flag, email).execute(new String[]{""});
    }

    @Override
    public void searchFriends(String taskId, ArrayList arrayList,
            String area, String queryAddressComponent,
            String interfaceUrl, String token, String category, String status,
            String userId, String appKey, boolean isLoading, boolean isReload,
            Handler handler) {
        Logger.log(this, "查找好友执行");
        currentTask = new UserSearchTask(this, handler, isLoading, taskId, isReload, arrayList, area,
                interfaceUrl, token, category, status, userId, appKey, queryAddressComponent)
                .execute(new String[0]);
    }

    public void changePassword(String taskId, passwd pojo, String interfaceUrl,
            String appKey, Handler handler) {
        Logger.log(this, "正在执行");
        new ChangePasswordTask(this, handler, true, taskId, interfaceUrl, appKey).execute(new String[0]);
    }

    /**
     * Collects the uids of buddies and employees from the local database into applist.
     */
    public void loadBuddyList(final ArrayList applist, Handler handler) {
        Logger.log(this, "正在执行");
        new LoadBuddyListTask(this, null, "", applist, handler).execute(new String[]{""});
    }

    public void showLoading() {
        if (progressD == null) {
            progressD = new AlertDialog.Builder(activity).create();
            progressD.setCanceledOnTouchOutside(false);

            window = progressD.getWindow();

            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setBackgroundDrawable(new BitmapDrawable());
            progressD.requestWindowFeature(Window.FEATURE_NO_TITLE);
            try{
                progressD.show();}catch (Exception e){}
            window.setContentView(R.layout.updateloading);

            gifView = (GifView) window.findViewById(R.id.loading_gif);

            gifView.setGifImage(R.drawable.loadgif);
        }
    };

    private AlertDialog progressD;
    private GifView gifView;
    private Window window;

    public void hideLoading() {
        try {
            progressD.dismiss();
            progressD = null;
            window.closeAllPanels();
            gifView.setRun(false);
        } catch (Exception e) {
        }
    }

    public void setActivity(Activity act) {
        activity = act;
    }

    public void createCompany(String taskId, String pojo, Handler handler) {
        new CompanyCreateTask(this, handler, true, taskId, pojo).execute(new String[0]);
    }

    public void deleteFriend(String taskId, String pojo, Handler handler) {
        new DeleteFriendTask(this, handler, true, taskId, pojo).execute(new String[0]);
    };

    public void loadCompanyDetail(String taskId, String userId, Handler handler,
            Boolean isLoading, Boolean isReload) {
        new CompanyDetailTask(this, handler, isLoading, taskId, userId, isReload)
                .execute(new String[0]);
    };

    public void register(String taskId, String id, String identifier,
            Handler handler) {
        new RegisterTask(this, handler, true, taskId, id, identifier).execute(new String[0]);
    };

    public void editUser(String taskId, String pojo, String interfaceUrl,
            String areaId, Handler handler) {
        new UserEditTask(this, handler, true, taskId, areaId, pojo, interfaceUrl)
                .execute(new String[0]);
    };

    public void confirmCompanyJoin(String taskId, String pojo, String interfaceUrl,
            String identifier, String areaId, Handler handler) {
        new ConfirmCompanyTask(this, handler, true, taskId, pojo, interfaceUrl,
                identifier, areaId).execute(new String[0]);
    };

    public void setUserDisplay(String taskId, String pojo, String identifier,
            Handler handler) {
        new UserDisplayTask(this, handler, taskId, pojo, identifier).execute(new String[0]);
    };

    public void editUserCard(String taskId, String pojo, String interfaceUrl,
            String areaId, Handler handler) {
        new UserCardEditTask(this, handler, true, taskId, areaId, pojo,
                interfaceUrl).execute(new String[0]);
    };

    public void joinCompanyWithNote(String taskId, String pojo, String interfaceUrl,
            Handler handler) {
        new JoinCompanyTask2(this, handler, true, taskId, pojo, interfaceUrl)
                .execute(new String[0]);

    };

    public void getCompanySetting(String taskId, String type, Handler handler) {
        new GetCompanySettingTask(this, handler, taskId).execute(new String[0]);
    };

    public void setCompanySetting(String taskId, String type,
            String identifier, String company,
            Handler handler) {
        new SetCompanySettingTask(this, handler, taskId, type, identifier, company).execute(new String[0]);
    };

    public void saveUserSetting(String taskId, String pojo, String interfaceUrl,
            Handler handler) {
        new SetSettingTask(this, handler, taskId, pojo, interfaceUrl).execute(new String[0]);
    };

    public void confirmFriend(String taskId, String pojo, String interfaceUrl,
            String identifier, Handler handler) {
        new ConfirmFriendTask(this, handler, true, taskId, pojo, interfaceUrl,
                identifier).execute(new String[0]);
    };


    public void loadUserSetting(String status, Handler handler) {
        new GetSettingTask(this, handler, status).execute(new String[0]);
    }

    public void loadPhoneContacts(String taskId, ArrayList batchList,
            Handler handler) {
        new LoadContactsTask(this, handler, false, taskId, batchList).execute(new String[0]);
    }

}
