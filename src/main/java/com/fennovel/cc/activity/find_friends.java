/*
 * Searches for users by keyword and filter fields and shows them in a paged list inside a
 * PullToRefreshView. A pull down calls refreshList, a pull up calls loadNextPage, and
 * loadFirstPage clears the list and reloads it. Each of them passes the UserPageCache user list
 * and friendsHandler to ChatApiManager.searchFriends, with page-1 as the page number.
 * onSearchResult takes the reply string, updates page and the footer state, then appends the cache
 * list to the adapter. staleCount and isPullDownRefresh carry across that round trip and tell
 * onSearchResult whether to drop the rows shown before or to scroll to the first new one.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.homepage.PersonalActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.staff.UserHolder;
import app.staff.UserListAdapter;
import util.Logger;
import app.data.ChatApiManager;
import app.data.UserPageCache;
import view.MyEditText;
import view.OnFooterRefreshListener;
import view.OnHeaderRefreshListener;
import view.PullToRefreshView;

public class find_friends extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,TextView.OnEditorActionListener,OnFooterRefreshListener,OnHeaderRefreshListener{

    String keyword = "";
    private MyEditText searchInput;
    ListView friendListView;
    private UserListAdapter friendAdapter;
    TextView emptyResultView;
    TextView noMoreUsersView;
    private FindFriendsHandler friendsHandler;
    private boolean locating = false;
    private UserPageCache dataSource;
    String sexFilter = "";
    String regionFilter = "";
    String companyFilter = "";
    String jobFilter = "";
    String typeFilter="1";
    /**
     * Holds one more than the page number to request. Starting at 2 makes the first request send
     * "1", and onSearchResult increments it when more pages can follow.
     */
    int page=2;
    String industryFilter="";
    String provinceFilter="";
    String cityFilter="";
    Boolean verifiedOnly = false;
    Boolean blockedOnly = false;
    private PullToRefreshView pullRefreshView;
    private boolean isPullDownRefresh;
    /**
     * Set true in onResume and cleared by each request. The keyboard search action and
     * searchhasWord start a refresh only while it is true.
     */
    boolean searchPending = false;
    /**
     * The number of adapter rows present when a request started. onSearchResult uses it and then
     * resets it to 0.
     */
    private int staleCount;

    public void loadFirstPage()
    {
        // The adapter is cleared up front, so the old rows vanish before the reply arrives.
        // staleCount is not set here.
        friendAdapter.getUsers().clear();
        friendAdapter.notifyDataSetChanged();

        page=2;


        this.searchPending = false;
        // Sends page-1 as text, so (2-1)+"" gives "1". The two flags are true here, while
        // refreshList and loadNextPage pass false, true.
        ChatApiManager.getInstance(this).searchFriends(
                "",
                this.dataSource.getUsers(),
                this.keyword,
                Logger.latitude+"",
                Logger.longitude+"",
                this.companyFilter,
                this.jobFilter,
                this.typeFilter,
                "",
                page-1+"",
                true,true,
                this.friendsHandler
        );
    }

    public void onSearchResult(String s) {
        Logger.log(this, "update---page========================" + page);
        // A null reply leaves the list untouched and only resets the header and footer.
        if (s == null) {
            pullRefreshView.resetHeader();
            pullRefreshView.resetFooter();
        } else {
            int page_num = 0;
            int count = 0;
            // If parsing throws, page_num and count stay 0. That reaches the final else branch,
            // which re-enables the footer and advances page.
            try {
                JSONObject json = new JSONObject(s);
                page_num = json.getInt("page");
                count = json.getInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            noMoreUsersView.setVisibility(View.GONE);
            // When the reply echoes the page just requested at 2 or above, or reports page 1,
            // footer loading stops and page is not advanced. For example, with page at 3 the
            // request sent "2": a reply of page 2 stops the footer, while a reply of page 5
            // re-enables it and moves page to 4.
            if ((page_num == page - 1) && (page_num >= 2)){
                pullRefreshView.setNoFlashByFoot(true);
            }else if (page_num == 1 ){
                Logger.log(this,"执行");
                pullRefreshView.setNoFlashByFoot(true);
            }else if (page >= 100) {
                Logger.log(this,"1000执行");
                noMoreUsersView.setVisibility(View.VISIBLE);
                noMoreUsersView.setText("还有" + count + "个用户未显示");
                pullRefreshView.setNoFlashByFoot(true);
            } else {
                pullRefreshView.setNoFlashByFoot(false);
                page++;
            }
            // The cache's list is appended as it stands. Before a pull-down refresh the adapter
            // was not cleared, so the old rows still come first at this point.
            friendAdapter.getUsers().addAll(dataSource.getUsers());

            // After a pull-down refresh, drop the entries that were shown before it
            if (staleCount != 0 && isPullDownRefresh) {
                // Removes staleCount rows from the front, which leaves only the new results. If
                // the list runs short, the exception is caught and the loop goes on.
                for (int i = 0; i < staleCount; i++) {
                    try {
                        friendAdapter.getUsers().remove(0);
                    } catch (Exception e) {

                    }
                }
                staleCount = 0;
            }else if (staleCount != 0 && isPullDownRefresh == false) {
                // After a footer load, scrolls so that the first appended row is at the top. With
                // 20 old rows, row 20 is shown first.
                friendListView.setSelection(staleCount);
                staleCount = 0;
            }
            friendAdapter.notifyDataSetChanged();

            // The empty-result text appears only when nothing at all is in the adapter after the
            // merge.
            if (friendAdapter.getUsers().size() == 0)
                emptyResultView.setVisibility(View.VISIBLE);
            else{
                emptyResultView.setVisibility(View.GONE);

            }
            Logger.log(this,"调用");
            pullRefreshView.resetHeader();
            pullRefreshView.resetFooter();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A latitude of 0 is treated as having no location yet. requestLocation is called, but
        // refreshList still runs at once with the current coordinates.
        if (Logger.latitude == 0)
        {
            Logger.log(this, "拿位置");
            requestLocation();
        }

        refreshList();
    }
    public void refreshList(){
        // Cancels the task running on the shared ChatApiManager instance before starting the new
        // search.
        ChatApiManager.getInstance(this).cancelTask();
        this.isPullDownRefresh = true;
        this.page = 2;
        // The current rows stay on screen until the reply arrives. Because isPullDownRefresh is
        // true, onSearchResult then removes this many rows from the front.
        this.staleCount = this.friendAdapter.getUsers().size();
        this.searchPending = false;
        // The keyword is taken from the search field on every pull down, so text typed since the
        // last search takes effect here.
        this.keyword = this.searchInput.searchField.getText().toString();
        ChatApiManager.getInstance(this).searchFriends(
                "",
                this.dataSource.getUsers(),
                this.keyword,
                Logger.latitude+"",
                Logger.longitude+"",
                this.companyFilter,
                this.jobFilter,
                this.typeFilter,
                "",
                page-1+"",
                false,true,
                this.friendsHandler
        );

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadNextPage();

    }
    public void loadNextPage(){
        // The task is cancelled on getInstance, but this request goes through newProxy.
        ChatApiManager.getInstance(this).cancelTask();

        this.isPullDownRefresh = false;
        // Recording the row count lets onSearchResult scroll to the first row of the new page.
        this.staleCount = this.friendAdapter.getUsers().size();
        this.searchPending = false;
        // Sends the current page-1 without changing page. page moves forward only in
        // onSearchResult.
        ChatApiManager.newProxy(this).searchFriends(
                "",
                this.dataSource.getUsers(),
                this.keyword,
                Logger.latitude+"",
                Logger.longitude+"",
                this.companyFilter,
                this.jobFilter,
                this.typeFilter,
                "",
                page-1+"",
                false,true,
                this.friendsHandler
        );
    }

    @Override
    public void onClick(View v) {
        // The leftButton test is not chained with else, so the same click is still compared with
        // rightButton and titleText.
        if (v == this.leftButton) {
            finish();
        }
        if (v == this.rightButton){
            friendAdapter.getUsers().clear();
            keyword = this.searchInput.searchField.getText().toString();
            loadFirstPage();
        }
        else if (v == this.titleText) {
            // A tap on the title scrolls the list back to the first row.
            this.friendListView.setSelection(0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.dataSource = UserPageCache.getInstance(this);


        // Relies on setContentView having assigned friendListView, pullRefreshView and searchInput
        // before this point. rightButton and titleText are not assigned in this class.
        this.rightButton.setOnClickListener(this);
        this.friendListView.setOnItemClickListener(this);
        this.pullRefreshView.setOnHeaderRefreshListener(this);
        this.pullRefreshView.setOnFooterRefreshListener(this);
        this.searchInput.searchField.setOnEditorActionListener(this);
        // Resumes paging from the cache's stored page. A stored "3" gives page 5, so the next
        // footer load sends "4". A value that is not numeric makes parseInt throw.
        this.page = Integer.parseInt(UserPageCache.getInstance(this).getCurrentPage())+2;
        System.out.println("page"+"=============>"+page);
        this.titleText.setOnClickListener(this);
        if (Logger.latitude == 0){
            Logger.log(this, "拿位置");
            requestLocation();
        }

        // A header refresh starts only when the adapter from UserListAdapter.getInstance holds no
        // users. Otherwise the rows it already holds are shown.
        if (this.friendAdapter.getUsers().size() == 0)
        {
            this.pullRefreshView.startHeaderRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
    {

        // Any editor action starts a refresh only while searchPending is true. Returning true
        // consumes the action either way.
        if (this.searchPending)
        {
            this.pullRefreshView.startHeaderRefresh();
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.searchField.getWindowToken(), 0);
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int paramInt,
                            long arg3) {
        // Only rows whose parent is friendListView open a profile.
        if (view.getParent() == this.friendListView)
        {
            // The user id to open comes from the UserHolder stored in the row's tag.
            UserHolder tag = (UserHolder)view.getTag();

            Intent localIntent = new Intent();
            localIntent.setClass(this, PersonalActivity.class);
            localIntent.putExtra("is_first", false);
            localIntent.putExtra("classname", MainActivity.class.getName());
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            localIntent.putExtra("user_id", tag.uid);
            startActivity(localIntent, find_friends.class.getName());
        }
    }

    @Override
    protected void onResume(){
        // These settings run before super.onResume. Setting searchPending re-arms the next search
        // action each time the screen returns.
        setTitle("查找好友");
        // The button is hidden, yet its label and size are still set.
        this.rightButton.setVisibility(View.GONE);
        this.rightButton.setText("查找");
        this.rightButton.setTextSize(16.0F);
        this.searchPending = true;
        super.onResume();
    }


    public void searchhasWord(View paramView)
    {
        // Uses the same gate as onEditorAction, and also hides the empty-result text while the new
        // search runs.
        if (this.searchPending)
        {
            this.pullRefreshView.startHeaderRefresh();
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.searchField.getWindowToken(), 0);

            this.emptyResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentView()
    {
        setContentView(R.layout.find_addfriend);

        this.searchInput = ((MyEditText)findViewById(R.id.myEditText1));
        this.emptyResultView = ((TextView)findViewById(R.id.find_results));
        this.noMoreUsersView = ((TextView)findViewById(R.id.hasresultno));
        this.pullRefreshView = ((PullToRefreshView)findViewById(R.id.friend_pull_refresh_view));

        // The adapter comes from UserListAdapter.getInstance, so its list may already hold rows,
        // which onCreate checks.
        this.friendAdapter = UserListAdapter.getInstance(this);
        this.friendListView = ((ListView)findViewById(R.id.find_lv));
        this.friendListView.setAdapter(this.friendAdapter);
        // This handler is created once and passed to every searchFriends call.
        this.friendsHandler = new FindFriendsHandler(this);

    }

}
