/*
 * Shows one year's temperature records as a list of months passed in by the intent, each of which
 * expands into day records fetched from the server a page at a time. Tapping a collapsed month
 * with no days requests its first page. Scrolling an expanded month to its end raises that month's
 * page counter and loading flag, then requests the next page. The reply reaches response, which
 * either hands the rows to a posted parse that appends them to the month at currentClickPosition,
 * or steps that month's counter back. A sticky header repeats the summary of the first visible
 * expanded month and collapses it on tap.
 */
package com.health.phone.ui.health.report.temp.list;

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
import com.health.phone.ui.health.report.temp.adapter.TempMonthAdapter;
import com.health.phone.ui.health.report.temp.data.TempDayItem;
import com.health.phone.ui.health.report.temp.data.TempMonthItem;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * 体温月度列表
 */
public class TempYearDetailActivity extends BaseTitleActivity implements ResponseCallback {
    private static final String TAG = TempYearDetailActivity.class.getSimpleName() + "...";
    /**
     * Month rows given to the adapter; its indexes are the adapter positions used by the click
     * handler, the scroll listener and processData, and each change is followed by
     * notifyItemChanged.
     */
    private List<TempMonthItem> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    // 头部日期信息
    private TextView tvMonth;
    private TextView tvTotal;
    private TextView tvAvgTemp;
    private LinearLayout llHeader;
    private LinearLayout llHeaderContent;
    private TempMonthAdapter adapter;
    /**
     * Refreshed on every scroll event; the sticky header click reads firstPosition, so it acts on
     * the row that was first at the last scroll.
     */
    private int firstPosition;
    private int lastPosition;
    private LocalDate localDate;
    /**
     * Month whose reply is awaited; -1 until a month is tapped or paged. Replies are applied to
     * whatever month this names when they are handled.
     */
    private int currentClickPosition = -1;
    private String lastDateStr = "";
    private List<TempMonthItem> monthList;
    /**
     * Serves both as the requested page size and as the divisor for allPages.
     */
    private int pageSizes = 20;
    private int currentPage = 1;
    /**
     * Page count from the latest reply; isPastLastPage uses it only for a month string not found
     * in list.
     */
    private int allPages = 1;

    // "2025-01"
    // 从服务器获取指定月份的体温列表数据
    private void getDataFromServer(String monthStr) {
        // Builds a half-open range from the month's first day to the first day of the next month;
        // plusMonths rolls the year over, so December ends on the first of January of the
        // following year. Always asks for page 1 and leaves the month's counter and loading flag
        // alone.
        YearMonth ym = YearMonth.parse(monthStr);
        LocalDate startDate = ym.atDay(1);
        LocalDate endDate = startDate.plusMonths(1); // 下月第一天，作为右开区间的结束

        String begin = startDate.format(DateFormater.ISO_DATE);
        String end = endDate.format(DateFormater.ISO_DATE);

        BaseLOG.e(TAG, "begin:" + begin + " end:" + end);
        // 发起请求
        NetAction.getTempList(1, pageSizes, begin, end, this);
    }

    // 从服务器加载体温数据，分页
    private void getDataFromServer(String monthStr, int pageNum) {
        BaseLOG.e(TAG, "\u4ece\u670d\u52a1\u83b7\u53d6\u7b2c" + pageNum + "\u9875");
        // The page limit comes from the month being requested.
        if (isPastLastPage(monthStr, pageNum)) {
            BaseLOG.e(TAG, "\u5206\u9875\u52a0\u8f7d\u5b8c\u6bd5");
            return;
        }
        // 解析 monthStr -> YearMonth
        YearMonth ym = YearMonth.parse(monthStr);
        LocalDate startDate = ym.atDay(1);

        LocalDate endDate = startDate.plusMonths(1); // 右开区间

        String begin = startDate.format(DateFormater.ISO_DATE);
        String end = endDate.format(DateFormater.ISO_DATE);

        // 打印日志
        BaseLOG.e(TAG, "begin:" + begin + " end:" + end);
        NetAction.getTempList(pageNum, pageSizes, begin, end, this);
    }

