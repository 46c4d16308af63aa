/*
 * Searches companies by keyword, area and job type, and shows the results in a pull-to-refresh
 * list. Header pulls call refreshData and footer pulls call loadMore; both send the current filter
 * fields to ChatApiManager with searchHelper as the callback. handleResult takes the JSON answer,
 * merges the rows, updates the paging fields and resets the refresh view. The area and job popups
 * set areaId, subArea, jobCategory and jobName through onItemClick before starting a fresh search.
 * The page and page count are saved in SelectionState after each result and read back in onCreate.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovel.resources.R;
import com.fennovel.cc.homepage.CompanyDetailActivity;
import com.fennovel.cc.util.DialogHelper;
import com.qy.adapter.AreaAdapter;
import com.qy.adapter.AreaViewHolder;
import com.qy.adapter.FactoryAdapter;
import com.qy.adapter.FactoryViewHolder;
import com.qy.adapter.ProvinceAdapter;
import com.qy.adapter.ProvinceViewHolder;

import util.Logger;
import app.data.ChatApiManager;
import app.data.SelectionState;

import org.json.JSONException;
import org.json.JSONObject;

import view.MyEditText;
import view.OnFooterRefreshListener;
import view.OnHeaderRefreshListener;
import view.PopupMenuHelper;
import view.PullToRefreshView;

/**
 * 查找主活动类
 * 按关键字、地区和工种查找企业
 */
public class SearchTabActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        OnFooterRefreshListener, OnHeaderRefreshListener {
    /**主视图**/
    View rootView;
    /**搜索结果列表**/
    ListView listView;
    /**
     * Second result list; taps on its rows open a company page just as taps on listView rows do.
     */
    ListView companyListView;
    /**加载更多的尾部视图**/
    private View footerView;
    /**输入框**/
    private MyEditText searchEdit;
    View relativeSearch;
    TextView emptyText;
    View emptyView = null;
    /**线型布局**/
    LinearLayout mainLayout;
    Button filterButton;
    /**数据adapter**/
    FactoryAdapter resultAdapter;
    /**搜索结果的总页码**/
    private int pageCount;
    /**之前获取的项的数量**/
    int previousCount = 0;
    /**是否为刷新查询**/
    public Boolean isRefresh = true;
    public Boolean isLoading = false;
    public Boolean isEmpty = false;
    public Boolean isSelected = false;
    /**关键字**/
    String keyword = "";
    String longitude = "";
    String scale = "";
    /**地区**/
    String areaId = "";
    /**子地区**/
    String subArea = "";
    /**
     * Job type filter, sent with every search; resetFilters clears it.
     */
    String workType = "";
    String sortOrder = "";
    /**工作种类**/
    String jobCategory = "";
    /**工作名称**/
    String jobName = "";
    /**下一个要获取的页码**/
    int page = 2;
    Boolean isFirstLoad = false;
    /**
     * True while the job popup shows the sub-items of a chosen category; the next tap there picks
     * jobName.
     */
    Boolean isJobExpanded = false;
    private ProvinceAdapter areaAdapter;
    private ProvinceAdapter subAreaAdapter;
    private AreaAdapter jobAdapter;
    /**地区listview**/
    private ListView areaListView;
    /**下级listview**/
    private ListView subListView;
    /**工作listview**/
    private ListView jobListView;
    /**
     * Callback handed to every ChatApiManager search call; created in setContentView.
     */
    private SearchTabHandler searchHelper;
    /**筛选popupwindow**/
    private PopupWindow popupWindow;
    /**人物列表**/
    View peopleLayout;
    private Boolean hasLoaded = false;
    /**
     * Hosts header and footer pulls; setNoFlashByFoot(true) turns off footer loading once the last
     * page is reached.
     */
    PullToRefreshView pullRefreshView;

    /**
     * 重置当前查询的参数
     */
    public void resetFilters() {
        // Page goes back to 2, the same value refreshData sets before asking for page 1.
        this.areaId = "";
        this.subArea = "";
        this.workType = "";
        this.page = 2;
        this.sortOrder = "";
        this.jobCategory = "";
        this.jobName = "";
        this.keyword = "";
    }

