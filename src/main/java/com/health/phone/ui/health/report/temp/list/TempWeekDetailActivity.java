/*
 * Lists temperature readings over a range built from the "date" extra, or today when it is absent.
 * This class covers that date's Monday-to-Monday week; subclasses change the range, title and
 * layout by overriding getListTitle, getLayoutId, getFirstDay and getEndDay. onCreate sets up the
 * list and pull-up footer and requests page 1. Each pull-up requests the next page until allPages,
 * taken from each reply's total, is passed. Replies become TempMixedItem rows, with a date header
 * before each new day's readings, appended to dataList for the adapter.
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
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * One week's temperature readings, Monday to Sunday of the "date" extra (this week without it),
 * newest first, a page at a time, with a date header before each day's readings.
 */
public class TempWeekDetailActivity extends BaseTitleActivity implements ResponseCallback {
    /**
     * Protected so the subclass hooks can read the chosen date; it is set in onCreate before any
     * of them runs.
     */
    protected LocalDate localDate;
    private final List<TempMixedItem> dataList = new ArrayList<>();
    private TempDaysAdapter adapter;
    private SmartRefreshLayout srl;
    /**
     * ISO date of the last reading added. It is kept across pages, so a day that continues onto
     * the next page gets no second header.
     */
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
        // setTitle comes after localDate is set because the month override builds the title from
        // localDate's month.
        setTitle(getListTitle());
        setContentView(getLayoutId());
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

    protected String getListTitle() {
        return getString(StringResources.temp_data_week_list);
    }

    protected int getLayoutId() {
        return LayoutRes.activity_temp_detail_week;
    }

    /**
     * The same week moved back to its Monday: a Saturday goes back five days, and a Monday stays.
     */
    protected LocalDate getFirstDay() {
        return localDate.with(DayOfWeek.MONDAY);
    }

    /** The day after the last one listed. */
    protected LocalDate getEndDay(LocalDate first) {
        // Seven days after a Monday, which is the next Monday.
        return first.plusWeeks(1);
    }

    private void getDataFromServer(int page) {
        // Page 1 always goes out since allPages starts at 1; later pages go out only while within
        // the last reply's page count.
        if (page <= allPages) {
            LocalDate first = getFirstDay();
            NetAction.getTempList(page, pageSizes, first.format(DateFormater.isoDate),
                    getEndDay(first).format(DateFormater.isoDate), this);
        } else {
            srl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void response(int code, String msg, Object data, int urlId, int connectedId) {
        if (urlId == StringResources.get_temp_list && code == 200 && data != null) {
            int total = JSON.parseObject(data.toString()).getIntValue("total");
            // Rounded up in float: 40 readings give exactly 2 pages, while 41 give 3.
            allPages = (int) Math.ceil((float) total / pageSizes);
            JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
            new Handler().post(() -> {
                for (int i = 0; i < rows.size(); i++) {
                    TempDayItem item = BaseJsonUtils.parseObject(((JSONObject) rows.get(i)).toString(), TempDayItem.class);
                    // Rows come newest first, so each day's readings are together: a header
                    // (carrying a checkTime) starts each new day.
                    String day = LocalDateTime.parse(item.getCheckTime(), DateFormater.dateTime).format(DateFormater.isoDate);
                    if (!day.equals(lastDateStr)) {
                        // The header row keeps the reading's checkTime and no item; content rows
                        // keep the item and no time.
                        dataList.add(new TempMixedItem(TempMixedItem.TYPE_DATE, item.getCheckTime(), null));
                        lastDateStr = day;
                    }
                    dataList.add(new TempMixedItem(TempMixedItem.TYPE_CONTENT, null, item));
                }
                adapter.notifyDataSetChanged();
                srl.finishLoadMore();
            });
        } else if (urlId == StringResources.get_temp_list) {
            // The page is stepped back right away, so the next pull-up retries it; only the footer
            // update is posted through a Handler.
            currentPage -= 1;
            new Handler().post(() -> srl.finishLoadMore(false));
        }
    }
}
