package com.health.phone.ui.health.report.temp.list;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.ResponseCallback;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.net.NetAction;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.temp.adapter.TempDaysAdapter;
import com.health.phone.ui.health.report.temp.data.TempDayItem;
import com.health.phone.ui.health.report.temp.data.TempMixedItem;
import com.health.phone.ui.health.report.util.MonthValueUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * One month's temperature readings (the month of the "date" extra, this month without it), newest
 * first, a page at a time, with a date header before each day's readings.
 */
public class TempMonthDetailActivity extends BaseTitleActivity implements ResponseCallback {
    private LocalDate localDate;
    private final List<TempMixedItem> dataList = new ArrayList<>();
    private TempDaysAdapter adapter;
    private SmartRefreshLayout srl;
    private String lastDateStr = "";
    private final int pageSizes = 20;
    private int currentPage = 1;
    private int allPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localDate = (LocalDate) getIntent().getSerializableExtra("date");
        if (localDate == null) {
            localDate = LocalDate.now();
        }
        setTitle(MonthValueUtil.getMonthName(this, localDate.getMonthValue()) + getString(StringResources.temp_data));
        setContentView(LayoutRes.activity_temp_detail_month);
        RecyclerView rv = findViewById(ResourceIds.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TempDaysAdapter(this, dataList);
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
        if (page <= allPages) {
            LocalDate first = localDate.withDayOfMonth(1);
            NetAction.getTempList(page, pageSizes, first.format(DateFormater.isoDate),
                    first.plusMonths(1).format(DateFormater.isoDate), this);
        } else {
            srl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void response(int code, String msg, Object data, int urlId, int connectedId) {
        if (urlId == StringResources.get_temp_list && code == 200 && data != null) {
            int total = JSON.parseObject(data.toString()).getIntValue("total");
            allPages = (int) Math.ceil((float) total / pageSizes);
            JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
            new Handler().post(() -> {
                for (int i = 0; i < rows.size(); i++) {
                    TempDayItem item = BaseJsonUtils.parseObject(((JSONObject) rows.get(i)).toString(), TempDayItem.class);
                    // Rows come newest first, so each day's readings are together: a header
                    // (carrying a checkTime) starts each new day.
                    String day = LocalDateTime.parse(item.getCheckTime(), DateFormater.dateTime).format(DateFormater.isoDate);
                    if (!day.equals(lastDateStr)) {
                        dataList.add(new TempMixedItem(TempMixedItem.TYPE_DATE, item.getCheckTime(), null));
                        lastDateStr = day;
                    }
                    dataList.add(new TempMixedItem(TempMixedItem.TYPE_CONTENT, null, item));
                }
                adapter.notifyDataSetChanged();
                srl.finishLoadMore();
            });
        }
    }
}
