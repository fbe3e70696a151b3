/*
 * Shows one calendar month of blood-oxygen readings as a paged list grouped under a header for
 * each day. initView reads the "date" extra, falling back to today, titles the screen with the
 * month name and sets up the load-more footer; bindView then requests page 1, and each pull-up
 * requests the next. response checks each reply and passes its rows to handleData, which parses
 * them into BoDayItem objects for processData. processData puts header and reading items into
 * dataList, the list the adapter draws. lastDateStr is kept between pages, so a day whose readings
 * span two pages keeps a single header.
 */
package com.health.phone.ui.health.report.bo.list;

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
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.net.NetAction;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bo.adapter.BoDaysAdapter;
import com.health.phone.ui.health.report.bo.data.BoDayItem;
import com.health.phone.ui.health.report.bo.data.BoMixedItem;
import com.health.phone.ui.health.report.util.MonthValueUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class BoMonthDetailActivity extends BaseTitleActivity implements ResponseCallback {
    private static final String TAG = BoWeekDetailActivity.class.getSimpleName();

    private List<BoMixedItem> dataList = new ArrayList<>();

    private BoDaysAdapter lineAdapter;
    private RecyclerView rv;

    private SmartRefreshLayout srl;

    // 上次显示的时间
    private String lastDateStr = "";

    private LocalDate localDate;
    private int pageSizes = 20;
    private int currentPage = 1;
    /**
     * Starts at 1 so the first request is always sent; each usable reply then replaces it.
     */
    private int allPages = 1;

    public void bindView() {
        initView();
        getDataFromServer(localDate, currentPage);
    }

    private void getDataFromServer(LocalDate localDate, int page) {
        BaseLOG.e(TAG, "从服务获取第" + page + "页");
        if (page <= allPages) {
            // This reads the field rather than the parameter; the range runs from the 1st of that
            // month to the 1st of the next month.
            LocalDate now = this.localDate.withDayOfMonth(1);
            String startDate = now.format(DateFormater.isoDate);
            String endDate = now.plusMonths(1).format(DateFormater.isoDate);
            NetAction.getBloodOxygenList(page, pageSizes, startDate, endDate, this);
        } else {
            BaseLOG.e(TAG, "分页加载完毕");
            srl.finishLoadMore();
            srl.finishLoadMoreWithNoMoreData();
        }
    }

    public void handleData(JSONArray rows) {
        final List<BoDayItem> datalist = new ArrayList<>();
        // The no-argument Handler uses the calling thread's looper, so parsing and the list update
        // run later as a message on that thread.
        Handler handler = new Handler();
        handler.post(() -> {
            // 异步操作
            for (int i = 0; i < rows.size(); i++) {
                BoDayItem dayItem = BaseJsonUtils.parseObject(((JSONObject) rows.get(i)).toString(), BoDayItem.class);
                datalist.add(dayItem);
            }
            BaseLOG.e(TAG, "解析到的数据 list " + datalist.size());
            processData(datalist);
        });
    }

    private void processData(List<BoDayItem> datalist) {
        if (datalist.isEmpty()) {
            return;
        }
        // A header is added only when a reading's day differs from the previous one, e.g. two
        // readings on one day and one on the next give header, reading, reading, header, reading;
        // same-day readings get one header only if they arrive next to each other.
        for (BoDayItem dayItem : datalist) {
            // checkTime must match DateFormater.dateTime, or LocalDateTime.parse throws
            // DateTimeParseException.
            String str = LocalDateTime.parse(dayItem.getCheckTime(), DateFormater.dateTime).format(DateFormater.isoDate);
            if (!str.equals(lastDateStr)) {
                // View type 0 is a header that carries the raw check time; type 1 below carries
                // the reading itself.
                dataList.add(new BoMixedItem(0, dayItem.getCheckTime(), null));
                lastDateStr = str;
            }
            dataList.add(new BoMixedItem(1, null, dayItem));
        }

        // The whole list is redrawn because the new items are appended to the end of the list the
        // adapter shares.
        lineAdapter.notifyDataSetChanged(); // 通知 adapter 数据变化

        if (datalist.isEmpty()) {
            srl.finishLoadMoreWithNoMoreData();
        } else {
            srl.finishLoadMore(); // 完成上拉加载
        }
    }

    public void initView() {
        setContentView(LayoutRes.activity_bo_detail_month);
        localDate = (LocalDate) getIntent().getSerializableExtra("date");

        if (localDate == null) {
            localDate = LocalDate.now();
        }
        // The month number (1 to 12) becomes a localized month name, followed by the oxygen label.
        String formattedDate = MonthValueUtil.getMonthName(this, localDate.getMonthValue()) + getString(StringResources.oxygen_data);

        setTitle(formattedDate);

        rv = (RecyclerView) findViewById(ResourceIds.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));

        lineAdapter = new BoDaysAdapter(this, dataList);
        rv.setAdapter(lineAdapter);
        srl = (SmartRefreshLayout) findViewById(ResourceIds.smart_refresh_layout);
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(true);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage += 1;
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
    public void response(int code, String message, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + code + " msg:" + message + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.get_bo_list) {
            if (code == 200) {
                if (data != null) {
                    // 获取 total 和 rows
                    int total = JSON.parseObject(data.toString()).getIntValue("total");
                    // Rounded up, e.g. total 45 over 20 per page is 2.25, so 3 pages; a total of 0
                    // stops any further requests.
                    allPages = (int) Math.ceil((float) total / pageSizes);
                    JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                    // An empty page adds nothing and ends paging.
                    if (!rows.isEmpty()) {
                        handleData(rows);
                    } else {
                        srl.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
            }
            // An unusable reply steps the page back, so the next pull-up retries the same page,
            // and the load is marked as failed.
            currentPage -= 1;
            srl.finishLoadMore(false);
        }
    }
}
