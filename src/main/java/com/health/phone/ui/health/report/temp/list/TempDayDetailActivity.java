/*
 * Lists the temperature readings of one day, the "date" extra or today when it is absent, paging
 * through getTempList. bindView requests page 1, each pull-up requests the next, and response
 * appends the rows to the adapter's list and recomputes the page count from the reply's total.
 * Once the next page number passes that count, no request is sent and the footer shows there is no
 * more data. A failed reply steps the page number back.
 */
package com.health.phone.ui.health.report.temp.list;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.ResponseCallback;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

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
import com.health.phone.net.NetAction;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.temp.adapter.TempDayAdapter;
import com.health.phone.ui.health.report.temp.data.TempDayItem;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * One day's temperature readings (the "date" extra, today without it), newest first, a page at a
 * time: pulling up loads the next page.
 */
public class TempDayDetailActivity extends BaseTitleActivity implements ResponseCallback {
    private LocalDate localDate;
    private final List<TempDayItem> list = new ArrayList<>();
    private TempDayAdapter adapter;
    private SmartRefreshLayout srl;
    private final int pageSizes = 20;
    private int currentPage = 1;
    private int allPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    public void bindView() {
        setTitle(getString(StringResources.temp_data_day_list));
        setContentView(LayoutRes.activity_temp_detail_day);
        localDate = (LocalDate) getIntent().getSerializableExtra("date");
        // Without the extra the list falls back to today.
        if (localDate == null) {
            localDate = LocalDate.now();
        }
        ((TextView) findViewById(ResourceIds.tv_date)).setText(localDate.format(DateFormater.chineseDateShort));
        RecyclerView rv = findViewById(ResourceIds.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TempDayAdapter(this, list);
        rv.setAdapter(adapter);

        srl = findViewById(ResourceIds.smart_refresh_layout);
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(true);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage += 1;
                getDataFromServer(currentPage);
            }
        });
        getDataFromServer(currentPage);
    }

    private void getDataFromServer(int page) {
        // Page 1 always goes out since allPages starts at 1.
        if (page <= allPages) {
            // getTempList takes page and size before the range; the range is the day and the next
            // day in ISO form.
            NetAction.getTempList(page, pageSizes, localDate.format(DateFormater.isoDate),
                    localDate.plusDays(1).format(DateFormater.isoDate), this);
        } else {
            srl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void response(int code, String msg, Object data, int urlId, int connectedId) {
        if (urlId == StringResources.get_temp_list && code == 200 && data != null) {
            // The body is parsed twice, once for total and once for rows. A total of 0 makes
            // allPages 0, so the next pull-up ends paging.
            int total = JSON.parseObject(data.toString()).getIntValue("total");
            // Float division rounds partial pages up: 21 readings give 1.05, so 2 pages.
            allPages = (int) Math.ceil((float) total / pageSizes);
            JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
            new Handler().post(() -> {
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is reserialised and bound to TempDayItem, then appended after the
                    // rows of earlier pages.
                    list.add(BaseJsonUtils.parseObject(((JSONObject) rows.get(i)).toString(), TempDayItem.class));
                }
                adapter.notifyDataSetChanged();
                srl.finishLoadMore();
            });
        } else if (urlId == StringResources.get_temp_list) {
            // Step back so the next pull-up asks for the same page, and show the load as failed.
            currentPage -= 1;
            srl.finishLoadMore(false);
        }
    }
}
