/*
 * Lets the user pick a phone area code from a server-supplied list, filter it by name, and return
 * the choice to the activity that started this one. bindView sets up the list and search field,
 * then requests the codes with this activity as the callback. response passes a successful
 * get_area_code reply to updataData, which refills dataList. Typing or pressing search runs
 * performSearch, which gives the adapter a filtered copy of the list. Tapping a row returns that
 * row's code and remark as the "code" and "len" extras and finishes.
 */
package com.health.phone.ui.login.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.ResponseCallback;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.net.NetAction;
import com.health.phone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AreaCodeActivity extends BaseTitleActivity implements ResponseCallback {

    private static final String TAG = AreaCodeActivity.class.getSimpleName() + "jacky";

    private RecyclerView mRecyclerView;
    private List<AreaItem> dataList;
    private ItemAdapter adapter;
    private LinearLayoutManager llManager;
    private EditText editText;
    private LinearLayout llNodata;
    private int len;

    /**
     * Must run after setContentView because every view is looked up here; onCreate keeps that
     * order.
     */
    private void bindView() {
        setTitle(StringResources.select_country);

        llNodata = findViewById(ResourceIds.ll_nodata);
        mRecyclerView = findViewById(ResourceIds.recycler_view);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this);
        llManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter is given this same list instance, so updataData's in-place clear and add
        // show up after notifyDataSetChanged until performSearch swaps in another list.
        dataList = new ArrayList<>();
        adapter = new ItemAdapter(dataList);
        mRecyclerView.setAdapter(adapter);

        editText = findViewById(ResourceIds.et_area);
        // 监听回车
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same filter as typing and returns true to
                // consume the event; any other action returns false and keeps its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(view.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // 监听文本变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every edit; clearing the field passes "", which every name contains,
                // so the full list comes back.
                performSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The request is sent last, so the adapter and listeners already exist when the reply
        // fills the list.
        getAreaCode();
    }

    /**
     * Asynchronous; the reply arrives in response with urlId equal to get_area_code.
     */
    public void getAreaCode() {
        NetAction.getAreaCode(this);
    }

    public class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public DividerItemDecoration(Context context) {
            // 使用系统提供的分割线
            divider = ContextCompat.getDrawable(context, android.R.drawable.divider_horizontal_bright);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + layoutParams.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Compares only the language part of the configuration locale, so every region of "zh" counts
     * as Chinese; updataData calls it once per row.
     */
    public boolean langIsCn() {
        Configuration configuration = this.getResources().getConfiguration();
        Locale currentLocale;
        currentLocale = configuration.locale;
        String language = currentLocale.getLanguage();
        if (language.equals("zh")) return true;
        else return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_area_code);
        bindView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Plain String.contains, so matching is case-sensitive: "Chi" keeps "China" but not "china".
     * dataList itself is never changed here; only the adapter's list is replaced.
     */
    public void performSearch(String keyword) {
        List<AreaItem> filteredList = new ArrayList<>();
        for (AreaItem item : dataList) {
            if (item.name.contains(keyword)) {
                filteredList.add(item);
            }
        }

        // 通知适配器数据改变
        if (filteredList.isEmpty()) {
            // An empty result hides the list and shows the no-data layout instead.
            mRecyclerView.setVisibility(View.GONE);
            llNodata.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            llNodata.setVisibility(View.GONE);
        }
        // From here on the adapter holds filteredList rather than dataList.
        adapter.setItems(filteredList);
        adapter.notifyDataSetChanged();
    }

    // Adapter
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        private List<AreaItem> items;

        public ItemAdapter(List<AreaItem> items) {
            this.items = items;
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as
         * performSearch does.
         */
        public void setItems(List<AreaItem> items) {
            this.items = items;
        }


        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_area_code, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            AreaItem item = items.get(position);
            holder.areaText.setText(item.getName());
            holder.codeText.setText(item.getCode());
            // The remark is shown in tv_len and read back from there as the "len" extra when the
            // row is clicked.
            holder.lenText.setText(item.getRemark());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView areaText;
            public TextView codeText;
            public TextView lenText;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                areaText = itemView.findViewById(ResourceIds.tv_area);
                codeText = itemView.findViewById(ResourceIds.tv_code);
                lenText = itemView.findViewById(ResourceIds.tv_len);
                // The extras are read from the TextViews, so they carry exactly the text that was
                // displayed. setResult and finish act on the outer activity and return to the
                // startActivityForResult caller.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("code", codeText.getText().toString());
                        intent.putExtra("len", lenText.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
    }

    // 数据
    public class AreaItem {
        /**
         * Holds cnName or enName, depending on langIsCn at parse time.
         */
        private String name;
        private String code;
        private String remark;

        public AreaItem(String name, String code, String remark) {
            this.name = name;
            this.code = code;
            this.remark = remark;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getRemark() {
            return remark;
        }
    }

    @Override
    public void response(int rescode, String msg, Object data, int urlId, int connectedId) {
        Log.i(TAG, "rescode:" + rescode + " msg:" + msg + " data:" + data + " urlId:" + urlId);
        if (urlId == StringResources.get_area_code) {
            if (rescode == 200) {
                updataData(data);
            } else {
                ToastUtils.show2(this, getString(StringResources.load_area_code_fail));
                BaseLOG.info(TAG, "服务器异常，获取区号失败");
            }
        }
    }

    /**
     * Reads the "rows" field of the reply as a JSON array of maps with phoneAreano, cnName, enName
     * and remark keys. dataList is cleared before the loop, so an exception caught partway through
     * leaves it empty or partly filled.
     */
    public void updataData(Object data) {
        Map<String, String> areaCodeMap = BaseJsonUtils.parseStringMap(data.toString());
        String detailsJson = BaseJsonUtils.parseStringMap(data.toString()).get("rows");
        ArrayList<Map> detailsResultList = null;
        try {
            if (detailsJson != null) {
                detailsResultList = BaseJsonUtils.parseArray(detailsJson,
                        Map.class);
            }
            dataList.clear();
            for (Map obj : detailsResultList) {
                String code = (String) obj.get("phoneAreano");
                String cn = (String) obj.get("cnName");
                String en = (String) obj.get("enName");
                String remark = (String) obj.get("remark");
                // Outside Chinese locales the English name replaces the Chinese one, and search
                // then matches against the English names.
                if (!langIsCn()) {
                    cn = en;
                }
                AreaItem areaItem = new AreaItem(cn, code, remark);
                dataList.add(areaItem);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
