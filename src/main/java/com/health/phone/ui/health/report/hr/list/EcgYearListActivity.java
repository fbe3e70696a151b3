/*
 * Shows one year of ECG records as a list of expandable month rows and loads each month's day
 * records on demand. Start-up requests the monthly summary for the year of the "date" extra, or of
 * today if it is absent, and each summary row becomes one month item. Tapping a collapsed month
 * with no records fetches its first page, and scrolling inside an expanded month fetches later
 * pages. Both detail fetches reply through response, which writes into the item at
 * currentClickPosition, so that index must be set before each request.
 */
package com.health.phone.ui.health.report.hr.list;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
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
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.hr.adapter.EcgExpandedAdapter;
import com.health.phone.ui.health.report.hr.data.EcgDayItem;
import com.health.phone.ui.health.report.hr.data.EcgExpandedItem;
import com.health.phone.ui.health.report.hr.data.HrExpandedItem;
import com.health.phone.ui.health.report.hr.detail.EcgDetailActivity;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own adapter listener and network callback, so replies for both request types
 * reach the single response method and are told apart by urlId.
 */
public class EcgYearListActivity extends BaseTitleActivity implements EcgExpandedAdapter.OnExpandListener, EcgExpandedAdapter.OnItemClickListener, ResponseCallback {
    private static final String TAG = EcgYearListActivity.class.getSimpleName() + "...";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EcgExpandedAdapter adapter;
    private List<EcgExpandedItem> expandedList;
    /**
     * Backing list shared with the adapter; it is only appended to and its items are changed in
     * place, never replaced, so adapter notifications keep pointing at the same objects.
     */
    private List<EcgExpandedItem> list = new ArrayList<>();
    private LinearLayout llSticky;
    private LinearLayout llStickyContent;
    private TextView tvAvgHr;
    /**
     * Index of the month whose detail reply is awaited; it is -1 until a tap or scroll sets it,
     * and processData and resetPaging index list with it.
     */
    private int currentClickPosition = -1;
    private int firstPosition;
    private int lastPosition;
    private String lastDateStr = "";
    /**
     * Records per detail page; it is also used to turn a month's record count into its page total.
     */
    private int loadSize = 20;
    private int currentPage = 1;
    /**
     * Upper page bound checked by getDataFromServer; it is set from the scrolled item's allPage
     * before each scroll request and recomputed from the total in each detail reply.
     */
    private int pageSize = 1;
    private DialogLoading loading;
    private TextView tvMonth;
    private TextView tvTotal;
    private LocalDate localDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    @Override
    public void onItemClick(int position) {
        currentClickPosition = position;
        EcgExpandedItem expandedItem = list.get(position);
        // Only a collapsed month with no loaded records triggers a fetch, so reopening a month
        // that already holds records sends no request.
        if (!expandedItem.isExpanded() && expandedItem.getContentItems().isEmpty()) {
            getInitDataFromServer(expandedItem.getDate());
        }
    }

    private void getDataFromServer(HrExpandedItem hrExpandedItem) {
    }

    private void getDataFromServer(String monthStr, int page) {
        BaseLOG.info(TAG, "从服务获取第" + page + "页");
        // Pages past the bound only log, e.g. with pageSize 3 a request for page 4 sends nothing
        // and shows no dialog.
        if (page <= pageSize) {
            showDialog();

            // monthStr must be in ISO yyyy-MM form for YearMonth.parse; the range runs from the
            // first of that month to the first of the next month, e.g. February spans the first of
            // February to the first of March.
            YearMonth yearMonth = YearMonth.parse(monthStr);
            LocalDate firstDay = yearMonth.atDay(1);
            String begin = firstDay.format(DateFormater.isoDate);
            String end = firstDay.plusMonths(1).format(DateFormater.isoDate);
            BaseLOG.info(TAG, "begin:" + begin + " end:" + end);
            NetAction.getHeartEcgDetail(begin, end, page, loadSize, this);
        } else {
            BaseLOG.info(TAG, "分页加载完毕");
        }
    }

    @Override
    public void onItemClick(EcgDayItem ecgDayItem) {
        Intent intent = new Intent(this, EcgDetailActivity.class);
        intent.putExtra("item", ecgDayItem);
        startActivity(intent);
    }

    /**
     * Always requests page 1 without the pageSize check, so a tapped month loads even while
     * pageSize still holds another month's bound.
     */
    private void getInitDataFromServer(String monthStr) {
        showDialog();
        YearMonth yearMonth = YearMonth.parse(monthStr);
        LocalDate firstDay = yearMonth.atDay(1);

        String begin = firstDay.format(DateFormater.isoDate);
        String end = firstDay.plusMonths(1).format(DateFormater.isoDate);
        BaseLOG.debug(TAG, "begin:" + begin + " end:" + end);
        NetAction.getHeartEcgDetail(begin, end, 1, loadSize, this);
    }

