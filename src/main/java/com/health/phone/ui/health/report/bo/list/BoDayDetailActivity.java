/*
 * Shows one day's blood-oxygen readings as a paged list that grows each time the user pulls up.
 * bindView reads the day from the "date" extra, falling back to today, sets up the list and
 * footer, and requests page 1. Each pull-up moves to the next page and requests it. response takes
 * each reply, records the page count from "total" and passes the rows to handleData, which appends
 * them to the list the adapter also holds. currentPage and allPages are shared by the load-more
 * listener and the reply path, so an unusable reply steps currentPage back and the next pull asks
 * for the same page again.
 */
package com.health.phone.ui.health.report.bo.list;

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
import com.health.phone.ui.health.report.bo.adapter.BoDayAdapter;
import com.health.phone.ui.health.report.bo.data.BoDayItem;
import com.health.phone.ui.health.report.bp.data.BpDayItem;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class BoDayDetailActivity extends BaseTitleActivity implements ResponseCallback {
    private static final String TAG = BoDayDetailActivity.class.getSimpleName();
    private LocalDate localDate;
    private List<BoDayItem> list;
    private BoDayAdapter adapter;

    private TextView tvDate;

    private RecyclerView rv;

    private SmartRefreshLayout srl;
    /**
     * Rows asked for per request; also the divisor that turns the server's total into allPages.
     */
    private int pageSizes = 20;
    private int currentPage = 1;
    /**
     * Starts at 1 so that page 1 is always requested before any total is known; each usable reply
     * then replaces it.
     */
    private int allPages = 1;
    private int total;

    public void bindView() {
        setTitle(getString(StringResources.oxygen_data_day_list));
        setContentView(LayoutRes.activity_bo_detail_day);
        // 初始化控件
        tvDate = (TextView) findViewById(ResourceIds.tv_date);

        // The extra must be a LocalDate; any other Serializable stored under "date" makes this
        // cast throw.
        localDate = (LocalDate) getIntent().getSerializableExtra("date");

        if (localDate == null) {
            localDate = LocalDate.now();
        }
        String txtDate = localDate.format(DateFormater.chineseDateShort);

        if (txtDate != null) {
            tvDate.setText(txtDate);
        }
        rv = (RecyclerView) findViewById(ResourceIds.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        // The adapter is given this same list instance, so handleData only has to append to it and
        // notify.
        adapter = new BoDayAdapter(this, list);
        adapter.setListener(new BoDayAdapter.OnDayItemClickListener() {
        });
        rv.setAdapter(adapter);

        srl = (SmartRefreshLayout) findViewById(ResourceIds.smart_refresh_layout);
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(true);
        // The page number is raised before the request is sent; response lowers it again when the
        // reply can't be used.
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage += 1;
                getDataFromServer(localDate, currentPage);
                BaseLOG.e(TAG, "上拉加载 currentPage " + currentPage);
            }
        });
        getDataFromServer(localDate, currentPage);
    }

    private void getDataFromServer(LocalDate localDate, int page) {
        BaseLOG.e(TAG, "从服务获取第" + page + "页");
        // Past the last page no request is sent and the footer switches to no-more-data, e.g. with
        // total 45 and 20 per page, pages 1 to 3 are fetched and page 4 stops here.
        if (page <= allPages) {
            String startDate = localDate.format(DateFormater.isoDate);
            // The end date is the following day, so the range spans exactly the chosen day.
            String endDate = localDate.plusDays(1).format(DateFormater.isoDate);
            NetAction.getBloodOxygenList(page, pageSizes, startDate, endDate, this);
        } else {
            BaseLOG.e(TAG, "分页加载完毕");
            srl.finishLoadMore();
            srl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Opens the blood-pressure result screen with three readings; Integer.parseInt throws
     * NumberFormatException if any of them is not a whole-number string.
     */
    public void goResult(BpDayItem result) {
        Intent intent = new Intent(this, MeasureBPResultActivity.class);
        intent.putExtra("sysBlood", Integer.parseInt(result.getBloodSys()));
        intent.putExtra("diaBlood", Integer.parseInt(result.getBloodDia()));
        intent.putExtra("pr", Integer.parseInt(result.getHeartRate()));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    public void handleData(JSONArray rows) {
        // A Handler built with no argument uses the looper of the calling thread, so the parsing
        // and list update below run later as a queued message on that thread, not during this
        // call.
        Handler handler = new Handler();

        final List<BoDayItem> datalist = new ArrayList<>();

        handler.post(() -> {
            // 异步操作
            for (int i = 0; i < rows.size(); i++) {
                // Each row is turned back into JSON text and parsed into a BoDayItem.
                BoDayItem dayItem = BaseJsonUtils.parseObject(((JSONObject) rows.get(i)).toString(), BoDayItem.class);
                datalist.add(dayItem);
            }
            // Rows are only appended, never replaced, so pages pile up in the order their replies
            // are handled.
            list.addAll(datalist);
            adapter.notifyDataSetChanged(); // 通知 adapter 数据变化
            srl.finishLoadMore(); // 完成上拉加载

        });
    }

    @Override
    public void response(int code, String message, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + code + " msg:" + message + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only get_bo_list replies with code 200 and non-null data are used. Any other get_bo_list
        // reply ends the load-more and steps the page number back.
        if (urlId == StringResources.get_bo_list) {
            if (code == 200) {
                if (data != null) {
                    // 获取 total 和 rows
                    total = JSON.parseObject(data.toString()).getIntValue("total");
                    // Float division rounded up, e.g. total 41 gives 41 / 20 = 2.05, so 3 pages;
                    // total 0 gives 0 pages, so the next pull-up sends no request.
                    allPages = (int) Math.ceil((float) total / pageSizes);
                    JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                    if (!rows.isEmpty()) {
                        handleData(rows);
                        return;
                    }
                }
            }
            // Posted to the refresh layout so that the page step-back and the footer reset run on
            // its UI thread.
            srl.post(() -> {
                currentPage -= 1;
                srl.finishLoadMore();
            });
        }
    }
}
