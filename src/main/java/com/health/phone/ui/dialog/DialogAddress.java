/*
 * Shows a province and city picker built on two NumberPickers and reports the chosen pair to an
 * AddressSelectListener when the confirm button is pressed. onCreate calls initViews, which fills
 * the fixed arrays first because both pickers read them. Moving the province picker swaps the city
 * labels for the matching row of citiesByProvince. The dialog opens on the third province and its
 * third city.
 */
package com.health.phone.ui.dialog;

import app.resources.ResourceIds;
import app.resources.LayoutRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public class DialogAddress extends Dialog {

    public static final String TAG = DialogAddress.class.getSimpleName();

    public interface AddressSelectListener {
        void onAddressSelected(String province, String city);
    }

    private AddressSelectListener listener;

    private Button closeButton;

    private Button sureButton;

    private NumberPicker provincePicker;
    private NumberPicker cityPicker;

    /**
     * Rows are indexed like provinces, so row i lists the cities of provinces[i]; reordering one
     * array without the other mismatches the selections.
     */
    String[][] citiesByProvince;
    private String[] provinces;
    String[] guangdongCities;
    String[] henanCities;
    String[] hunanCities;
    String[] hubeiCities;
    String[] jiangxiCities;

    public DialogAddress(Context context, int themeResId, AddressSelectListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    public void initViews() {
        setCancelable(false);
        setContentView(LayoutRes.dialog_address);
        // Must run before the pickers are set up, since they read provinces and the city arrays.
        initData();
        closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 初始化 NumberPicker
        provincePicker = findViewById(ResourceIds.picker_province);
        setupProvincePicker();
        // 设置省份数据变化监听
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.i(TAG, " " + newVal);
                // newVal is the province index and is used directly as the row of
                // citiesByProvince.
                updateCities(newVal);
            }
        });

        cityPicker = findViewById(ResourceIds.picker_city);
        setCityPicker();

        sureButton = findViewById(ResourceIds.btn_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String province = provinces[provincePicker.getValue()];
                // Both picker values are indexes: province 0 with city 3 yields provinces[0] and
                // the fourth entry of citiesByProvince[0].
                String city = citiesByProvince[provincePicker.getValue()][cityPicker.getValue()];
                if (listener != null) {
                    listener.onAddressSelected(province, city);
                }
                dismiss();
            }
        });
    }

    public void initData() {
        provinces = new String[]{"河南省", "湖南省", "广东省", "湖北省", "江西省"};
        guangdongCities = new String[]{"广州", "深圳", "珠海", "汕头", "佛山"};
        henanCities = new String[]{"郑州", "开封", "洛阳", "安阳", "周口"};
        hunanCities = new String[]{"长沙", "株洲", "湘潭", "衡阳", "邵阳"};
        hubeiCities = new String[]{"武汉", "黄石", "十堰市", "宜昌", "黄冈"};
        jiangxiCities = new String[]{"南昌", "景德镇", "萍乡", "九江", "鹰潭"};

        citiesByProvince = new String[][]{
                henanCities, hunanCities, guangdongCities, hubeiCities, jiangxiCities
        };
    }

    public void updateCities(int provinceIndex) {
        // Only the labels change; the 0–4 range from setCityPicker and the current city index are
        // kept, which fits because every city list has five entries.
        cityPicker.setDisplayedValues(citiesByProvince[provinceIndex]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化城市选择器
     */
    public void setCityPicker() {
        // Starts with guangdongCities, the row at index 2, so it matches the default province
        // index 2 set in setupProvincePicker.
        cityPicker.setDisplayedValues(guangdongCities);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(guangdongCities.length - 1);
        cityPicker.setValue(2);
    }

    public void setupProvincePicker() {
        provincePicker.setDisplayedValues(provinces);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(provinces.length - 1);
        provincePicker.setValue(2); // 默认选择广东
    }
}