    /**
     * 处理查询的结果
     * @param value
     */
    public void handleResult(String value) {
        Logger.log(this, "主页接收到了: " + value);
        // A null or empty answer only resets the header and footer.
        if (value != null && !value.equals("")) {
            // Appends the rows held in SelectionState's item list, which refreshData and loadMore
            // pass to the search call, before the answer is parsed; on refresh the older rows are
            // removed from the front further down.
            this.resultAdapter.getFactories().addAll(SelectionState.getInstance(this).getItems());
            try {
                // The answer is a JSON object whose value field is either the string false or the
                // total page count; a parse error only resets the refresh view.
                JSONObject obj = new JSONObject(value);
                Logger.log(this, "测试state:" + obj.getString("state"));
                value = obj.getString("value");
                Logger.log(this, "测试value:" + value);
            } catch (JSONException e1) {
                Logger.log(this, "e1: " + e1.toString());
                this.pullRefreshView.resetHeader();
                this.pullRefreshView.resetFooter();
                return;
            }
            if (!value.equals("false")) {
                try {
                    // If value is not a number, pageCount keeps its previous value.
                    pageCount = Integer.parseInt(value);
                } catch (Exception ec) {
                }
                /**保存分页状态**/
                SelectionState.getInstance(this).setProvince(this.page - 1);
                // Stores page - 1 and pageCount; onCreate restores page as the stored number plus
                // 2, and pageCount as stored.
                SelectionState.getInstance(this).setDistrict(pageCount);
                // With no rows at all, paging starts over from 2.
                if (resultAdapter.getCount() == 0) {
                    Logger.log(this, "执行");
                    this.page = 2;
                } else {
                    resultAdapter.getCount();
                }
                // 处理刷新定位
                if (this.previousCount != 0 && this.isRefresh == true) {
                    // previousCount is the row count taken before the request, so removing that
                    // many from the front drops the old rows and keeps the appended ones; for
                    // example 20 old plus 10 new leaves 10.
                    for (int i = 0; i < this.previousCount; i++) {
                        this.resultAdapter.getFactories().remove(0);
                    }
                    this.previousCount = 0;
                    this.page = 2;
                    this.resultAdapter.notifyDataSetChanged();
                } else
                    // 处理加载更多定位
                    if (this.previousCount != 0 && this.isRefresh == false) {
                        this.resultAdapter.notifyDataSetChanged();
                        // On load more, scrolls so the first new row, at index previousCount, is
                        // at the top.
                        this.listView.setSelection(this.previousCount);
                        this.previousCount = 0;
                    }
                // 仍有后续页时允许底部加载并推进页码
                if (this.pageCount > this.page - 1) {
                    pullRefreshView.setNoFlashByFoot(false);
                    this.page += 1;
                } else {
                    pullRefreshView.setNoFlashByFoot(true);
                }
                locationStop();
                pullRefreshView.resetHeader();
                pullRefreshView.resetFooter();
                this.resultAdapter.notifyDataSetChanged();
            } else {
                // A value of false resets both pulls and shows a network warning toast.
                pullRefreshView.resetHeader();
                pullRefreshView.resetFooter();
                Toast.makeText(this, "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
            }
        } else {
            pullRefreshView.resetHeader();
            pullRefreshView.resetFooter();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        Logger.log(this, "下拉刷新");
        refreshData();
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        // The adapter comes from SelectionState, the same object that stores the paging state,
        // rather than being created here.
        this.listView = (ListView) findViewById(R.id.listView1);
        this.resultAdapter = SelectionState.getInstance(this)
                .getProvinceAdapter();
        this.listView.setAdapter(this.resultAdapter);
        this.listView.setOnItemClickListener(this);
        // Expects rootView to be assigned by setContentView() already, since the search field,
        // filter button and empty text are looked up inside it.
        searchEdit = (MyEditText) rootView.findViewById(R.id.myEditText1);
        searchEdit.searchField.setOnEditorActionListener(this);
        keyword = searchEdit.searchField.getText().toString();
        filterButton = (Button) rootView.findViewById(R.id.button3);
        emptyText = (TextView) rootView.findViewById(R.id.lasttextView1);
        // resetFilters clears keyword right after it was read from the field, so it stays empty
        // until refreshData reads the field again.
        resetFilters();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadMore();
    }

    /**刷新数据**/
    public void refreshData() {
        this.isRefresh = true;
        // Records the current row count so handleResult can drop these old rows once the new page
        // is appended.
        this.previousCount = resultAdapter.getFactories().size();
        this.page = 2;
        ChatApiManager.getInstance(this).cancelTask();
        keyword = searchEdit.searchField.getText().toString();
        // Any pending task was cancelled just above; this always asks for page 1 with the current
        // filters, and keyword is reread from the field here, unlike in loadMore.
        ChatApiManager.getInstance(this).searchCompanies(
                this.getClass().getName(),
                SelectionState.getInstance(this).getItems(), this.keyword,
                Logger.longitude + "", Logger.latitude + "", areaId, subArea,
                workType, jobCategory, jobName, "1", false, true, searchHelper);
    }

    /**
     * 加载更多数据
     */
    public void loadMore() {
        Logger.log(this, "下拉刷新");
        this.isRefresh = false;
        // previousCount is kept so handleResult can scroll to the first new row.
        this.previousCount = resultAdapter.getFactories().size();
        ChatApiManager.getInstance(this).cancelTask();
        // Requests page - 1 with the stored keyword, not the field's current text.
        ChatApiManager.getInstance(this).searchCompanies(
                this.getClass().getName(),
                SelectionState.getInstance(this).getItems(), this.keyword,
                Logger.longitude + "", Logger.latitude + "", areaId, subArea,
                workType, jobCategory, jobName, this.page - 1 + "", false,
                true, searchHelper);
    }

    /**
     * 重置标签颜色
     */
    public void resetTabColors() {
        // Both filter tabs go back to the unchecked background; search_aera then marks the tapped
        // one.
        findViewById(R.id.button1).setBackgroundResource(
                R.drawable.uncheck_left);
        findViewById(R.id.button2).setBackgroundResource(
                R.drawable.uncheck_left);
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the home screen instead of finishing this activity; if
        // DialogHelper.isTopActivity then returns false for this package, a LocalService broadcast
        // with case 2 and error true is sent.
        Intent intentback = new Intent(Intent.ACTION_MAIN);
        intentback.addCategory(Intent.CATEGORY_HOME);
        startActivity(intentback);
        if (!DialogHelper.isTopActivity(this, this.getPackageName())) {
            Intent it = new Intent("LocalService");
            it.putExtra("case", 2);
            it.putExtra("error", true);
            sendBroadcast(it);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            // 左侧按钮不做处理
        } else if (v == this.titleText) {
            // Tapping the title scrolls the result list back to the first row.
            listView.setSelection(0);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**初始化视图**/
        initViews();
        // Creates the qycc tables when they are missing.
        if (!this.tableExists("qycc")) {
            this.createTables();
        }
        /**注册监听**/
        leftButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        /**获取查询储存中的内容**/
        this.page = SelectionState.getInstance(this).getProvince() + 2;
        pageCount = SelectionState.getInstance(this).getDistrict();
        if (this.page - 2 >= this.pageCount) {
            pullRefreshView.setNoFlashByFoot(true);
        }
        // A longitude of 0 is taken to mean no location yet, so one is requested.
        if (Logger.longitude == 0) {
            Logger.log(this, "拿位置");
            this.requestLocation();
        }
        Logger.log(this, "赋值: page: " + this.page + "pagecount: " + pageCount);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, whatever its actionId, opens the keyword search page; returning false
        // leaves the event to default handling.
        toSearchFactory(null);
        return false;
    }

    @Override
    public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // The tapped row's parent list decides the action, since this activity listens to several
        // lists.
        if (itemView.getParent() == areaListView) {
            this.emptyText.setVisibility(View.GONE);
            ProvinceViewHolder holder = (ProvinceViewHolder) itemView.getTag();
            // Choosing an area fills the second list with that area's sub-areas and sets areaId;
            // no search runs yet.
            subAreaAdapter.filterProvinces(holder.id);
            areaId = holder.id;
            subListView.setAdapter(subAreaAdapter);
            return;
        }
        if (itemView.getParent() == subListView) {
            ProvinceViewHolder holder = (ProvinceViewHolder) itemView.getTag();
            // Choosing a sub-area closes the popup and starts a fresh search with it.
            subArea = holder.id;
            popupWindow.dismiss();
            refreshData();
            return;
        }
        if (itemView.getParent() == jobListView) {
            this.emptyText.setVisibility(View.GONE);
            AreaViewHolder holder = (AreaViewHolder) itemView.getTag();
            // filterAreas runs first: if the tapped entry has sub-items and the list is not yet
            // expanded, it becomes jobCategory and the list shows them; otherwise it is taken as
            // jobName and a search starts.
            jobAdapter.filterAreas(holder.id);
            if (jobAdapter.getCount() > 0 && !isJobExpanded) {
                this.jobCategory = holder.id;
                jobAdapter.notifyDataSetChanged();
                isJobExpanded = true;
            } else {
                popupWindow.dismiss();
                jobName = holder.id;
                isJobExpanded = false;
                refreshData();
            }
            return;
        }
        if (itemView == footerView) {
            // Footer taps fetch page - 1 into the result adapter's own list, with the last two
            // flags false, and swap the footer text for a progress bar.
            ChatApiManager.getInstance(this).searchCompanies(this.getClass().getName(), resultAdapter.getFactories(), this.keyword, Logger.longitude + "", Logger.latitude + "", areaId, subArea, this.workType, jobCategory, jobName, this.page - 1 + "", false, false, searchHelper);
            footerView.findViewById(R.id.textView1).setVisibility(View.GONE);
            footerView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
            return;
        }
        if (itemView.getParent() == listView || itemView.getParent() == companyListView) {
            // Result rows open the company page for the holder's companyId.
            FactoryViewHolder holder = (FactoryViewHolder) itemView.getTag();
            Intent intent = new Intent();
            intent.setClass(this, CompanyDetailActivity.class);
            intent.putExtra("is_first", false);
            intent.putExtra("title", "企业主页");
            intent.putExtra("companyid", holder.companyId);
            startActivity(intent, MainActivity.class.getName());

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        // An empty result list starts a header refresh each time the screen comes back.
        if ((this.resultAdapter.getFactories().size() == 0)) {
            pullRefreshView.startHeaderRefresh();
        }
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.log(this, "scrollState:  " + scrollState);
        Logger.log(this, "getScrollX:  " + view.getScrollX());
        Logger.log(this, "getScrollY:  " + view.getScrollY());
    }

    public void search_aera(View v) {
        resetTabColors();
        (v).setBackgroundResource(R.drawable.check_left);
        // A new popup and new adapters are built on every call, so the popup's lists start fresh;
        // the areaId and subArea fields keep their values until reset.
        View jobpop = LinearLayout.inflate(this, R.layout.search_area_pop_layout, null);
        popupWindow = PopupMenuHelper.showMenu(this, null, null, null, jobpop);
        areaListView = (ListView) jobpop.findViewById(R.id.listView1);
        areaListView.setVisibility(View.VISIBLE);
        subListView = (ListView) jobpop.findViewById(R.id.listView2);
        subListView.setVisibility(View.VISIBLE);
        subListView.setOnItemClickListener(this);
        areaListView.setOnItemClickListener(this);
        areaAdapter = new ProvinceAdapter(this);
        subAreaAdapter = new ProvinceAdapter(this);
        areaListView.setAdapter(areaAdapter);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingshape));
        // 判断是否正在打开
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(v);
        }
    }

