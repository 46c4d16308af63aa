/*
 * Front end for the app's chat and company requests: most public methods build one BaseRequestTask
 * subclass around the caller's Handler and start it at once, returning before the work finishes,
 * so results reach that Handler later. The static activity is the context every task uses for
 * tokens, the database and the Global application object, and getInstance and setActivity re-point
 * it to the current screen. The manager also owns the loading dialog that tasks open and close,
 * the last list or search task for cancelTask, and the static syncing flag checked by notice
 * fetching.
 */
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

    /**
     * Static and overwritten by the constructor, getInstance and setActivity, so it refers to the
     * activity handed in most recently; tasks read it from background threads.
     */
    public static Activity activity = null;
    private static ChatApiManager instance = null;
    /**
     * Built once, when the class loads, from the external storage directory.
     */
    public static String photoPath = Environment
            .getExternalStorageDirectory() + "/qycc/photo/";
    public JsonParser jsonParser = null;
    public HttpUtils http = new HttpUtils();
    DbUtil dbUtil = null;
    static final String[] contactColumns = new String[] {
            "display_name", "data1", "photo_id",
            "contact_id", "sort_key" };

    /**
     * Set by FetchNoticesTask while it reads notices and cleared in BaseRequestTask.onResult; a
     * fetch started while it is set returns "0" without reading.
     */
    public static Boolean syncing = false;
    public static Boolean paused = false;

    Settings settings = null;

    /**
     * Holds only the employee list, company search and user search tasks, the ones cancelTask can
     * flag.
     */
    private AsyncTask currentTask;

    /**
     * Private, so instances come only from getInstance or newProxy; it also replaces the static
     * activity seen by every caller.
     */
    private ChatApiManager(Activity activity) {
        jsonParser = new JsonParser(activity);
        this.activity = activity;
        dbUtil = new DbUtil(ChatApiManager.activity);
        settings = new Settings(ChatApiManager.activity);
    }

    /**
     * Creates the shared instance on the first call only; later calls return it and only re-point
     * activity to the caller.
     */
    public static ChatApiManager getInstance(Activity activity) {
        if (instance == null) {

            ChatApiManager target = new ChatApiManager(activity);
            TimingHandler timingHandler = new TimingHandler(target);
            ChatService proxy = (ChatService) Proxy.newProxyInstance(target
                    .getClass().getClassLoader(), target.getClass()
                    .getInterfaces(), timingHandler);
            instance = new ChatApiManager(activity);
        }
        // Assigns the static field through the instance, so every holder of the manager now sees
        // this activity.
        instance.activity = activity;
        return instance;
    }

    /**
     * Returns a fresh manager, not the shared one, wrapped in a dynamic proxy for ChatService, so
     * each interface call passes through TimingHandler before it reaches the target.
     */
    public static ChatService newProxy(Activity activity) {

        ChatApiManager target = new ChatApiManager(activity);
        TimingHandler timingHandler = new TimingHandler(target);
        ChatService proxy = (ChatService) Proxy.newProxyInstance(target
                .getClass().getClassLoader(), target.getClass()
                .getInterfaces(), timingHandler);
        return proxy;
    }

    /**
     * Returns " " at once; list is refilled in the background and the page count later arrives on
     * handler as the "result" string.
     */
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
        // Matches only when the task's param, the taskId its caller passed, equals the class name
        // of the current activity.
        if(currentTask != null && ((BaseRequestTask) currentTask).param.equals(activity.getClass().getName())){
            ((BaseRequestTask) currentTask).cancelled = true;
        }
    }


    public void deleteAppNotices(Handler handler, String appId) {
        // Passes true for isLoading, so the loading dialog stays up until the task reports back.
        new NoticeDeleteTask(this, handler, true, "", appId).execute(new String[]{""});
    }

    public void quitCompany(String taskId, Handler handler) {

        new CompanyQuitTask(this, handler, true, taskId, taskId).execute(new String[0]);
    }

    public void addFriend(String taskId, String friendId, Handler handler) {
        new AddFriendTask(this, handler, true, taskId, friendId).execute(new String[0]);
    }

    public void loadUserDetail(String taskId, String userId, Handler handler,
            Boolean isLoading, Boolean isReload) {
        new PersonalInfoTask(this, handler, isLoading, taskId, userId,
                isReload).execute(new String[0]);
    }

    public void inviteUser(String taskId, String userId, String mobile,
            Handler handler) {
        Logger.log(this, "正在执行");
        new InviteUserTask(this, handler, taskId, userId, mobile)
                .execute(new String[]{""});
    }

    public void uploadCoordinates(String taskId, String userId, String longitude,
            String latitude, Handler handler) {
        new CoordUploadTask(this, handler, taskId, userId, longitude, latitude)
                .execute(new String[0]);
    }

    public void editCompany(String taskId, String companyId,
            String key, String value, String queryString,
            Handler handler) {
        new CompanyEditTask(this, handler, true, taskId, queryString,
                key, value, companyId).execute(new String[0]);
    }

    public void addFriendWithNote(String taskId, String areaId, String senderId,
            String userId, String topic, String notice, String accept,
            String interfaceUrl, String nodeId, String classId, String picUrl,
            Handler handler) {
        new AddFriendWithNoteTask(this, handler, true, taskId, userId, notice).execute(new String[0]);
    }

    public void loadEmployees(String taskId, String companyId, String page,
            String keywords, ArrayList list, boolean isLoading,
            Boolean isReload, Handler handler) {
        // execute returns the task itself, which is kept for cancelTask.
        currentTask = new EmployeeListTask(this, handler, isLoading, taskId, companyId, page,
                keywords, list, isReload).execute(new String[0]);
    }

    public void uploadImage(String taskId, String filePath, String action,
            String userId, boolean isLoading, Handler handler) {
        new ImageUploadTask(this, handler, isLoading, taskId, filePath, action, userId)
                .execute(new String[0]);
    }

    public void joinCompany(String taskId, String companyId, boolean isLoading,
            Handler handler) {
        new JoinCompanyTask(this, handler, isLoading, taskId, companyId).execute(new String[0]);
    }

    /**
     * Runs synchronously on the calling thread, unlike the other operations, and removes the list
     * entry only after the delete succeeds, keeping list and table in step.
     */
    public void deleteNotify(String taskId, ArrayList noteList, int position) {
        Global global = (Global) activity.getApplicationContext();
        SqlExecutor exec = new SqlExecutor(global, global.getUserId());
        // sqlEscapeString quotes the id, so an id of 42 yields "delete from notice where ID='42'".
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
            String keyword, String longitude, String latitude, String province, String city,
            String hot, String industry, String subIndustry, String page, boolean isLoading,
            boolean isReload, Handler handler) {
        currentTask = new CompanySearchTask(this, handler, isLoading, taskId, companyBeans, keyword,
                longitude, province, city, hot, industry, subIndustry, page).execute(new String[]{""});
    }

    @Override
    public void searchFriends(String taskId, ArrayList arrayList,
            String keywords, String latitude,
            String longitude, String province, String city, String hot,
            String sex, String page, boolean isLoading, boolean isReload,
            Handler handler) {
        Logger.log(this, "查找好友执行");
        currentTask = new UserSearchTask(this, handler, isLoading, taskId, isReload, arrayList, keywords,
                longitude, province, city, hot, sex, page, latitude)
                .execute(new String[0]);
    }

    public void changePassword(String taskId, passwd pojo, String oldPassword,
            String newPassword, Handler handler) {
        Logger.log(this, "正在执行");
        new ChangePasswordTask(this, handler, true, taskId, oldPassword, newPassword).execute(new String[0]);
    }

    /**
     * Collects the uids of buddies and employees from the local database into applist.
     */
    public void loadBuddyList(final ArrayList applist, Handler handler) {
        Logger.log(this, "正在执行");
        // Passes a null handler to the base so onResult sends nothing; LoadBuddyListTask itself
        // notifies the caller's handler from the background.
        new LoadBuddyListTask(this, null, "", applist, handler).execute(new String[]{""});
    }

    /**
     * Builds and shows a dialog only when none exists, so overlapping tasks share one dialog and a
     * hideLoading from any of them closes it.
     */
    public void showLoading() {
        if (progressD == null) {
            progressD = new AlertDialog.Builder(activity).create();
            progressD.setCanceledOnTouchOutside(false);

            window = progressD.getWindow();

            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setBackgroundDrawable(new BitmapDrawable());
            // requestWindowFeature has to run before the dialog is shown, because a window feature
            // cannot be requested once content has been added.
            progressD.requestWindowFeature(Window.FEATURE_NO_TITLE);
            try{
                // A failure to show is swallowed and the layout is still installed.
                progressD.show();}catch (Exception e){}
            // The layout is set after show because AlertDialog fills its window when first shown,
            // which would replace content set earlier.
            window.setContentView(R.layout.updateloading);

            gifView = (GifView) window.findViewById(R.id.loading_gif);

            gifView.setGifImage(R.drawable.loadgif);
        }
    };

    private AlertDialog progressD;
    private GifView gifView;
    private Window window;

    /**
     * All steps share one try, so a call with no dialog hits a null and does nothing; progressD is
     * nulled right after dismiss so the next showLoading builds a new dialog.
     */
    public void hideLoading() {
        try {
            progressD.dismiss();
            progressD = null;
            window.closeAllPanels();
            gifView.setRun(false);
        } catch (Exception e) {
        }
    }

    /**
     * Changes the static activity used by all tasks, including ones already running.
     */
    public void setActivity(Activity act) {
        activity = act;
    }

    public void createCompany(String taskId, String companyName, Handler handler) {
        new CompanyCreateTask(this, handler, true, taskId, companyName).execute(new String[0]);
    }

    public void deleteFriend(String taskId, String userId, Handler handler) {
        new DeleteFriendTask(this, handler, true, taskId, userId).execute(new String[0]);
    };

    public void loadCompanyDetail(String taskId, String companyId, Handler handler,
            Boolean isLoading, Boolean isReload) {
        new CompanyDetailTask(this, handler, isLoading, taskId, companyId, isReload)
                .execute(new String[0]);
    };

    public void register(String taskId, String mobile, String password,
            Handler handler) {
        new RegisterTask(this, handler, true, taskId, mobile, password).execute(new String[0]);
    };

    public void editUser(String taskId, String fieldName, String fieldValue,
            String queryString, Handler handler) {
        new UserEditTask(this, handler, true, taskId, queryString, fieldName, fieldValue)
                .execute(new String[0]);
    };

    public void confirmCompanyJoin(String taskId, String companyId, String userId,
            String type, String noticeId, Handler handler) {
        new ConfirmCompanyTask(this, handler, true, taskId, companyId, userId,
                type, noticeId).execute(new String[0]);
    };

    public void setUserDisplay(String taskId, String userId, String type,
            Handler handler) {
        new UserDisplayTask(this, handler, taskId, userId, type).execute(new String[0]);
    };

    public void editUserCard(String taskId, String fieldName, String fieldValue,
            String queryString, Handler handler) {
        new UserCardEditTask(this, handler, true, taskId, queryString, fieldName,
                fieldValue).execute(new String[0]);
    };

    public void joinCompanyWithNote(String taskId, String companyId, String notice,
            Handler handler) {
        new JoinCompanyWithNoteTask(this, handler, true, taskId, companyId, notice)
                .execute(new String[0]);

    };

    public void getCompanySetting(String taskId, String companyId, Handler handler) {
        // Uses the constructor without isLoading, so no loading dialog appears.
        new GetCompanySettingTask(this, handler, taskId).execute(new String[0]);
    };

    public void setCompanySetting(String taskId, String companyId,
            String setting, String value,
            Handler handler) {
        new SetCompanySettingTask(this, handler, taskId, companyId, setting, value).execute(new String[0]);
    };

    public void saveUserSetting(String taskId, String setting, String value,
            Handler handler) {
        new SetSettingTask(this, handler, taskId, setting, value).execute(new String[0]);
    };

    public void confirmFriend(String taskId, String friendId, String type,
            String noticeId, Handler handler) {
        new ConfirmFriendTask(this, handler, true, taskId, friendId, type,
                noticeId).execute(new String[0]);
    };


    public void loadUserSetting(String taskId, Handler handler) {
        new GetSettingTask(this, handler, taskId).execute(new String[0]);
    }

    public void loadPhoneContacts(String taskId, ArrayList batchList,
            Handler handler) {
        // Passes isLoading false, so loading contacts shows no dialog.
        new LoadContactsTask(this, handler, false, taskId, batchList).execute(new String[0]);
    }

}