    /**
     * The first month whose date string matches decides, by its own page total: page 3 of a month
     * with 2 pages is past the end, page 2 is not.
     */
    private boolean isPastLastPage(String monthStr, int pageNum) {
        for (TempMonthItem item : list) {
            if (monthStr.equals(item.getDate())) {
                return pageNum > item.getChildTotalPages();
            }
        }
        return pageNum > allPages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    public void bindView() {
        // initView must run first: it sets the content view that findViewById in initRecyclerView
        // searches and creates the header views that the scroll listener writes to.
        initView();
        initRecyclerView();
    }

    // 处理服务返回的数据, 是body，是data
    public void handleData(JSONArray dataArray) {
        List<TempDayItem> tempList = new ArrayList<>();
        // The parse is posted to a Handler on the calling thread's looper, so it runs after
        // response returns; every row becomes a TempDayItem and the batch reaches processData in
        // one call.
        new Handler().post(() -> {
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject object = (JSONObject) dataArray.get(i);
                TempDayItem item = BaseJsonUtils.parseObject(object.toString(), TempDayItem.class);
                tempList.add(item);
            }
            BaseLOG.e(TAG, "\u89e3\u6790\u5230\u7684\u6570\u636e list " + tempList.size());
            processData(tempList);
        });
    }

    // 处理加载数据;
    private void processData(List<TempDayItem> dataList) {
        // An empty batch leaves the month untouched, its loading flag included.
        if (dataList.isEmpty()) {
            return;
        }

        // Appends to the month at currentClickPosition as it stands when the batch is processed,
        // redraws that row, then clears the loading flag so that scrolling may ask for the
        // following page.
        List<TempDayItem> dayList = this.list.get(currentClickPosition).getDayList();
        dayList.addAll(dataList);
        this.list.get(currentClickPosition).setDayList(dayList);
        adapter.notifyItemChanged(currentClickPosition);
        this.list.get(currentClickPosition).setLoading(false);
    }