    public void search_job(View v) {
        View jobpop = LinearLayout.inflate(this, R.layout.search_job_pop_layout, null);
        Logger.log(this, "初始化执行");
        popupWindow = PopupMenuHelper.showMenu(this, null, null, null, jobpop);
        jobListView = (ListView) jobpop.findViewById(R.id.joblistView);
        jobListView.setOnItemClickListener(this);
        jobAdapter = new AreaAdapter(this);
        // Resets expansion so the new job list starts at the category level.
        isJobExpanded = false;
        jobListView.setAdapter(jobAdapter);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingshape));
        // 判断是否正在打开
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(v);
        }
    }

    @Override
    public void setContentView() {
        // Builds the layout, wires both pull listeners to this activity and creates searchHelper
        // before the view is set; initViews looks up its views in this rootView.
        this.rootView = LinearLayout.inflate(this, R.layout.search_main, null);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.mainlayout);
        this.relativeSearch = rootView.findViewById(R.id.relative_seaach);
        pullRefreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);
        this.peopleLayout = rootView.findViewById(R.id.searchpeoplelayout);
        searchHelper = new SearchTabHandler(this);
        setContentView(rootView);
    }

    public void toSearchFactory(View v) {

        // Saves the typed keyword, clears the field and hands the keyword to
        // SearchHotFactoryActivity; this.keyword keeps the value, so a later loadMore uses it.
        keyword = searchEdit.searchField.getText().toString();
        searchEdit.searchField.setText("");
        Intent intent = new Intent();
        intent.setClass(this, SearchHotFactoryActivity.class);
        intent.putExtra("is_first", false);
        intent.putExtra("keyword", keyword);
        startActivity(intent, MainActivity.class.getName());

    }

}
