/*
 * Lists a year's monthly blood-pressure summaries, passed in through the "data" extra, and loads
 * each month's readings into it on demand. Tapping a collapsed month with no readings records its
 * position in currentClickPosition and requests that month's first page. Scrolling near the end of
 * an expanded month raises its childCurrentPage, sets its loading flag and requests the next page.
 * response passes a successful non-empty page through handleData to processData, which appends the
 * rows to the month at currentClickPosition and clears the flag; any other result rolls that
 * month's page back. A sticky header mirrors the expanded month at the top of the list and
 * collapses it when tapped.
 */
package com.health.phone.ui.health.report.bp.list;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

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
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bp.adapter.BpMonthAdapter;
import com.health.phone.ui.health.report.bp.data.BpDayItem;
import com.health.phone.ui.health.report.bp.data.BpMonthItem;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class BpYearDetailActivity extends BaseTitleActivity implements ResponseCallback {
    private static final String TAG = BpYearDetailActivity.class.getSimpleName() + "...";

    private LocalDate localDate;

    /**
     * Month items shown by the adapter; the scroll and click code index this list with adapter
     * positions.
     */
    private List<BpMonthItem> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BpMonthAdapter adapter;
    /**
     * First and last visible adapter positions, refreshed on every scroll and read by the header
     * click and the page loads.
     */
    private int firstPosition, lastPosition;
    /**
     * Month that the next response's rows are appended to; it stays -1 until a month is tapped or
     * paged.
     */
    private int currentClickPosition = -1;
    private LinearLayout llHeader, llHeaderContent;
    private TextView tvMonth, tvTotal, tvAvgBp, tvAvgHr;
    private String lastDateStr = "";
    private int pageSizes = 20;
    private int currentPage = 1;
    /**
     * Overwritten by every response's total, so it holds the page count of whichever month
     * answered last.
     */
    private int allPages = 1;


    /**
     * Paged load for an expanded month, bounded by that month's own page count. `allPages`
     * reflects whichever response came last and bounds only a month not in the list.
     */
    private void getDataFromServer(String yearMonth, int page) {
        BaseLOG.e(TAG, "从服务获取第" + page + "页");
        if (hasPage(yearMonth, page)) {
            YearMonth month = YearMonth.parse(yearMonth);
            LocalDate monthStart = month.atDay(1);

            String begin = monthStart.format(DateFormater.isoDate);
            String end = monthStart.plusMonths(1).format(DateFormater.isoDate);
            BaseLOG.e(TAG, "begin:" + begin + " end:" + end);
            NetAction.getBloodPressureList(page, pageSizes, begin, end, this);
        } else {
            BaseLOG.e(TAG, "分页加载完毕");

        }
    }

    /**
     * The first month whose date string equals yearMonth decides the result; a month not in the
     * list falls back to allPages.
     */
    private boolean hasPage(String yearMonth, int page) {
        for (BpMonthItem item : list) {
            if (yearMonth.equals(item.getDate())) {
                return page <= item.getChildTotalPages();
            }
        }
        return page <= allPages;
    }

    /**
     * Always asks for currentPage, which stays 1 in this class, so this is the first-page load for
     * a tapped month.
     */
    private void getDataFromServer(String yearMonth) {
        YearMonth month = YearMonth.parse(yearMonth);
        // A "yyyy-MM" string gives day 1 of that month as begin and day 1 of the next month as
        // end.
        LocalDate monthStart = month.atDay(1);
        String begin = monthStart.format(DateFormater.isoDate);
        String end = monthStart.plusMonths(1).format(DateFormater.isoDate);
        BaseLOG.e(TAG, "begin:" + begin + " end:" + end);
        NetAction.getBloodPressureList(currentPage, pageSizes, begin, end, this);
    }


    /**
     * Relies on currentClickPosition still naming the month that sent the request when the posted
     * parse runs, because the rows go to whatever month sits at that index.
     */
    private void processData(List<BpDayItem> list) {
        if (list.isEmpty()) return;
        List<BpDayItem> originList = BpYearDetailActivity.this.list.get(currentClickPosition).getDayList();
        originList.addAll(list);
        BpYearDetailActivity.this.list.get(currentClickPosition).setDayList(originList);
        // Rebinding only that row shows the new readings without rebuilding the other months.
        adapter.notifyItemChanged(currentClickPosition);
        // Clearing the flag after the append lets the scroll listener request the following page.
        BpYearDetailActivity.this.list.get(currentClickPosition).setLoading(false);
    }


    public void bindView() {
        initView();
        initRecyclerView();
    }

    public void handleData(JSONArray dataArray) {
        List<BpDayItem> list = new ArrayList<>();
        // A no-arg Handler posts the parsing to the Looper of the thread calling handleData.
        Handler mainHandler = new Handler();
        mainHandler.post(() -> {
            for (int i = 0; i < dataArray.size(); i++) {
                Object obj = dataArray.get(i);
                BpDayItem bpDayItem = BaseJsonUtils.parseObject(((JSONObject) obj).toString(), BpDayItem.class);
                list.add(bpDayItem);
            }
            BaseLOG.e(TAG, "解析到的数据 list " + list.size());
            processData(list);
        });
    }

    public void initRecyclerView() {
        // Unchecked cast of the Serializable extra; a null or empty list leaves the screen with no
        // months.
        List<BpMonthItem> monthList = (List<BpMonthItem>) getIntent().getSerializableExtra("data");
        recyclerView = findViewById(ResourceIds.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (monthList != null && !monthList.isEmpty()) {
            list.addAll(monthList);
        }
        adapter = new BpMonthAdapter(this, list);
        adapter.setClickListener(new BpMonthAdapter.MonthItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BaseLOG.e(TAG, "clickPosition " + position);
                BpMonthItem item = list.get(position);
                // Only a collapsed month with no readings loaded triggers a request; a month that
                // already holds readings sends none here.
                if (!item.isExpanded() && item.getDayList().isEmpty()) {
                    currentClickPosition = position;
                    getDataFromServer(item.getDate());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private void updateHeaderMonth(BpMonthItem item) {
                tvMonth.setText(YearMonth.parse(item.getDate()).format(DateFormater.chineseMonthShort));
                tvTotal.setText(String.valueOf(item.getTotal()));
                tvAvgBp.setText(item.getAvgSys() + "/" + item.getAvgDia());
                tvAvgHr.setText(item.getAvgHr());
                llHeader.setVisibility(View.VISIBLE);


                // Pages only when the top month is followed by exactly one more visible row (last
                // equals first + 1), more pages remain and no load is running; for example
                // childCurrentPage 1 of 3 becomes 2 and page 2 is requested.
                if ((item.getChildCurrentPage() < item.getChildTotalPages() && lastPosition == firstPosition + 1)
                        && !item.isLoading()) {
                    item.setLoading(true);
                    currentClickPosition = list.indexOf(item);
                    // The page is raised before the request, and response lowers it again if the
                    // load fails or comes back empty.
                    list.get(firstPosition).setChildCurrentPage(item.getChildCurrentPage() + 1);
                    adapter.notifyItemChanged(firstPosition);
                    BaseLOG.e(TAG, "更新页数 " + item.getChildCurrentPage());
                    getDataFromServer(item.getDate(), item.getChildCurrentPage());
                }
            }

            private void updateHeaderMonthAtEnd(BpMonthItem item, RecyclerView recyclerView) {
                // The month label here uses an inline pattern instead of the shared short
                // formatter.
                tvMonth.setText(YearMonth.parse(item.getDate()).format(DateTimeFormatter.ofPattern("MM月")));
                tvTotal.setText(String.valueOf(item.getTotal()));
                tvAvgBp.setText(item.getAvgSys() + "/" + item.getAvgDia());
                tvAvgHr.setText(item.getAvgHr());
                llHeader.setVisibility(View.VISIBLE);

                // The last month has no row after it, so paging waits until the list cannot scroll
                // down any further.
                if (!recyclerView.canScrollVertically(1)
                        && item.getChildCurrentPage() < item.getChildTotalPages()
                        && !item.isLoading()) {
                    item.setLoading(true);
                    currentClickPosition = list.indexOf(item);
                    list.get(firstPosition).setChildCurrentPage(item.getChildCurrentPage() + 1);
                    adapter.notifyItemChanged(firstPosition);
                    BaseLOG.e(TAG, "更新页数 " + item.getChildCurrentPage());
                    getDataFromServer(item.getDate(), item.getChildCurrentPage());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                adapter.getExpandedPosition();
                // Both become -1 when no item is visible, which the early return below and the
                // header click guard against.
                firstPosition = layoutManager.findFirstVisibleItemPosition();
                lastPosition = layoutManager.findLastVisibleItemPosition();
                //到底了
                int lastCanReach = layoutManager.getItemCount() - 1;
                if (firstPosition == -1) {
                    return;
                }
                // Rows above the last use the next-row test for paging, while the last row uses
                // the scroll-end test.
                if (firstPosition < lastCanReach) {
                    BpMonthItem item = list.get(firstPosition);
                    if (item.isExpanded()) {
                        // The header update is posted to the main Looper, so it runs after the
                        // current scroll callback returns.
                        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                        mainThreadHandler.post(() -> {
                            //处理更新左上角悬浮的数据
                            updateHeaderMonth(item);
                        });
                    } else {
                        // A collapsed top row gets no sticky header.
                        llHeader.setVisibility(View.GONE);
                    }
                } else if (firstPosition == lastCanReach) {
                    BpMonthItem item = list.get(firstPosition);
                    if (item.isExpanded()) {
                        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                        mainThreadHandler.post(() -> {
                            //处理更新左上角悬浮的数据
                            updateHeaderMonthAtEnd(item, recyclerView);
                        });
                    } else {
                        llHeader.setVisibility(View.GONE);
                    }
                }
            }

        });

    }

    public void initView() {
        setContentView(LayoutRes.activity_bp_detail_year);
        Intent intent = getIntent();
        localDate = (LocalDate) intent.getSerializableExtra("date");
        if (localDate == null) {
            // Without a "date" extra the title falls back to the current year.
            localDate = LocalDate.now();
        }
        setTitle(localDate.getYear() + getString(StringResources.public_year) + getString(StringResources.bp_data));
        llHeader = findViewById(ResourceIds.ll_sticky);
        llHeaderContent = findViewById(ResourceIds.ll_sticky_content);
        llHeaderContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstPosition is -1 before any scroll, or when nothing is visible.
                if (firstPosition == -1) {
                    return;
                }
                BpMonthItem item = list.get(firstPosition);
                // Tapping the sticky header collapses the month at the top and scrolls the list
                // back to that month's own row.
                item.setExpanded(false);
                adapter.notifyItemChanged(firstPosition);
                recyclerView.scrollToPosition(firstPosition);
            }
        });
        tvMonth = findViewById(ResourceIds.tv_measure_month);
        tvTotal = findViewById(ResourceIds.tv_measure_count);
        tvAvgBp = findViewById(ResourceIds.tv_avg_bp);
        tvAvgHr = findViewById(ResourceIds.tv_avg_hr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.get_bp_list && resCode == 200) {
            if (data != null) {
                int total = JSON.parseObject(data.toString()).getIntValue("total");
                // Every successful response resets allPages, whichever month sent it.
                allPages = (int) Math.ceil((float) total / pageSizes); // 向上取整
                JSONArray dataArray = JSON.parseObject(data.toString()).getJSONArray("rows");
                // An empty page, like a failed one, steps the month's page back and clears its
                // loading flag below.
                if (!dataArray.isEmpty()) {
                    handleData(dataArray);
                    return;
                }
            }
        }
        // Reached for non-200 codes, null data or empty rows; only a month still flagged as
        // loading is stepped back a page and cleared, so that page can be requested again.
        if (urlId == StringResources.get_bp_list && currentClickPosition != -1) {
            BpMonthItem item = list.get(currentClickPosition);
            if (item.isLoading()) {
                item.setChildCurrentPage(item.getChildCurrentPage() - 1);
                item.setLoading(false);
            }
        }
    }

    /**
     * Fills the list with twelve sample months counting back from the current one, each with
     * fourteen readings stamped with the present time. The averages are built by string
     * concatenation, so i = 3 gives a systolic value of "123" and a diastolic value of "83".
     */
    public void testData() {
        for (int i = 0; i < 12; i++) {
            BpMonthItem item = new BpMonthItem();
            List<BpDayItem> days = new ArrayList<>();
            item.setAvgSys("12" + i);
            item.setAvgDia("8" + i);
            item.setDate(LocalDate.now().minusMonths(i).format(DateTimeFormatter.ofPattern("yyyy-MM")));
            item.setAvgHr("7" + i);
            item.setTotal(20);
            for (int j = 0; j < 14; j++) {
                BpDayItem day = new BpDayItem();
                day.setBloodSys("120");
                day.setBloodDia("80");
                day.setCheckTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                day.setSource("1");
                day.setHeartRate("60");
                days.add(day);
            }
            item.setDayList(days);
            list.add(item);
        }
    }
}