    private void getMonthDataFromServer(LocalDate date) {
        // Covers the whole calendar year of date, from its first day up to the first day of the
        // following year; no loading dialog is shown for this request.
        LocalDate startDate = date.withDayOfYear(1);

        String begin = startDate.format(DateFormater.isoDate);
        String end = startDate.plusYears(1).format(DateFormater.isoDate);
        NetAction.getHeartEcgMonthly(begin, end, this);
    }

    private void handleMonthData(String responseJson) {
        JSONObject jsonObject = JSON.parseObject(responseJson);
        JSONArray jsonArray = jsonObject.getJSONArray("rows");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            int avgHeartRate = object.getIntValue("avgHeartRate");
            String checkTime = object.getString("checkTime");
            int num = object.getIntValue("num");

            EcgExpandedItem expandedItem = new EcgExpandedItem();
            expandedItem.setTotal(num);
            expandedItem.setDate(checkTime);
            expandedItem.setAvgHr(avgHeartRate);
            expandedItem.setCurPage(1);
            // Float division before ceil keeps a partial last page, e.g. num 45 with loadSize 20
            // gives ceil(2.25) = 3, while num 0 gives 0 pages.
            int allPage = (int) Math.ceil(num / (float) loadSize);
            expandedItem.setAllPage(allPage);
            list.add(expandedItem);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands the parsed records to the item at currentClickPosition and clears its loading flag so
     * that onScroll may request the next page; an empty batch returns before touching the item.
     */
    private void processData(List<EcgDayItem> dayItems) {
        if (dayItems.isEmpty()) {
            return;
        }

        list.get(currentClickPosition).updateContentItems(dayItems);
        adapter.notifyItemChanged(currentClickPosition);
        list.get(currentClickPosition).setLoading(false);
    }

    /**
     * Undoes the page increment made in onScroll when a detail request fails, so the same page is
     * requested again on the next scroll; a tap-started request never set loading, so nothing
     * changes then.
     */
    private void resetPaging() {
        EcgExpandedItem item = list.get(currentClickPosition);
        if (item.isLoading()) {
            item.setLoading(false);
            item.setCurPage(item.getCurPage() - 1);
            adapter.notifyItemChanged(currentClickPosition);
        }
    }

    public void bindView() {
        initView();
    }

    public void dismissDialog() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void handleJsonArray(JSONArray rows) {
        List<EcgDayItem> dayItems = new ArrayList<>();
        // The no-argument Handler binds to the calling thread's Looper, so parsing and processData
        // run later on that thread rather than inside the callback.
        Handler handler = new Handler();
        handler.post(() -> {
            for (int i = 0; i < rows.size(); i++) {
                EcgDayItem item = (EcgDayItem) BaseJsonUtils.fromJson(rows.get(i).toString(), EcgDayItem.class);
                dayItems.add(item);
            }
            processData(dayItems);
        });
    }

    public void initRecyclerView() {
        recyclerView = findViewById(ResourceIds.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EcgExpandedAdapter(this, list);
        adapter.setOnExpandListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScroll();
            }
        });
    }

    public void initView() {
        setContentView(LayoutRes.activity_ecg_year_list);
        localDate = (LocalDate) getIntent().getSerializableExtra("date");
        if (localDate == null) {
            localDate = LocalDate.now();
        }
        setTitle(localDate.getYear() + getString(StringResources.public_year) + getString(StringResources.ecg_collection));

        llSticky = findViewById(ResourceIds.ll_sticky);
        llStickyContent = findViewById(ResourceIds.ll_sticky_content);
        llStickyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses the month pinned at the top and scrolls back to its header row.
                if (firstPosition != -1) {
                    EcgExpandedItem item = list.get(firstPosition);
                    item.setExpanded(false);
                    adapter.notifyItemChanged(firstPosition);
                    recyclerView.scrollToPosition(firstPosition);
                }
            }
        });
        tvMonth = findViewById(ResourceIds.tv_measure_month);
        tvTotal = findViewById(ResourceIds.tv_measure_count);
        tvAvgHr = findViewById(ResourceIds.tv_avg_hr);
        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogLight);
        initRecyclerView();

        getMonthDataFromServer(localDate);
    }

    public void onScroll() {
        firstPosition = layoutManager.findFirstVisibleItemPosition();
        lastPosition = layoutManager.findLastVisibleItemPosition();
        // Index of the last row; the two branches below split on whether the top visible row is
        // that last row.
        int itemCount = layoutManager.getItemCount() - 1;
        BaseLOG.info(TAG, "firstPosition " + firstPosition);
        BaseLOG.info(TAG, "lastPosition " + lastPosition);
        BaseLOG.info(TAG, "getItemCount " + layoutManager.getItemCount());

        if (firstPosition != -1 && firstPosition < itemCount) {
            EcgExpandedItem item = list.get(firstPosition);
            if (item.isExpanded()) {
                // Posting to the main looper defers the header update and any page request until
                // after the current scroll callback.
                new Handler(Looper.getMainLooper()).post(() -> {

                    llSticky.setVisibility(View.VISIBLE);
                    YearMonth ym = YearMonth.parse(item.getDate());
                    tvMonth.setText(ym.format(DateFormater.chineseMonthShort));
                    tvTotal.setText(String.valueOf(item.getTotal()));
                    tvAvgHr.setText(String.valueOf(item.getAvgHr()));
                    // A next page is requested only while pages remain, at least two rows are
                    // visible and no request for this month is pending, e.g. curPage 1 of allPage
                    // 3 moves to page 2.
                    if (item.getCurPage() < item.getAllPage() && lastPosition >= firstPosition + 1 &&!item.isLoading()) {
                        item.setLoading(true);
                        list.get(firstPosition).setCurPage(item.getCurPage() + 1);
                        adapter.notifyItemChanged(firstPosition);
                        BaseLOG.info(TAG, "更新页数 " + item.getCurPage());
                        // currentClickPosition and pageSize are set before the call because the
                        // reply handler writes into that index and getDataFromServer checks the
                        // bound.
                        currentClickPosition = list.indexOf(item);
                        pageSize = item.getAllPage();
                        getDataFromServer(item.getDate(), item.getCurPage());
                    }
                });
            } else {
                llSticky.setVisibility(View.GONE);
            }
        } else if (firstPosition != -1 && firstPosition == itemCount) {
            BaseLOG.debug(TAG,"2");
            EcgExpandedItem item = list.get(firstPosition);
            if (item.isExpanded()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    llSticky.setVisibility(View.VISIBLE);
                    YearMonth ym = YearMonth.parse(item.getDate());
                    tvMonth.setText(ym.format(DateFormater.chineseMonthShort));
                    tvTotal.setText(String.valueOf(item.getTotal()));
                    tvAvgHr.setText(String.valueOf(item.getAvgHr()));
                    // Here the list must already be scrolled to the bottom, because an expanded
                    // last month has no later row to bring into view.
                    if (!recyclerView.canScrollVertically(1) && item.getCurPage() < item.getAllPage() && !item.isLoading()) {
                        item.setLoading(true);
                        list.get(firstPosition).setCurPage(item.getCurPage() + 1);
                        adapter.notifyItemChanged(firstPosition);
                        BaseLOG.info(TAG, "更新页数 " + item.getCurPage());
                        currentClickPosition = list.indexOf(item);
                        pageSize = item.getAllPage();
                        getDataFromServer(item.getDate(), item.getCurPage());
                    }
                });
            } else {
                BaseLOG.debug(TAG,"3");
                llSticky.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void response(int resCode, String msg, Object obj, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + obj + " urlId:" + urlId + " connectedId:" + connectedId);
        // Runs for every reply, including the monthly one that never showed the dialog;
        // dismissDialog tolerates a dialog that is not showing.
        dismissDialog();
        if (urlId == StringResources.get_heart_eccg_detail) {
            if (resCode == 200 && obj != null) {
                JSONObject jsonObject = JSON.parseObject(obj.toString());
                int total = jsonObject.getIntValue("total");
                // pageSize is recomputed from each detail reply; for example, total 41 gives
                // ceil(41 / 20) = 3. Replies that are not 200, or have no body, roll back a pending page.
                pageSize = (int) Math.ceil((double) total / loadSize);
                BaseLOG.debug(TAG, "解析的count:" + total + " pageSize:" + pageSize);
                JSONObject data = JSON.parseObject(obj.toString());
                JSONArray rows = data.getJSONArray("rows");
                // An empty rows array leaves the list and the item's state unchanged.
                if (!rows.isEmpty()) {
                    handleJsonArray(rows);
                }
            } else {
                resetPaging();
            }
        } else if (urlId == StringResources.get_heart_ecg_monthly) {
            if (resCode == 200 && obj != null) {
                handleMonthData(obj.toString());
            }
        }
    }

    public void showDialog() {
        // The isShowing check keeps a second request from calling show again on a dialog that is
        // already visible.
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }
}
