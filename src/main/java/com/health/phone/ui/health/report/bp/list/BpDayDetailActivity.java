/*
 * Shows every blood-pressure reading of one day as a list that loads 20 rows per page on pull-up.
 * onCreate builds the views and asks for page 1. Each pull-up raises currentPage and asks for the
 * next page unless that passes allPages. Replies arrive in response, which recomputes allPages
 * from the total and hands non-empty rows to handleData, which appends them to the list the
 * adapter reads. A failed or empty reply lowers currentPage again, so the same page is asked for
 * on the next pull.
 */
package com.health.phone.ui.health.report.bp.list;

import app.resources.StringResources;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import callback.ResponseCallback;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.annotation.SuppressLint;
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
import com.health.phone.ui.device.activity.MeasureBPResultActivity;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bp.adapter.BpDayAdapter;
import com.health.phone.ui.health.report.bp.data.BpDayItem;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class BpDayDetailActivity extends BaseTitleActivity implements ResponseCallback {

    private static final String TAG = BpDayDetailActivity.class.getSimpleName();

    /**
     * Owned by this screen and handed to BpDayAdapter in bindView, so appending here and calling
     * notifyDataChanged is how new rows reach the screen.
     */
    private ArrayList<BpDayItem> list;
    private BpDayAdapter adapter;
    private RecyclerView rv;
    private TextView tvDate;
    private LocalDate localDate;
    private SmartRefreshLayout srl;
    private int pageSizes = 20;
    private int currentPage = 1;
    /**
     * Starts at 1 until a reply sets the real page count from total.
     */
    private int allPages = 1;
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    /**
     * 网络数据更新和分页加载
     */
    private void getDataFromServer(LocalDate selectedDate, int currentPage){

        BaseLOG.e(TAG,"从服务获取第" + currentPage + "页");
        // Pages past allPages are not requested; the footer is closed and switched to its
        // no-more-data state instead.
        if(currentPage <= allPages){
            String startBody = selectedDate.format(DateFormater.isoDate);
            // The query spans from the chosen day to the following day, both as ISO dates, so only
            // that one day's readings are requested.
            String endBody = selectedDate.plusDays(1).format(DateFormater.isoDate);
            NetAction.getBloodPressureList(currentPage, pageSizes, startBody, endBody, this);
        }else {
            BaseLOG.e(TAG,"分页加载完毕");

            srl.finishLoadMore();
            srl.finishLoadMoreWithNoMoreData();
        }

    }

    /**
     * Unlike getDataFromServer, it skips the allPages check, since no total is known before the
     * first reply.
     */
    private void initDataFromServer(LocalDate selectedDate, int currentPage){
        BaseLOG.e(TAG,"首次从服务器加载数据");

        String startBody = selectedDate.format(DateFormater.isoDate);
        String endBody = selectedDate.plusDays(1).format(DateFormater.isoDate);
        NetAction.getBloodPressureList(currentPage, pageSizes, startBody, endBody, this);

    }

    @SuppressLint("NotifyDataSetChanged")
    public void handleData(JSONArray rows) {

        // Posts the work to a Handler bound to the calling thread's Looper, so parsing, the list
        // update and the footer close run after response returns.
        new Handler().post(() -> {

            List<BpDayItem> itemList = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject item = (JSONObject) rows.get(i);
                // Each row is turned back into JSON text and mapped onto a BpDayItem.
                BpDayItem bpDayItem = BaseJsonUtils.parseObject(item.toString(), BpDayItem.class);
                itemList.add(bpDayItem);
            }
            list.addAll(itemList);
            adapter.notifyDataChanged();

            srl.finishLoadMore();

        });
    }


    public void bindView() {
        setTitle(getString(StringResources.bp_data_day_list));
        setContentView(LayoutRes.activity_bp_detail_day);

        tvDate = findViewById(ResourceIds.tv_date);
        Intent intent = getIntent();
        // The caller must put a LocalDate under date; a missing extra leaves localDate null, and
        // the format call below throws.
        localDate = (LocalDate) intent.getSerializableExtra("date");
        String dateStr = localDate.format(DateFormater.chineseDateShort);
        if (dateStr != null) {
            tvDate.setText(dateStr);
        }

        rv = findViewById(ResourceIds.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));

        list = new ArrayList<>();
        adapter = new BpDayAdapter(this, list);
        adapter.setClickListener(new BpDayAdapter.DayItemClickListener() {
            @Override
            public void onItemClick(BpDayItem bpDayItem) {
            }
        });
        rv.setAdapter(adapter);

        srl = findViewById(ResourceIds.smart_refresh_layout);
        srl.setRefreshFooter(new ClassicsFooter(this)); // 使用经典上拉加载样式
        // Only pull-up loading is turned on; pull-down refresh is off, so rows are never reloaded
        // from page 1 here.
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(true);


        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request; response lowers it again if that
                // page fails or comes back empty.
                currentPage++;
                getDataFromServer(localDate,currentPage);
                BaseLOG.e(TAG,"上拉加载 currentPage " + currentPage );
            }
        });

        initDataFromServer(localDate,currentPage);
    }


    public void goResult(BpDayItem item){

        Intent intent = new Intent(BpDayDetailActivity.this, MeasureBPResultActivity.class);

        // Each text value must hold a plain integer, since Integer.parseInt throws
        // NumberFormatException on anything else, null included.
        int sysBlood = Integer.parseInt(item.getBloodSys());
        int diaBlood = Integer.parseInt(item.getBloodDia());
        int pr = Integer.parseInt(item.getHeartRate());

        intent.putExtra("sysBlood",sysBlood);
        intent.putExtra("diaBlood",diaBlood);
        intent.putExtra("pr",pr);
        startActivity(intent);

    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {

        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg  + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only a successful blood-pressure list reply with data is handled. A failed or empty
        // blood-pressure list reply ends the load-more and steps back the page for a retry.
        if(urlId == StringResources.get_bp_list && resCode == 200 && data != null){

            total = JSON.parseObject(data.toString()).getIntValue("total");
            // Rounds up to whole pages of 20: a total of 45 gives 45/20 = 2.25, so 3 pages; a
            // total of 0 gives 0 pages.
            allPages =  (int) Math.ceil((float) total/pageSizes);

            JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");

            if(!rows.isEmpty()){
                handleData(rows);
            }else {
                currentPage--;
                srl.finishLoadMore();
            }

        }else if(urlId == StringResources.get_bp_list){
            currentPage--;
            srl.finishLoadMore();
        }
    }
}
