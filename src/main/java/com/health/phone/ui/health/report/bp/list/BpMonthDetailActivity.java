/*
 * Lists one month's blood-pressure readings grouped under day headings, loading 20 readings per
 * page on pull-up. onCreate runs initView to set up the screen and then asks for page 1. response
 * turns a good reply into a page count and hands the rows to handleData, which parses them and
 * passes them to processData. processData appends a header row whenever a reading's day differs
 * from the last one seen, then the reading itself, to dataList, which BpDaysAdapter shows. Headers
 * group correctly only when readings arrive ordered by day, since only the last day is compared.
 */
package com.health.phone.ui.health.report.bp.list;

import app.resources.StringResources;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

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
import com.health.phone.ui.health.report.util.MonthValueUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class BpMonthDetailActivity extends BaseTitleActivity implements ResponseCallback {

    private static final String TAG = BpMonthDetailActivity.class.getSimpleName() + "...";


    /**
     * Mixed list of header and reading rows; BpDaysAdapter gets this same instance, so rows are
     * only ever appended here and then notified.
     */
    private List<BpMixedItem> dataList = new ArrayList<>();
    private BpDaysAdapter lineAdapter;
    private RecyclerView rv;
    private LocalDate localDate;
    private SmartRefreshLayout srl;

    /**
     * ISO day of the last header added; it carries over between pages, so a day that continues
     * onto the next page gets no second header.
     */
    private String lastDateStr = "";

    private int pageSizes = 20;
    private int currentPage = 1;
    private int allPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    public void bindView() {
        initView();
        // initView must run first, as it sets localDate and srl, which the request path uses.
        getDataFromServer(localDate,currentPage);
    }

    public void handleData(JSONArray rows) {

        List<BpDayItem> list = new ArrayList<>();
        // The rows are parsed and merged in a task posted to a Handler on the calling thread's
        // Looper, after response has returned.
        new Handler().post(() -> {

            for (int i = 0; i < rows.size(); i++) {
                JSONObject item = (JSONObject) rows.get(i);
                BpDayItem bpDayItem = BaseJsonUtils.parseObject(item.toString(), BpDayItem.class);
                list.add(bpDayItem);
            }
            BaseLOG.e(TAG, "解析到的数据 list " + list.size()  );

            processData(list) ;

        });

    }

    /**
     * 网络数据更新和分页加载
     */
    private void getDataFromServer(LocalDate selectedDate, int currentPage){

        BaseLOG.e(TAG,"从服务获取第" + currentPage + "页");
        if(currentPage <= allPages){

            // Any day of the month is moved to the 1st, and the range ends on the 1st of the next
            // month, so a date of the 17th queries the whole month containing it.
            LocalDate firstDayOfMonth = selectedDate.withDayOfMonth(1);
            String startBody = firstDayOfMonth.format(DateFormater.isoDate);
            String endBody = firstDayOfMonth.plusMonths(1).format(DateFormater.isoDate);

            BaseLOG.e(TAG,"begin:" + startBody + " end:" + endBody);

            NetAction.getBloodPressureList(currentPage, pageSizes, startBody, endBody, this);
        }else {
            BaseLOG.e(TAG,"分页加载完毕");
            srl.finishLoadMoreWithNoMoreData();
        }
    }



    public void initView() {
        setContentView(LayoutRes.activity_bp_detail_month);

        Intent intent = getIntent();
        localDate = (LocalDate) intent.getSerializableExtra("date");
        // A missing date extra falls back to today, so the screen shows the current month.
        if (localDate == null) {
            localDate = LocalDate.now();
        }
        BaseLOG.e(TAG, "localDate " + localDate  );

        String monthName = MonthValueUtil.getMonthName(this, localDate.getMonthValue());
        setTitle(monthName + getString(StringResources.bp_data));

        rv = findViewById(ResourceIds.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        lineAdapter = new BpDaysAdapter(this, dataList);
        rv.setAdapter(lineAdapter);


        srl = findViewById(ResourceIds.smart_refresh_layout);
        srl.setRefreshFooter(new ClassicsFooter(this)); // 使用经典上拉加载样式
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(true);


        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                getDataFromServer(localDate,currentPage);
                BaseLOG.e(TAG,"上拉加载 currentPage " + currentPage );
            }
        });

    }


    /**
     * 处理数据
     */
    private void processData(@NonNull List<BpDayItem> newData){

        if (newData.isEmpty()) return;

        for (BpDayItem item : newData) {

            // checkTime must match DateFormater.dateTime; otherwise parse throws, the loop stops
            // there, and notifyDataChanged is not reached.
            LocalDateTime dt = LocalDateTime.parse(item.getCheckTime(), DateFormater.dateTime);
            String newDateString = dt.format(DateFormater.isoDate);

            // Example: readings at 08:00 and 20:00 on one day and 09:00 on the next give header,
            // reading, reading, header, reading, five rows in all.
            if (!newDateString.equals(lastDateStr)) {
                // 新日期，先添加一个日期标题
                BpMixedItem date = new BpMixedItem(BpMixedItem.TYPE_DATE, item.getCheckTime(), null);
                dataList.add(date);
                lastDateStr = newDateString;
            }
            BpMixedItem content = new BpMixedItem(BpMixedItem.TYPE_CONTENT, null, item);
            dataList.add(content);
        }

        // One notify after the whole page is merged, then the footer is closed so the next pull-up
        // can fire.
        lineAdapter.notifyDataChanged();

        if (newData.isEmpty()  ) {
            srl.finishLoadMoreWithNoMoreData();
        } else {
            srl.finishLoadMore();
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {

        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg  + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if(urlId == StringResources.get_bp_list && resCode == 200 && data != null){

            int total = JSON.parseObject(data.toString()).getIntValue("total");
            allPages =  (int) Math.ceil((float) total/pageSizes);

            JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");

            if(!rows.isEmpty()){
                handleData(rows);
            } else {
                // An empty page ends loading for good. A failed request instead steps currentPage
                // back and closes the footer as failed, so the same page is tried again.
                srl.finishLoadMoreWithNoMoreData();
            }
        } else if (urlId == StringResources.get_bp_list) {
            currentPage--;
            srl.finishLoadMore(false);
        }
    }
}