    public void initRecyclerView() {
        // Months arrive as a serializable extra under "data"; if it is absent or empty the list
        // stays empty.
        monthList = (List<TempMonthItem>) getIntent().getSerializableExtra("data");
        recyclerView = findViewById(ResourceIds.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (monthList != null) {
            if (!monthList.isEmpty()) {
                list.addAll(monthList);
            }
        }

        adapter = new TempMonthAdapter(this, list);
        adapter.setOnItemClickListener(new TempMonthAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Every tap records the position. A request goes out only when the item reports
                // not expanded and its day list is still empty, so a month that already has days
                // reuses them. This listener never changes isExpanded itself.
                currentClickPosition = position;
                BaseLOG.e(TAG, "clickPosition " + position);
                TempMonthItem item = list.get(position);
                if (!item.isExpanded()) {
                    if (item.getDayList().isEmpty()) {
                        String date = item.getDate();
                        getDataFromServer(date);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // 添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                adapter.getExpandedPosition(); // 获取当前展开的item位置
                // 第一个和最后一个可见位置，以及总条数
                firstPosition = layoutManager.findFirstVisibleItemPosition();
                lastPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // -1 means no row is laid out; the header is left as it was.
                if (firstPosition == -1) {
                    return;
                }
                // 分两种情况判断：顶部、最后一条。
                // 情况1：如果在顶部
                if (firstPosition < totalItemCount - 1) {
                    TempMonthItem item = list.get(firstPosition);
                    if (item.isExpanded()) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            updateHeaderAndLoadMore(item);
                        });
                    } else {
                        llHeader.setVisibility(View.GONE);
                    }
                } else if (firstPosition == totalItemCount - 1) {
                    TempMonthItem item = list.get(firstPosition);
                    if (item.isExpanded()) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            updateHeaderAndLoadMoreAtBottom(item, recyclerView);
                        });
                    } else {
                        llHeader.setVisibility(View.GONE);
                    }
                }
            }

            // Shows the header for the last month. With no row below it, loading starts once the
            // list cannot scroll any further downward (direction 1), provided the counter is below
            // the page total and no request is pending.
            private void updateHeaderAndLoadMoreAtBottom(TempMonthItem item, RecyclerView recyclerView) {
                tvMonth.setText(YearMonth.parse(item.getDate()).format(DateFormater.CHINESE_MONTH_SHORT));
                tvTotal.setText(String.valueOf(item.getTotal()));
                tvAvgTemp.setText(item.getAvgTemp());
                llHeader.setVisibility(View.VISIBLE);

                // 判断不能向上滑动了，并且可以加载更多
                if (!recyclerView.canScrollVertically(1)) {
                    if (item.getChildCurrentPage() < item.getChildTotalPages() && !item.isLoading()) {
                        item.setLoading(true);
                        // 更新真实的item的页数
                        list.get(firstPosition).setChildCurrentPage(item.getChildCurrentPage() + 1);
                        adapter.notifyItemChanged(firstPosition);
                        BaseLOG.e(TAG, "\u66f4\u65b0\u9875\u6570 " + item.getChildCurrentPage());
                        currentClickPosition = firstPosition;
                        getDataFromServer(item.getDate(), item.getChildCurrentPage());
                    }
                }
            }

            private void updateHeaderAndLoadMore(TempMonthItem item) {
                tvMonth.setText(YearMonth.parse(item.getDate()).format(DateFormater.CHINESE_MONTH_SHORT));
                tvTotal.setText(String.valueOf(item.getTotal()));
                tvAvgTemp.setText(item.getAvgTemp());
                llHeader.setVisibility(View.VISIBLE);

                // 判断加载更多
                if (item.getChildCurrentPage() < item.getChildTotalPages() && lastPosition == firstPosition + 1 && !item.isLoading()) {
                    // 子项目正在加载中
                    item.setLoading(true);
                    // 更新真实的item的页数
                    list.get(firstPosition).setChildCurrentPage(item.getChildCurrentPage() + 1);
                    adapter.notifyItemChanged(firstPosition);
                    BaseLOG.e(TAG, "\u66f4\u65b0\u9875\u6570 " + item.getChildCurrentPage());
                    // 开始分页加载
                    currentClickPosition = firstPosition;
                    getDataFromServer(item.getDate(), item.getChildCurrentPage());
                }
            }
        });
    }

    // 初始化view
    public void initView() {
        setContentView(LayoutRes.activity_temp_detail_year);
        // Falls back to today; only the year is used, in the title.
        localDate = (LocalDate) getIntent().getSerializableExtra("date");
        if (localDate == null) {
            localDate = LocalDate.now();
        }
        setTitle(localDate.getYear() + getString(StringResources.public_year) + getString(StringResources.temp_data));
        llHeader = findViewById(ResourceIds.ll_sticky);
        llHeaderContent = findViewById(ResourceIds.ll_sticky_content);
        llHeaderContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses the month at the top and scrolls back to its row; before any scroll
                // firstPosition is still 0, so the first month is used.
                if (firstPosition != -1) {
                    // 塌陷这个月，回到这个月的位置
                    list.get(firstPosition).setExpanded(false);
                    adapter.notifyItemChanged(firstPosition);
                    recyclerView.scrollToPosition(firstPosition);
                }
            }
        });
        tvMonth = findViewById(ResourceIds.tv_measure_month);
        tvTotal = findViewById(ResourceIds.tv_measure_count);
        tvAvgTemp = findViewById(ResourceIds.tv_avg_temp);
    }

    @Override
    public void response(int code, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + code + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Other responses are ignored. A non-200 code or null data changes neither allPages nor
        // the list; it, or an empty page, steps the requesting month's page back and clears its
        // loading flag.
        if (urlId == StringResources.get_temp_list) {
            // A 200 reply with data is parsed twice, once for total and once for rows. Non-empty
            // rows go to handleData, and the return skips the rollback below.
            if (code == 200 && data != null) {
                int total = JSON.parseObject(data.toString()).getIntValue("total");
                // Page count rounds up. For example, total 45 with pageSizes 20 gives
                // ceil(2.25) = 3; each month's own page count limits its paging, and allPages only
                // that of a month not in the list.
                allPages = (int) Math.ceil((float) total / pageSizes);
                JSONArray array = JSON.parseObject(data.toString()).getJSONArray("rows");
                if (!array.isEmpty()) {
                    handleData(array);
                    return;
                }
            }
            // In this class only the scroll paging sets the loading flag, so a failed first-page
            // request from a tap changes nothing here. For a failed page 2, the counter drops back
            // from 2 to 1 and the next scroll to the end retries page 2.
            if (currentClickPosition != -1 && list.get(currentClickPosition).isLoading()) {
                TempMonthItem item = list.get(currentClickPosition);
                item.setChildCurrentPage(item.getChildCurrentPage() - 1);
                item.setLoading(false);
            }
        }
    }
}
