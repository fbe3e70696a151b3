/*
 * Lists the ECG records of a date range built from the "date" extra, Monday to the next Monday
 * here. getListTitle, getLayoutId, getFirstDay and getEndDay are the hooks a subclass overrides
 * for another range. Paging works as in the day list: page 1 on bindView, the next page on each
 * pull-up, allPages from the reply's total, and currentPage stepped back on failure. Each parsed
 * record goes through addRecord, which inserts a date header whenever the day changes, so dataList
 * mixes header and record rows.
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
import com.health.phone.ui.health.report.hr.adapter.EcgDaysAdapter;
import com.health.phone.ui.health.report.hr.data.EcgDayItem;
import com.health.phone.ui.health.report.hr.data.EcgDaysItem;
import com.health.phone.ui.health.report.hr.detail.EcgDetailActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The ECG records of one Monday-based week (the "date" extra), fetched page by page, with a date
 * header row before the first record of each day; a record opens EcgDetailActivity with it.
 */
public class EcgWeekListActivity extends BaseTitleActivity implements ResponseCallback {
    private static final String TAG = EcgWeekListActivity.class.getSimpleName();
    private final List<EcgDaysItem> dataList = new ArrayList<>();
    private EcgDaysAdapter adapter;
    /**
     * Protected so the subclass range and title hooks can read the chosen date.
     */
    protected LocalDate localDate;
    /**
     * ISO date of the last record added. It is kept across pages, so a day whose records straddle
     * a page boundary gets only one header.
     */
    private String lastDateStr = "";
    private int pageSizes = 20, currentPage = 1, allPages = 1;
    private SmartRefreshLayout srl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    public void bindView() {
        // Read before setTitle, since getListTitle may use localDate, as the month subclass's
        // override does.
        localDate = (LocalDate) getIntent().getSerializableExtra("date");
        setTitle(getListTitle());
        setContentView(getLayoutId());

        RecyclerView rv = findViewById(ResourceIds.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EcgDaysAdapter(this, dataList);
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

    protected String getListTitle() {
        return getString(StringResources.ecg_week_list);
    }

    protected int getLayoutId() {
        return LayoutRes.activity_ecg_week_list;
    }

    protected LocalDate getFirstDay() {
        // Monday of the same Monday-based week: a Wednesday moves back two days, a Sunday back
        // six, and a Monday stays.
        return localDate.with(DayOfWeek.MONDAY);
    }

    /** The day after the last one listed. */
    protected LocalDate getEndDay(LocalDate first) {
        // With first a Monday, this is the next Monday, seven days later.
        return first.plusWeeks(1);
    }

    public void openDetail(EcgDayItem item) {
        Intent intent = new Intent(this, EcgDetailActivity.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }

    private void getDataFromServer(int page) {
        BaseLOG.info(TAG, "从服务获取第" + page + "页");
        // The first page always goes out since allPages starts at 1; later pages go out only while
        // within the last reply's page count.
        if (page <= allPages) {
            LocalDate first = getFirstDay();
            NetAction.getHeartEcgDetail(first.format(DateFormater.isoDate),
                    getEndDay(first).format(DateFormater.isoDate), page, pageSizes, this);
        } else {
            srl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.get_heart_eccg_detail && resCode == 200 && data != null) {
            JSONObject json = JSON.parseObject(data.toString());
            // Ceiling of total over 20 in float: 41 records give 2.05, so 3 pages; 40 give exactly
            // 2.
            allPages = (int) Math.ceil(json.getIntValue("total") / (float) pageSizes);
            JSONArray rows = json.getJSONArray("rows");
            // Rows are converted and added through the Handler in reply order, then the adapter
            // redraws the whole list and the footer finishes.
            new Handler().post(() -> {
                for (int i = 0; i < rows.size(); i++) {
                    addRecord(BaseJsonUtils.parseObject(rows.get(i).toString(), EcgDayItem.class));
                }
                adapter.notifyDataSetChanged();
                srl.finishLoadMore();
            });
        } else if (urlId == StringResources.get_heart_eccg_detail) {
            new Handler().post(() -> {
                // Undo onLoadMore's increment so the same page is asked for again, and show the
                // load as failed.
                currentPage--;
                srl.finishLoadMore(false);
            });
        }
    }

    /** A header row (type 0) goes before the first record of each day; the record is type 1. */
    private void addRecord(EcgDayItem item) {
        // checkTime is parsed with the date-time pattern and reduced to its ISO date; a string not
        // matching the pattern throws a DateTimeParseException here.
        String dateStr = LocalDateTime.parse(item.getCheckTime(), DateFormater.dateTime).format(DateFormater.isoDate);
        // Headers follow changes between consecutive records only, so a day seen again after
        // another day gets a second header.
        if (!dateStr.equals(lastDateStr)) {
            // The header row carries the record's checkTime and no record; the record row below
            // carries the record and no time.
            dataList.add(new EcgDaysItem(0, item.getCheckTime(), null));
            lastDateStr = dateStr;
        }
        dataList.add(new EcgDaysItem(1, null, item));
    }
}
