/*
 * Lists one day's heart-rate records for the date in the "date" extra and loads them page by page
 * as the user pulls up. bindView sets up the list and requests page 1, and each load-more pull
 * increments currentPage and requests the next page. response recomputes allPages from the reply's
 * total and appends the parsed rows through handleData. When the reply is unusable or empty, it
 * rolls currentPage back and finishes the load as failed.
 */
package com.health.phone.ui.health.report.hr.list;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.ResponseCallback;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.net.NetAction;
import com.health.phone.ui.device.activity.MeasureBPResultActivity;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bp.data.BpDayItem;
import com.health.phone.ui.health.report.hr.adapter.HrDayAdapter;
import com.health.phone.ui.health.report.hr.data.HrDayItem;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class HrDayListActivity extends BaseTitleActivity implements ResponseCallback {

    private static final String TAG = "HrDayListActivity";
    private List<HrDayItem> list;
    private int pageSizes = 20;
    private RecyclerView rv;
    private HrDayAdapter adapter;
    private int total;
    private int currentPage = 1;
    /**
     * Page total; it starts at 1 so the first request passes the bound check before any reply has
     * supplied a total.
     */
    private int allPages = 1;
    private LocalDate localDate;
    private TextView tvDate;
    private SmartRefreshLayout srl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    public void bindView() {
        setTitle(getString(StringResources.hr_data_day_report));
        setContentView(LayoutRes.activity_hr_day_list);

        tvDate = findViewById(ResourceIds.tv_date);
        // The extra must be present, because localDate is formatted without a null check and
        // reused for every page request.
        localDate = (LocalDate) getIntent().getSerializableExtra("date");
        String dateStr = localDate.format(DateFormater.chineseDateShort);
        if (dateStr != null) {
            tvDate.setText(dateStr);
        }
        rv = findViewById(ResourceIds.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        adapter = new HrDayAdapter(this, list);
        adapter.setListener(new HrDayAdapter.OnDayClickListener() {
            @Override
            public void onDayClick(HrDayItem dayItem) {
            }
        });
        rv.setAdapter(adapter);
        srl = findViewById(ResourceIds.smart_refresh_layout);
        srl.setRefreshFooter(new ClassicsFooter(this));
        // Only pull-up loading is enabled; pull-down refresh is turned off.
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(true);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // currentPage is advanced before the request, and response steps it back if the
                // page fails.
                currentPage++;
                getDataFromServer(localDate, currentPage);
                BaseLOG.info(TAG, "上拉加载 currentPage " + currentPage);
            }
        });
        getDataFromServer(localDate, currentPage);
    }

    public void goResult(BpDayItem lastData) {
        Intent intent = new Intent(this, MeasureBPResultActivity.class);
        // Each reading is a string parsed with Integer.parseInt, which throws
        // NumberFormatException on null or non-numeric text.
        int systolic = Integer.parseInt(lastData.getBloodSys());
        int diastolic = Integer.parseInt(lastData.getBloodDia());
        int pulse = Integer.parseInt(lastData.getHeartRate());
        intent.putExtra("sysBlood", systolic);
        intent.putExtra("diaBlood", diastolic);
        intent.putExtra("pr", pulse);
        startActivity(intent);
    }

    public void handleData(JSONArray rows) {
        // Parsing is deferred through a Handler on the calling thread's Looper, and the footer is
        // finished only after the new rows are appended and the adapter is notified.
        Handler handler = new Handler();
        handler.post(() -> {
            List<HrDayItem> items = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObject = (JSONObject) rows.get(i);
                String jsonToString = jsonObject.toString();
                HrDayItem dayItem = (HrDayItem) BaseJsonUtils.fromJson(jsonToString, HrDayItem.class);
                items.add(dayItem);
            }
            this.list.addAll(items);
            adapter.notifyDataSetChanged();
            srl.finishLoadMore();

        });
    }

    private void getDataFromServer(LocalDate date, int currentPage) {
        BaseLOG.info(TAG, "从服务获取第" + currentPage + "页");

        if (currentPage <= allPages) {
            String begin = date.format(DateFormater.isoDate);
            // One-day window from date to the following day, e.g. begin on the 5th and end on the
            // 6th.
            String end = date.plusDays(1).format(DateFormater.isoDate);
            NetAction.getHeartRateList(currentPage, pageSizes, begin, end, this);
        } else {
            BaseLOG.info(TAG, "分页加载完毕");
            // Past the last page, the footer is closed and switched to its no-more-data state.
            srl.finishLoadMore();
            srl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void response(int resCode, String msg, Object obj, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + obj + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.get_hr_list) {
            //心率列表
            if (resCode == 200 && obj != null) {
                JSONObject jsonObject = JSON.parseObject(obj.toString());
                total = jsonObject.getIntValue("total");
                // Float division before ceil keeps a partial last page, e.g. total 45 with
                // pageSizes 20 gives ceil(2.25) = 3 pages, while total 0 gives 0.
                allPages = (int) Math.ceil(total / (float) pageSizes);

                JSONObject data = JSON.parseObject(obj.toString());
                JSONArray rows = data.getJSONArray("rows");
                if (!rows.isEmpty()) {
                    handleData(rows);
                    return;
                }
            }
            // Reached on a failed reply or an empty page: the page number is rolled back and the
            // footer is finished as failed, so the same page can be pulled again.
            currentPage--;
            srl.finishLoadMore(false);
        }
    }
}
