/*
 * Shows a year of blood oxygen readings as a list of month rows taken from the intent, loading
 * each month's daily records page by page from the server. Tapping a collapsed month with no
 * loaded days requests its first page, while scrolling requests further pages for an expanded
 * month at the top of the screen or the list's last month. requestPosition is the state shared
 * between the request side and the reply side: it names the month that incoming rows are appended
 * to. A sticky header mirrors the first visible expanded month's count and average, and tapping it
 * collapses that month. onCreate runs initView before initRecyclerView so that views exist before
 * the list is wired up.
 */
package com.health.phone.ui.health.report.bo.list;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.ResponseCallback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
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
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bo.adapter.BoMonthAdapter;
import com.health.phone.ui.health.report.bo.data.BoDayItem;
import com.health.phone.ui.health.report.bo.data.BoMonthItem;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public class BoYearDetailActivity extends BaseTitleActivity implements ResponseCallback {
    private static final String TAG = BoYearDetailActivity.class.getSimpleName() + "...";
    private LinearLayoutManager layoutManager;
    private BoMonthAdapter adapter;

    /**
     * Backing list for the adapter, filled once from the intent's month list; the adapter, the
     * listeners and the reply path all index into it by the same positions.
     */
    private List<BoMonthItem> list = new ArrayList<>();
    private List<BoMonthItem> monthList;
    //头部
    private LinearLayout llHeader, llHeaderContent;
    private TextView tvMonth, tvTotal, tvAvgBo;
    /**
     * firstPosition and lastPosition are refreshed on every scroll and read later by posted tasks
     * and by the header click; requestPosition stays -1 until the first request is made.
     */
    private int firstPosition, lastPosition, currentClickPosition = -1, requestPosition = -1;
    private LocalDate localDate;
    private String lastDateStr = "";
    /**
     * allPages only records the last reply's page count; requests are bounded by each month's
     * childTotalPages.
     */
    private int pageSizes = 20, currentPage = 1, allPages = 1;
    private RecyclerView recyclerView;

    /**
     * Fetches page 1 for the given month. The month string must be accepted by YearMonth.parse,
     * and the range runs from the month's first day up to the first day of the following month.
     */
    private void getDataFromServer(String month) {
        YearMonth yearMonth = YearMonth.parse(month);
        LocalDate firstDayOfMonth = yearMonth.atDay(1);
        String beginTime = firstDayOfMonth.format(DateFormater.isoDate);
        String endTime = firstDayOfMonth.plusMonths(1).format(DateFormater.isoDate);
        BaseLOG.e(TAG, "begin:" + beginTime + " end:" + endTime);
        NetAction.getBloodOxygenList(1, pageSizes, beginTime, endTime, this);
    }

    /**
     * The total page count of the month at requestPosition bounds the request. Pages past it are
     * not requested.
     */
    private void getDataFromServer(String month, int nextPage) {
        BaseLOG.e(TAG, "\u4ece\u670d\u52a1\u83b7\u53d6\u7b2c" + nextPage + "\u9875");
        // Needs requestPosition already set by the caller. A page past the month's childTotalPages
        // causes no request and no reply, so the loading flag set by the caller stays on.
        if (nextPage <= list.get(requestPosition).getChildTotalPages()) {
            YearMonth yearMonth = YearMonth.parse(month);
            LocalDate firstDayOfMonth = yearMonth.atDay(1);
            String beginTime = firstDayOfMonth.format(DateFormater.isoDate);
            String endTime = firstDayOfMonth.plusMonths(1).format(DateFormater.isoDate);
            BaseLOG.e(TAG, "begin:" + beginTime + " end:" + endTime);
            NetAction.getBloodOxygenList(nextPage, pageSizes, beginTime, endTime, this);
        } else {
            BaseLOG.e(TAG, "\u5206\u9875\u52a0\u8f7d\u5b8c\u6bd5");
        }
    }

    /**
     * initView calls setContentView, so it has to run before initRecyclerView looks up the
     * recycler view.
     */
    public void bindView() {
        initView();
        initRecyclerView();
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only blood oxygen list responses with code 200 and non-null data are used. Any other, or
        // an empty page, steps the requesting month's page back and clears its loading flag.
        if (urlId == StringResources.get_bo_list) {
            if (resCode == 200) {
                if (data != null) {
                    // Page count example: total 45 with pageSizes 20 gives 45 / 20 = 2.25, which
                    // rounds up to 3; a total of 0 gives 0.
                    int total = JSON.parseObject(data.toString()).getIntValue("total");
                    allPages = (int) Math.ceil((float) total / (float) pageSizes);
                    JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                    if (!rows.isEmpty()) {
                        handleData(rows);
                        return;
                    }
                }
            }
            // The scroll listener advances childCurrentPage and sets loading before it sends a
            // request, so a failed or empty reply undoes both. First-page requests from a click
            // never set loading, so nothing is rolled back for them.
            if (requestPosition != -1 && list.get(requestPosition).isLoading()) {
                BoMonthItem item = list.get(requestPosition);
                item.setChildCurrentPage(item.getChildCurrentPage() - 1);
                item.setLoading(false);
            }
        }
    }

    /**
     * Parsing and processData are posted to a Handler on the current thread's looper, so they run
     * after response returns. requestPosition is read only when the task runs.
     */
    public void handleData(JSONArray rows) {
        List<BoDayItem> getList = new ArrayList<>();
        new Handler().post(() -> {
            for (int i = 0; i < rows.size(); i++) {
                BoDayItem boDayItem = BaseJsonUtils.parseObject(((JSONObject) rows.get(i)).toString(), BoDayItem.class);
                getList.add(boDayItem);
            }
            BaseLOG.e(TAG, "解析到的数据 list " + getList.size());
            processData(getList);
        });
    }

    /**
     * New rows are appended to the month at requestPosition, the month whose page was last
     * requested, whether by a click or by the scroll listener.
     */
    private void processData(List<BoDayItem> getList) {
        // An empty batch returns here without clearing the month's loading flag.
        if (getList.isEmpty()) return;
        // The month's day list is grown in place and set back on the item, and notifyItemChanged
        // rebinds that single row so the new days are shown.
        List<BoDayItem> dayList = list.get(requestPosition).getDayList();
        dayList.addAll(getList);
        list.get(requestPosition).setDayList(dayList);
        adapter.notifyItemChanged(requestPosition);
        list.get(requestPosition).setLoading(false);

    }

    public void initRecyclerView() {
        // Unchecked cast of the serializable "data" extra. If it is null or empty, list stays
        // empty and the adapter has no rows.
        monthList = (List<BoMonthItem>) getIntent().getSerializableExtra("data");
        recyclerView = findViewById(ResourceIds.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (monthList != null && !monthList.isEmpty()) list.addAll(monthList);
        adapter = new BoMonthAdapter(this, list);
        adapter.setListener(new BoMonthAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int clickPosition) {
                currentClickPosition = clickPosition;
                BaseLOG.e(TAG, "clickPosition " + clickPosition);
                BoMonthItem boMonthItem = list.get(clickPosition);
                // Only a collapsed month with no days loaded triggers a fetch, so reopening a
                // month that already has data sends no request. The first page goes through the
                // single-argument overload, which skips the page-count check.
                if (!boMonthItem.isExpanded()) {
                    if (boMonthItem.getDayList().isEmpty()) {
                        String target = boMonthItem.getDate();
                        requestPosition = clickPosition;
                        getDataFromServer(target);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //展开的位置
                adapter.getExpandedPosition();
                //第一个可见位置
                firstPosition = layoutManager.findFirstVisibleItemPosition();
                //最后一个可见位置
                lastPosition = layoutManager.findLastVisibleItemPosition();
                //最后一项的位置
                int count = layoutManager.getItemCount() - 1;
                // count is the index of the last row. With 12 months count is 11, so firstPosition
                // 0 to 10 takes the expanded-item path and 11 takes the last-item path.
                if (firstPosition != RecyclerView.NO_POSITION) {
                    //防止越界
                    if (firstPosition < count) {
                        BoMonthItem firstVisibleItem = list.get(firstPosition);
                        //如果是展开的
                        if (firstVisibleItem.isExpanded()) {
                            // Posting moves the work out of the scroll callback, because the bind
                            // methods call notifyItemChanged and RecyclerView refuses adapter
                            // notifications while it is dispatching a scroll.
                            new Handler(Looper.getMainLooper()).post(() -> bindExpandedItem(firstVisibleItem));
                        } else {
                            llHeader.setVisibility(View.GONE);
                        }
                    } else if (firstPosition == count) {
                        BoMonthItem lastBoMonthItem = list.get(firstPosition);
                        if (lastBoMonthItem.isExpanded()) {
                            new Handler(Looper.getMainLooper()).post(() -> bindLastItem(lastBoMonthItem, recyclerView));


                        } else {
                            llHeader.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // For the last month, the next page is requested once the list can no longer scroll
            // down, meaning the user has reached the bottom.
            private void bindLastItem(BoMonthItem lastBoMonthItem, RecyclerView recyclerView) {
                YearMonth yearMonth = YearMonth.parse(lastBoMonthItem.getDate());
                tvMonth.setText(yearMonth.format(DateFormater.chineseMonthShort));
                tvTotal.setText(String.valueOf(lastBoMonthItem.getTotal()));
                tvAvgBo.setText(String.valueOf(lastBoMonthItem.getAvgBo()));
                llHeader.setVisibility(View.VISIBLE);
                //滚动加载
                if (!recyclerView.canScrollVertically(1)) {
                    //页数小于
                    if (lastBoMonthItem.getChildCurrentPage() < lastBoMonthItem.getChildTotalPages()) {
                        int nextPage = lastBoMonthItem.getChildCurrentPage() + 1;
                        // The loading flag blocks repeated requests while scroll events keep
                        // arriving and a reply is still pending. The page number is raised before
                        // the request so the request asks for that page.
                        if (!lastBoMonthItem.isLoading()) {
                            lastBoMonthItem.setLoading(true);
                            list.get(firstPosition).setChildCurrentPage(nextPage);
                            adapter.notifyItemChanged(firstPosition);
                            String target = lastBoMonthItem.getDate();
                            BaseLOG.e(TAG, "更新页数 " + lastBoMonthItem.getChildCurrentPage());
                            // indexOf finds this same month object, so the reply is routed to it
                            // even if firstPosition has changed since the task was posted.
                            requestPosition = list.indexOf(lastBoMonthItem);
                            getDataFromServer(target, lastBoMonthItem.getChildCurrentPage());
                        }
                    }
                }
            }

            // Keeps the header on the expanded month at the top and loads more of that month's
            // days while it is being scrolled through.
            private void bindExpandedItem(BoMonthItem firstVisibleItem) {
                YearMonth yearMonth = YearMonth.parse(firstVisibleItem.getDate());
                tvMonth.setText(yearMonth.format(DateFormater.chineseMonthShort));
                tvTotal.setText(String.valueOf(firstVisibleItem.getTotal()));
                tvAvgBo.setText(String.valueOf(firstVisibleItem.getAvgBo()));
                llHeader.setVisibility(View.VISIBLE);
                //判断是否还有下一页,且最后一个可见位置是第一个可见位置的下一个
                if (firstVisibleItem.getChildCurrentPage() < firstVisibleItem.getChildTotalPages() && lastPosition == firstPosition + 1) {
                    if (!firstVisibleItem.isLoading()) {
                        firstVisibleItem.setLoading(true);
                        list.get(firstPosition).setChildCurrentPage(firstVisibleItem.getChildCurrentPage() + 1);
                        adapter.notifyItemChanged(firstPosition);
                        String target = firstVisibleItem.getDate();
                        BaseLOG.e(TAG, "更新页数 " + firstVisibleItem.getChildCurrentPage());
                        requestPosition = list.indexOf(firstVisibleItem);
                        getDataFromServer(target, firstVisibleItem.getChildCurrentPage());
                    }
                }
            }
        });

    }

    public void initView() {
        setContentView(LayoutRes.activity_bo_detail_year);
        // Only the year of the optional "date" extra is used, for the title; when it is absent,
        // the current date is used.
        localDate = (LocalDate) getIntent().getSerializableExtra("date");
        if (localDate == null) {
            localDate = LocalDate.now();
        }
        setTitle(localDate.getYear() + getString(StringResources.public_year) + getString(StringResources.oxygen_data));

        //顶部
        llHeader = findViewById(ResourceIds.ll_sticky);
        llHeaderContent = findViewById(ResourceIds.ll_sticky_content);
        llHeaderContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses whichever month is first visible at the time of the tap, then scrolls
                // back to its row so the list stays in place after the row shrinks.
                if (firstPosition != RecyclerView.NO_POSITION) {
                    BoMonthItem boMonthItem = list.get(firstPosition);
                    boMonthItem.setExpanded(false);
                    adapter.notifyItemChanged(firstPosition);
                    recyclerView.scrollToPosition(firstPosition);
                }
            }
        });

        tvMonth = findViewById(ResourceIds.tv_measure_month);
        tvTotal = findViewById(ResourceIds.tv_measure_count);
        tvAvgBo = findViewById(ResourceIds.tv_avg_bo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }
}
