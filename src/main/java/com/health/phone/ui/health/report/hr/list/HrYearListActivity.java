/*
 * Shows a year of heart-rate records as expandable month rows, where each month fetches its own
 * records in pages. The month rows come from the intent's "data" list. Clicking a collapsed month
 * that has no records requests its first page. While an expanded month is at the top, scrolling
 * shows a sticky header with its month, count and average heart rate, and can request that month's
 * next page. Every reply goes through response: rows are parsed via handleJsonArray and
 * processData into the row at currentClickPosition, or on failure that row's page and loading flag
 * are rolled back. The loading dialog opens before each request and closes on each reply.
 */
package com.health.phone.ui.health.report.hr.list;

import callback.ResponseCallback;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.hr.adapter.HrExpandedAdapter;
import com.health.phone.ui.health.report.hr.data.HrDayItem;
import com.health.phone.ui.health.report.hr.data.HrExpandedItem;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户可手动收缩/展开各月份的测量记录
 */
public class HrYearListActivity extends BaseTitleActivity implements HrExpandedAdapter.OnItemClickListener,
        ResponseCallback {
    private static final String TAG = HrYearListActivity.class.getSimpleName()+"...";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HrExpandedAdapter adapter;
    /**
     * Rows shown by the adapter, filled from the intent. Every position handled in this class
     * indexes into this list.
     */
    private List<HrExpandedItem> list=new ArrayList<>();
    private List<HrExpandedItem> expandedList;
    private LinearLayout llSticky, llStickyContent;
    /**
     * First and last visible positions from the latest scroll. firstPosition is 0 until the first
     * scroll, and the sticky header's click handler also reads it.
     */
    private int firstPosition, lastPosition;
    private LocalDate localDate;
    private TextView tvMonth, tvTotal, tvAvgHr;
    /**
     * Incoming records are always attached to the row at this position, the row last clicked or the
     * row whose next page was last requested; it stays -1 until then.
     */
    private int currentClickPosition = -1;
    private DialogLoading loading;
    private String lastDateStr = "";
    /**
     * loadSize is the number of rows per request. pageSize is the page count derived from the last
     * reply's total.
     */
    private int loadSize = 20,currentPage=1,pageSize=1;

    /**
     * initView must run first, because it sets the content view that initRecyclerView searches for
     * the RecyclerView.
     */
    public void bindView() {
        initView();
        initRecyclerView();
    }

    private void getDataFromServer(HrExpandedItem model){

    }

    /**
     * 获取某个月的某一页数据
     * @param date
     */
    private void getDataFromServer(String date,int pageNo) {
        BaseLOG.info(TAG,"从服务获取第"+pageNo+"页");
        // The month's own page count is used; pageSize holds the count from whichever response arrived last.
        int pages = pageSize;
        // If several rows share the date, the last match supplies the page count.
        for (HrExpandedItem item : list) {
            if (date.equals(item.getDate())) {
                pages = item.getAllPage();
            }
        }
        // A page past the month's count is only logged. No dialog is opened, so none is left
        // waiting for a reply.
        if (pageNo<=pages) {
            showDialog();

            // YearMonth.parse expects the yyyy-MM form. The range runs from the month's first day
            // to the first day of the following month.
            LocalDate localDate = YearMonth.parse(date).atDay(1);
            String beginTime=localDate.format(DateFormater.isoDate);
            String endTime=localDate.plusMonths(1).format(DateFormater.isoDate);

            BaseLOG.info(TAG,"begin:"+beginTime+" end:"+endTime);
            NetAction.getHeartRateList(pageNo, loadSize, beginTime, endTime, this);
        }else{
            BaseLOG.info(TAG,"分页加载完毕");
        }
    }

    /**
     * 第一次拉取某个月的数据（第1页）
     * @param date
     */
    private void getInitDataFromServer(String date){
        // Page 1 is requested without checking any page count.
        showDialog();

        LocalDate localDate = YearMonth.parse(date).atDay(1);
        String beginTime=localDate.format(DateFormater.isoDate);
        String endTime=localDate.plusMonths(1).format(DateFormater.isoDate);

        NetAction.getHeartRateList(1, loadSize, beginTime, endTime, this);
    }


    public void dismissDialog() {
        if (loading != null && loading.isShowing())
            loading.dismiss();
    }

    public void handleJsonArray(JSONArray array){
        List<HrDayItem> list = new ArrayList<>();
        android.os.Handler handler = new Handler();
        // Parsing is posted to the calling thread's looper, and each row is parsed from its string
        // form.
        handler.post(() -> {
            for (int i = 0; i < array.size(); i++) {
                list.add(BaseJsonUtils.parseObject(array.get(i).toString(),HrDayItem.class));
            }
            processData(list);
        });
    }



    /**
     * 处理从服务获取的数据
     * @param list
     */
    private void processData(List<HrDayItem> list) {
        if (list.isEmpty()) {
            return;
        }

        // Records go to whichever row currentClickPosition names when the parse runs. That row is
        // then redrawn, and its loading flag is cleared so a later scroll can request another
        // page.
        this.list.get(currentClickPosition).updateContentItems(list);
        this.adapter.notifyItemChanged(currentClickPosition);
        this.list.get(currentClickPosition).setLoading(false);

    }

    public void initRecyclerView() {
        // If the extra is absent, the list stays empty. The adapter receives this same list
        // instance, so later changes appear after a notify call.
        expandedList = (List<HrExpandedItem>) getIntent().getSerializableExtra("data");
        recyclerView = findViewById(ResourceIds.recycler_view);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        if (expandedList!=null){
            list.addAll(expandedList);
        }

        adapter = new HrExpandedAdapter(this, list);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event reruns onScroll, which updates the sticky header and may
                // start paging.
                onScroll();
            }
        });
    }

    public void initView() {
        setContentView(LayoutRes.activity_hr_year_list);
        localDate = (LocalDate) getIntent().getSerializableExtra("date");
        if (localDate == null) {
            localDate = LocalDate.now();
        }
        String title = localDate.getYear() + getString(StringResources.public_year) + getString(StringResources.hr_data);
        setTitle(title);
        llSticky = findViewById(ResourceIds.ll_sticky);
        llStickyContent = findViewById(ResourceIds.ll_sticky_content);
        llStickyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the sticky header collapses the month at the top and scrolls back to its
                // row. The -1 check skips this when nothing is visible.
                if (firstPosition!=-1){
                    list.get(firstPosition).setExpanded(false);
                    adapter.notifyItemChanged(firstPosition);
                    recyclerView.scrollToPosition(firstPosition);
                }
            }
        });

        tvMonth = findViewById(ResourceIds.tv_measure_month);
        tvTotal = findViewById(ResourceIds.tv_measure_count);
        tvAvgHr = findViewById(ResourceIds.tv_avg_hr);

        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogLight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindView();
    }

    @Override
    public void onItemClick(int position) {
        // The position is stored first, so the reply to the request below is attached to this row.
        // Only a collapsed month with no records triggers a request; this method does not change
        // the expansion state.
        currentClickPosition = position;
        HrExpandedItem model = list.get(position);
        if (!model.isExpanded()) {
            //当前状态是收起，当前点击后展开
            if (model.getContentItems().isEmpty()) {
                //无历史数据，需尝试从网络请求
                getInitDataFromServer(model.getDate());
            }
        }
    }

    public void onScroll() {
        // Both calls return -1 (RecyclerView.NO_POSITION) when no row is visible, and that ends
        // the method below.
        firstPosition  = layoutManager.findFirstVisibleItemPosition();
        lastPosition = layoutManager.findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();

        BaseLOG.info(TAG, "firstPosition " + firstPosition);
        BaseLOG.info(TAG, "lastPosition " + lastPosition);
        BaseLOG.info(TAG, "getItemCount " + layoutManager.getItemCount());

        if (firstPosition==-1){
            return;
        }

        // The cases split on whether the top visible row is the list's last row. A row that is not
        // last loads its next page when another row is visible below it. The last row loads only
        // once the list cannot scroll any further down.
        if (firstPosition < itemCount - 1) {
            HrExpandedItem showHead = list.get(firstPosition);
            if (showHead.isExpanded()) {
                //展开，显示本月固定标题
                //如果当前页小于总页数，则加载更多
                Handler handler = new Handler(Looper.getMainLooper());
                // Header updates and the page request are posted to the main thread's queue, so
                // they run after this scroll callback returns.
                handler.post(() -> {
                    llSticky.setVisibility(View.VISIBLE);
                    tvMonth.setText(YearMonth.parse(showHead.getDate()).format(DateFormater.chineseMonthShort));
                    tvTotal.setText(String.valueOf(showHead.getTotal()));
                    tvAvgHr.setText(String.valueOf(showHead.getAvgHr()));

                    // Example: curPage 1 of allPage 3, not loading, with a row visible below.
                    // loading is set, curPage becomes 2 and page 2 is requested. Later scroll
                    // events skip the request while the flag stays set.
                    if (showHead.getCurPage() < showHead.getAllPage() && lastPosition >= firstPosition + 1) {
                        if (!showHead.isLoading()) {
                            showHead.setLoading(true);
                            currentClickPosition = firstPosition;
                            // curPage is raised before the request so the adapter redraws with the
                            // new value. response lowers it again if the request fails.
                            list.get(firstPosition).setCurPage(showHead.getCurPage() + 1);
                            adapter.notifyItemChanged(firstPosition);
                            BaseLOG.info(TAG, "更新页数 " + showHead.getCurPage());

                            getDataFromServer(showHead.getDate(),showHead.getCurPage());
                        }
                    }
                });
            } else {
                llSticky.setVisibility(View.GONE);
            }

        } else if (firstPosition == itemCount - 1) {
            BaseLOG.debug(TAG, "2");
            HrExpandedItem showHead = list.get(firstPosition);
            if (showHead.isExpanded()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    llSticky.setVisibility(View.VISIBLE);
                    tvMonth.setText(YearMonth.parse(showHead.getDate()).format(DateFormater.chineseMonthShort));
                    tvTotal.setText(String.valueOf(showHead.getTotal()));
                    tvAvgHr.setText(String.valueOf(showHead.getAvgHr()));

                    // canScrollVertically(1) returns false once the list is at its bottom. Only
                    // then does the last month ask for its next page.
                    if (!recyclerView.canScrollVertically(1)) {
                        //滚动到底部
                        if (showHead.getCurPage() < showHead.getAllPage()) {
                            if (!showHead.isLoading()) {
                                showHead.setLoading(true);
                                currentClickPosition = firstPosition;
                                list.get(firstPosition).setCurPage(showHead.getCurPage() + 1);
                                adapter.notifyItemChanged(firstPosition);
                                BaseLOG.info(TAG, "更新页数 " + showHead.getCurPage());

                                getDataFromServer(showHead.getDate(),showHead.getCurPage());
                            }
                        }
                    }

                });
            } else {
                BaseLOG.debug(TAG, "3");
                llSticky.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Closed on every reply, success or failure, before any parsing.
        dismissDialog();

        if (urlId == StringResources.get_hr_list && resCode == 200 && data != null) {

            int total = JSON.parseObject(data.toString()).getIntValue("total");
            // Example: a total of 45 with loadSize 20 gives ceil(2.25) = 3.
            pageSize = (int) Math.ceil((double) total/loadSize);

            BaseLOG.debug(TAG, "解析的count:"+total+" pageSize:"+pageSize);
            JSONArray array = JSON.parseObject(data.toString()).getJSONArray("rows");
            if (!array.isEmpty()) {
                handleJsonArray(array);
                return;
            }
        }
        // Reached on an error, a null body or empty rows. Only a row marked as loading has its
        // page lowered and its flag cleared, so a later scroll asks for the same page again. A
        // first-page request from a click does not set loading here, so a failure leaves that row
        // as it is.
        if (urlId == StringResources.get_hr_list && currentClickPosition != -1) {
            HrExpandedItem item = list.get(currentClickPosition);
            if (item.isLoading()) {
                item.setCurPage(item.getCurPage() - 1);
                item.setLoading(false);
                adapter.notifyItemChanged(currentClickPosition);
            }
        }
    }

    public void showDialog() {
        if (loading != null && !loading.isShowing())
            loading.show();
    }
}
