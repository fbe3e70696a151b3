/*
 * Lists the ECG records of the day given in the "date" extra. bindView builds the list and footer
 * and requests page 1, and each pull-up bumps currentPage and requests the next page. response
 * appends the returned rows or, on failure, steps currentPage back. allPages, recomputed from each
 * reply's total, decides when getDataFromServer stops asking and puts the footer in its
 * no-more-data state. Tapping a row hands that record to EcgDetailActivity.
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
import com.health.phone.ui.health.report.hr.adapter.EcgDayAdapter;
import com.health.phone.ui.health.report.hr.data.EcgDayItem;
import com.health.phone.ui.health.report.hr.detail.EcgDetailActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of ECG records (the "date" extra), loaded page by page on pull-up; a record opens
 * EcgDetailActivity with it as the "item" extra.
 */
public class EcgDayListActivity extends BaseTitleActivity implements ResponseCallback {

    private static final String TAG = "EcgDayListActivity";
    /**
     * Backing list shared with the adapter; pages are appended to it and never cleared, so the
     * adapter is notified after each change.
     */
    private final List<EcgDayItem> list = new ArrayList<>();
    private final int pageSizes = 20;
    private EcgDayAdapter adapter;
    /**
     * Page last requested, 1-based. It is incremented before each load-more request and
     * decremented back when that request fails, so a retry asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Starts at 1 so page 1 is requested before any total is known; after each reply it is the
     * ceiling of total over pageSizes.
     */
    private int allPages = 1;
    private LocalDate localDate;
    private SmartRefreshLayout srl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    public void bindView() {
        setTitle(getString(StringResources.ecg_day_list));
        setContentView(LayoutRes.activity_ecg_day_list);
        // The extra is formatted just below without a null check, so callers must pass it.
        localDate = (LocalDate) getIntent().getSerializableExtra("date");
        TextView tvDate = findViewById(ResourceIds.tv_date);
        tvDate.setText(localDate.format(DateFormater.chineseDateShort));

        RecyclerView rv = findViewById(ResourceIds.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EcgDayAdapter(this, list);
        adapter.setOnItemClickListener(this::openDetail);
        rv.setAdapter(adapter);

        srl = findViewById(ResourceIds.smart_refresh_layout);
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(true);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                getDataFromServer(currentPage);
            }
        });
        getDataFromServer(currentPage);
    }

    public void openDetail(EcgDayItem item) {
        Intent intent = new Intent(this, EcgDetailActivity.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }

    private void getDataFromServer(int page) {
        BaseLOG.info(TAG, "从服务获取第" + page + "页");
        // Past the last page no request is sent; the footer is switched to its no-more-data state
        // instead.
        if (page <= allPages) {
            String begin = localDate.format(DateFormater.isoDate);
            // The range runs from the chosen day to the next day, both as ISO dates, so only that
            // day's records are asked for.
            String end = localDate.plusDays(1).format(DateFormater.isoDate);
            NetAction.getHeartEcgDetail(begin, end, page, pageSizes, this);
        } else {
            srl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only replies to the ECG detail request are handled. A 200 with a body appends a page;
        // any other outcome of that request counts as a failed load.
        if (urlId == StringResources.get_heart_eccg_detail && resCode == 200 && data != null) {
            JSONObject json = JSON.parseObject(data.toString());
            // Float division makes the ceiling round partial pages up. A total of 45 gives 45 / 20
            // = 2.25, so allPages is 3; a total of 0 gives 0, so the next pull-up finds page 2
            // past the end.
            allPages = (int) Math.ceil(json.getIntValue("total") / (float) pageSizes);
            JSONArray rows = json.getJSONArray("rows");
            // The list, adapter and footer are updated in a message posted to the Looper of the
            // thread that called response, not inline.
            new Handler().post(() -> {
                for (int i = 0; i < rows.size(); i++) {
                    list.add(BaseJsonUtils.parseObject(rows.get(i).toString(), EcgDayItem.class));
                }
                adapter.notifyDataSetChanged();
                srl.finishLoadMore();
            });
        } else if (urlId == StringResources.get_heart_eccg_detail) {
            new Handler().post(() -> {
                // Undo the increment from onLoadMore so the failed page is requested again on the
                // next pull-up, and mark the load as failed in the footer.
                currentPage--;
                srl.finishLoadMore(false);
            });
        }
    }
}
