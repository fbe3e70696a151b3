/*
 * Shows one week of blood-pressure readings as a paged list grouped under day headers. onCreate
 * builds the views and requests page 1 for the Monday-to-Monday range around the "date" extra.
 * Each pull-up on the footer increments currentPage and requests the next page. response derives
 * the page count from "total" and rolls currentPage back on a failed or empty page; otherwise it
 * hands the rows to handleData, whose posted task parses them and appends them through
 * processData. dataList, lastDateStr and currentPage persist across pages, so each load builds on
 * the one before.
 */
package com.health.phone.ui.health.report.bp.list;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.ResponseCallback;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.net.NetAction;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bp.adapter.BpDaysAdapter;
import com.health.phone.ui.health.report.bp.data.BpDayItem;
import com.health.phone.ui.health.report.bp.data.BpMixedItem;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class BpWeekDetailActivity extends BaseTitleActivity implements ResponseCallback {
    private static final String TAG = BpWeekDetailActivity.class.getSimpleName() + "...";

    /**
     * Only the week of this date matters, since every request runs from that week's Monday.
     */
    private LocalDate localDate;

    private List<BpMixedItem> dataList = new ArrayList<>();
    private RecyclerView rv;
    private BpDaysAdapter lineAdapter;
    /**
     * ISO day key of the last header added; it is kept across pages so a day split over two pages
     * still gets a single header.
     */
    private String lastDateStr = "";
    private SmartRefreshLayout srl;
    private int pageSizes = 20;
    private int currentPage = 1;
    /**
     * Page count taken from the latest response's total; it starts at 1 so the first request
     * always goes out.
     */
    private int allPages = 1;


    private void getDataFromServer(LocalDate now, int page) {
        BaseLOG.e(TAG, "从服务获取第" + page + "页");
        // A page past allPages sends no request and marks the footer as having no more data.
        if (page <= allPages) {
            // with(MONDAY) stays inside the ISO week, so a Wednesday and a Sunday of one week both
            // map back to the same Monday; the range ends at the following Monday.
            LocalDate monday = now.with(DayOfWeek.MONDAY);
            String begin = monday.format(DateFormater.isoDate);
            String end = monday.plusWeeks(1).format(DateFormater.isoDate);
            NetAction.getBloodPressureList(page, pageSizes, begin, end, this);
        } else {
            BaseLOG.e(TAG, "分页加载完毕");
            srl.finishLoadMoreWithNoMoreData();
        }
    }

    private void processData(List<BpDayItem> list) {
        if (list.isEmpty()) return;

        for (BpDayItem item : list) {
            // The check time is parsed with the dateTime formatter and reduced to its ISO date, so
            // readings taken at different hours of one day share a key.
            String dateKey = LocalDateTime.parse(item.getCheckTime(), DateFormater.dateTime)
                    .format(DateFormater.isoDate);
            if (!dateKey.equals(lastDateStr)) {
                //添加日期标题
                BpMixedItem title = new BpMixedItem(0, item.getCheckTime(), null);
                dataList.add(title);
                lastDateStr = dateKey;
            }
            //添加数据项
            BpMixedItem dataItem = new BpMixedItem(1, null, item);
            dataList.add(dataItem);
        }
        lineAdapter.notifyDataSetChanged();

        if (list.isEmpty()) {
            srl.finishLoadMoreWithNoMoreData();
        } else {
            srl.finishLoadMore();
        }
    }


    public void bindView() {
        initView();
        getDataFromServer(localDate, currentPage);
    }

    public void handleData(JSONArray dataArray) {
        List<BpDayItem> list = new ArrayList<>();
        // A no-arg Handler binds to the Looper of the thread calling handleData, so parsing and
        // the list update run later as a task on that thread.
        Handler mainHandler = new Handler();
        mainHandler.post(() -> {
            for (int i = 0; i < dataArray.size(); i++) {
                Object obj = dataArray.get(i);
                BpDayItem bpDayItem = BaseJsonUtils.parseObject(((JSONObject) obj).toString(), BpDayItem.class);
                list.add(bpDayItem);
            }
            BaseLOG.e(TAG, "解析到的数据 list " + list.size());
            processData(list);
        });
    }

    public void initView() {
        setTitle(getString(StringResources.bp_data_week_list));
        setContentView(LayoutRes.activity_bp_detail_week);
        Intent intent = getIntent();
        localDate = (LocalDate) intent.getSerializableExtra("date");
        rv = findViewById(ResourceIds.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        lineAdapter = new BpDaysAdapter(this, dataList);
        rv.setAdapter(lineAdapter);

        srl = findViewById(ResourceIds.smart_refresh_layout);
        srl.setRefreshFooter(new ClassicsFooter(BpWeekDetailActivity.this));
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(true);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; response steps it back when that page
                // fails or comes back empty.
                currentPage++;
                getDataFromServer(localDate, currentPage);
                BaseLOG.e(TAG, "上拉加载 currentPage " + currentPage);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.get_bp_list) {
            if (resCode == 200 && data != null) {
                int total = JSON.parseObject(data.toString()).getIntValue("total");
                // Float division then ceiling: a total of 45 gives 2.25 and so 3 pages, while a
                // total of 0 gives 0 pages, so the next pull-up reports no more data.
                allPages = (int) Math.ceil((float) total / pageSizes); // 向上取整
                JSONArray dataArray = JSON.parseObject(data.toString()).getJSONArray("rows");
                // An empty page leaves the list as is, steps the page back and finishes the footer.
                if (dataArray.isEmpty()) {
                    currentPage--;
                    srl.finishLoadMore();
                    return;
                }
                handleData(dataArray);
            } else {
                // A failed response or one with no body returns the page number, so the same page
                // is asked for again on the next pull-up; finishLoadMore(false) marks the footer
                // load as failed.
                currentPage--;
                srl.finishLoadMore(false);
            }
        }
    }
}
