/*
 * Shows one month of heart-rate records as a list grouped by day, loading more pages when the user
 * pulls up. onCreate builds the views and then requests page 1 for the month that holds the
 * intent's "date". Each pull-up raises currentPage and requests the next page. response either
 * sends the rows on through handleData into processData or rolls the page back. processData adds
 * to dataList, which the adapter shares, and keeps lastDateStr across pages. allPages is
 * recomputed from each response's total and stops requests past the last page.
 */
package com.health.phone.ui.health.report.hr.list;

import callback.ResponseCallback;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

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
import com.health.phone.ui.health.report.hr.adapter.HrDaysAdapter;
import com.health.phone.ui.health.report.hr.data.HrDayItem;
import com.health.phone.ui.health.report.hr.data.HrMixedItem;
import com.health.phone.ui.health.report.util.MonthValueUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class HrMonthListActivity extends BaseTitleActivity implements ResponseCallback {

    private static final String TAG = HrMonthListActivity.class.getSimpleName();
    private List<HrMixedItem> dataList = new ArrayList<>();
    private HrDaysAdapter lineAdapter;
    private RecyclerView rv;
    private LocalDate localDate;
    /**
     * Holds the day of the last item added. It is kept across pages, so a day whose records span
     * two consecutive pages gets a single header.
     */
    private String lastDateStr = "";
    /**
     * pageSizes is the number of rows per request and currentPage is the page last asked for.
     * allPages starts at 1, so the first request for page 1 passes the page check before any total
     * is known.
     */
    private int pageSizes = 20,currentPage = 1,allPages = 1;
    private SmartRefreshLayout srl;

    public void bindView() {
        initView();
        getDataFromServer(localDate, currentPage);
    }

    private void getDataFromServer(LocalDate localDate, int pageNo) {
        BaseLOG.info(TAG, "从服务获取第" + pageNo + "页");
        // A page past allPages is not requested. The footer is finished and marked as having no
        // more data instead, so further pull-ups do nothing.
        if (pageNo <= allPages) {
            // The range runs from the 1st of the date's month to the 1st of the next month. For
            // example, any day in March gives the 1st of March to the 1st of April.
            LocalDate begin = localDate.withDayOfMonth(1);
            String beginTime = begin.format(DateFormater.isoDate);
            String endTime = begin.plusMonths(1).format(DateFormater.isoDate);

            NetAction.getHeartRateList(pageNo, pageSizes, beginTime, endTime, this);
        } else {
            BaseLOG.info(TAG, "分页加载完毕");
            srl.finishLoadMore();
            srl.finishLoadMoreWithNoMoreData();
        }
    }

    public void initView() {
        setContentView(LayoutRes.activity_hr_month_list);
        // The date must be read here, before the title and the first request in bindView use it.
        localDate = (LocalDate) getIntent().getSerializableExtra("date");
        if (localDate != null) {
            setTitle(MonthValueUtil.getMonthName(this, localDate.getMonthValue()) + getString(StringResources.hr_data));
        }

        rv = findViewById(ResourceIds.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        lineAdapter = new HrDaysAdapter(this, dataList);
        rv.setAdapter(lineAdapter);

        srl = findViewById(ResourceIds.smart_refresh_layout);
        // 设置ClassicsFooter为footer
        ClassicsFooter footer = new ClassicsFooter(this);
        srl.setRefreshFooter(footer);

        // Only pull-up paging is enabled; pull-down refresh is switched off.
        srl.setEnableRefresh(false);
        
        srl.setEnableLoadMore(true);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. response lowers it again if the request
                // fails or returns no rows.
                currentPage++;
                getDataFromServer(localDate, currentPage);

                BaseLOG.info(TAG, "上拉加载 currentPage " + currentPage);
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
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);

        if (urlId == StringResources.get_hr_list && resCode == 200 && data != null) {
            // The page count is recomputed on each reply. For example, a total of 45 at 20 per
            // page gives ceil(2.25) = 3 pages.
            int total = JSON.parseObject(data.toString()).getIntValue("total");
            allPages = (int) Math.ceil((float) total / pageSizes);

            JSONArray array = JSON.parseObject(data.toString()).getJSONArray("rows");
            // Non-empty rows go on to parsing and the method returns. An error code, a null body,
            // empty rows or a different URL id falls through.
            if (!array.isEmpty()) {
                handleData(array);
                return;
            }
        }
        // Lowering the page lets the next pull-up ask for the same page again.
        // finishLoadMore(false) ends the footer animation as failed.
        if (urlId == StringResources.get_hr_list) {
            currentPage--;
            srl.finishLoadMore(false);
        }
    }

    public void handleData(JSONArray array) {
        List<HrDayItem> list = new ArrayList<>();
        android.os.Handler handler = new Handler();
        // Parsing runs later as a message on the looper of the calling thread. Each row must be a
        // JSON object, or the cast throws.
        handler.post(() -> {
            for (int i = 0; i < array.size(); i++) {
                list.add(BaseJsonUtils.parseObject(((JSONObject) array.get(i)).toString(), HrDayItem.class));
            }
            BaseLOG.info(TAG, "解析到的数据 list " + list.size());
            processData(list);
        });
    }

    /**
     * Builds the mixed list. For example, records on day A at 08:00 and 12:00 followed by one on
     * day B add header A, two rows, header B and one row: five entries. Headers merge only for
     * consecutive records, so a day that reappears after another day gets a second header.
     */
    private void processData(List<HrDayItem> list) {
        if (list.isEmpty()) {
            return;
        }

        for (HrDayItem item : list) {
            // checkTime must match DateFormater.dateTime or the parse throws. Only the date part
            // is compared, to decide whether a new header is needed.
            LocalDateTime dateTime = LocalDateTime.parse(item.getCheckTime(), DateFormater.dateTime);
            String dateStr = dateTime.format(DateFormater.isoDate);

            if (!dateStr.equals(lastDateStr)) {
                // A header entry (type 0) carries only the record's checkTime. The record itself
                // follows as a type 1 entry.
                HrMixedItem item0 = new HrMixedItem(0, item.getCheckTime(), null);
                dataList.add(item0);
                lastDateStr = dateStr;
            }
            dataList.add(new HrMixedItem(1, null, item));
        }

        // 更新适配器
        lineAdapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            srl.finishLoadMoreWithNoMoreData();
        } else {
            srl.finishLoadMore();
        }
    }
}
