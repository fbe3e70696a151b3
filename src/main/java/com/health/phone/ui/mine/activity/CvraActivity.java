/*
 * Collects the inputs of a cardiovascular risk assessment, shows each one in a form label, and
 * sends them to a server calculation. onCreate calls bindView, which wires the row click listeners
 * and runs initView; initView restores the last AscvdBean saved for the current user and falls
 * back to the profile sex and age. Each row click opens a dialog whose listener writes the choice
 * into a string field, into the shared bean and into the row's label. startAssessment validates
 * through check, saves the bean and sends it with NetAction; response then dismisses the loading
 * dialog, and on code 200 handleResult rounds the risk and opens CvraResultActivity.
 */
package com.health.phone.ui.mine.activity;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.AscvdBean;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.net.NetAction;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.dialog.DialogASCVD;
import com.health.phone.ui.dialog.DialogAge;
import com.health.phone.ui.dialog.DialogGender;
import com.health.phone.ui.dialog.DialogHDCholesterol;
import com.health.phone.ui.dialog.DialogInputSys;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogSingleChoice;
import com.health.phone.ui.dialog.DialogTotalCholesterol;
import com.health.phone.ui.dialog.DialogWaist;
import com.health.phone.ui.dialog.where.DialogCityCountry;
import com.health.phone.ui.dialog.where.DialogNorthSouth;
import com.health.phone.utils.ToastUtils;

import app.databinding.CvraAssessmentBinding;

import java.time.LocalDate;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class CvraActivity extends BaseTitleActivity implements View.OnClickListener, ResponseCallback {

    private static final String TAG = CvraActivity.class.getSimpleName() + "...";

    /**
     * View binding for the assessment layout; it is null until bindView inflates it, so every
     * method that touches a label must run after onCreate.
     */
    private CvraAssessmentBinding bind;

    /**
     * Single model that all dialog listeners write into; startAssessment saves it and submits it.
     * It is never null after initView.
     */
    private AscvdBean bean;

    /**
     * String mirrors of the bean's values, passed back to each dialog to preselect the current
     * choice. Flags use "0" and "1" codes, whose meaning differs per field (see initView).
     */
    private String gender;
    private String age;
    private String sys;
    private String tc;
    private String hdl;
    private String waist;
    private String smokingFlag;
    private String diabetesFlag;
    private String northSouth;
    private String countryCity;
    private String familyAscvd;

    private DialogGender dialogGender;
    private DialogAge dialogAge;

    private DialogInputSys dialogInputSys;

    private DialogTotalCholesterol dialogTotalCholesterol;
    private DialogHDCholesterol dialogHDCholesterol;
    private DialogWaist dialogWaist;

    /**
     * Shared by selectSmoking and selectDiabetes, so the isShowing guard in either method also
     * blocks the other while one of them is open.
     */
    private DialogSingleChoice singleChoice;

    /**
     * Created in bindView after initView; startAssessment and response both null-check it before
     * use.
     */
    private DialogLoading loading;

    private DialogNorthSouth dialogNorthSouth;
    private DialogCityCountry dialogCityCountry;
    private DialogASCVD dialogASCVD;

    /**
     * Order matters: the binding must be inflated and set as content before initView writes
     * restored values into its labels.
     */
    public void bindView() {
        bind = CvraAssessmentBinding.inflate(getLayoutInflater());
        setContentView(bind.getRoot());
        setTitle(getString(StringResources.cardiovascular_and_cerebrovascular_risk_assessment));
        bind.rlGender.setOnClickListener(this);
        bind.rlAge.setOnClickListener(this);
        bind.rlSys.setOnClickListener(this);
        bind.rlTotalCholesterol.setOnClickListener(this);
        bind.rlHighDensityCholesterol.setOnClickListener(this);
        bind.rlWaistline.setOnClickListener(this);
        bind.rlSmoking.setOnClickListener(this);
        bind.rlDiabetes.setOnClickListener(this);
        bind.rlNorthSouth.setOnClickListener(this);
        bind.rlCountryCity.setOnClickListener(this);
        bind.rlAscvd.setOnClickListener(this);
        bind.btnAssessment.setOnClickListener(this);
        initView();
        loading = new DialogLoading(this, StyleRes.CustomMainDialog);
        OverScrollDecoratorHelper.setUpOverScroll(bind.scrollView);
    }

    /**
     * Validates by label text, not by the fields: a row counts as unfilled while its label still
     * equals the placeholder string, public_not_select for choice rows and public_input for number
     * rows. Rows are tested top to bottom, and the first unfilled one shows its own prompt and
     * returns false, so only one toast appears per attempt.
     */
    public boolean check() {
        if (bind.tvGender.getText().toString().equals(getString(StringResources.public_not_select))) {
            ToastUtils.show2(this, getString(StringResources.please_select_gender));
            return false;
        }
        if (bind.tvAge.getText().toString().equals(getString(StringResources.public_not_select))) {
            ToastUtils.show2(this, getString(StringResources.please_select_age));
            return false;
        }
        if (bind.tvSys.getText().toString().equals(getString(StringResources.public_input))) {
            ToastUtils.show2(this, getString(StringResources.please_input_sys));
            return false;
        }
        if (bind.tvTotalCholesterol.getText().toString().equals(getString(StringResources.public_input))) {
            ToastUtils.show2(this, getString(StringResources.please_input_total_cholesterol));
            return false;
        }
        if (bind.tvHighDensityCholesterol.getText().toString().equals(getString(StringResources.public_input))) {
            ToastUtils.show2(this, getString(StringResources.please_input_hdl_c));
            return false;
        }
        if (bind.tvWaist.getText().toString().equals(getString(StringResources.public_input))) {
            ToastUtils.show2(this, getString(StringResources.please_input_waist_circumference));
            return false;
        }
        if (bind.tvSmoking.getText().toString().equals(getString(StringResources.public_not_select))) {
            ToastUtils.show2(this, getString(StringResources.select_whether_smoke));
            return false;
        }
        if (bind.tvDiabetes.getText().toString().equals(getString(StringResources.public_not_select))) {
            ToastUtils.show2(this, getString(StringResources.select_whether_has_diabetes));
            return false;
        }
        if (bind.tvNorthSouth.getText().toString().equals(getString(StringResources.public_not_select))) {
            ToastUtils.show2(this, getString(StringResources.select_place_of_residence));
            return false;
        }
        if (bind.tvCityCountry.getText().toString().equals(getString(StringResources.public_not_select))) {
            ToastUtils.show2(this, getString(StringResources.select_residential_city_or_rural_area));
            return false;
        }
        if (bind.tvFamilyHistory.getText().toString().equals(getString(StringResources.public_not_select))) {
            ToastUtils.show2(this, getString(StringResources.select_whether_has_family_history_of_cardiovascular_disease_ascvd));
            return false;
        }
        return true;
    }

    // Expects a birthday formatted as "yyyy-MM-dd"
    public int getAge(String birthday) {
        // Returns 0 for a null birthday; initView treats 0 as unknown and leaves the age label
        // unset. A string that does not split into three numeric parts throws from split indexing
        // or Integer.parseInt.
        int age = 0;
        if (birthday != null) {
            LocalDate now = LocalDate.now();
            String[] split = birthday.split("-");
            int birthYear = Integer.parseInt(split[0]);
            int birthMonth = Integer.parseInt(split[1]);
            int birthDay = Integer.parseInt(split[2]);
            int currentYear = now.getYear();
            int currentMonth = now.getMonthValue();
            int currentDay = now.getDayOfMonth();
            // A birth in the current year yields 0 whatever the month and day.
            if (birthYear == currentYear) {
                age = 0;
            } else if (birthMonth < currentMonth || (birthMonth == currentMonth && currentDay >= birthDay)) {
                age = currentYear - birthYear;
            } else {
                age = currentYear - birthYear - 1;
            }
        }
        return age;
    }

    /**
     * Reads the "risk" number from the response JSON and rounds it to one decimal place.
     * Math.round on the float returns a whole number, and dividing by 10.0 restores one decimal:
     * 7.86 becomes 78.6, then 79, then 7.9. The rounded value is passed to CvraResultActivity as
     * the float extra "risk".
     */
    public void handleResult(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        float amount = jsonObject.getFloat("risk");
        float risk = (float) (Math.round(amount * 10.0F) / 10.0);
        Intent intent = new Intent(this, CvraResultActivity.class);
        intent.putExtra("risk", risk);
        startActivity(intent);
    }

    public void initView() {
        // Profile values are read first so they can fill in whatever the saved bean lacks.
        UserInfoTable instance = UserInfoTable.getInstance();
        String sex = null;
        int age = 0;
        if (instance != null) {
            sex = instance.getSex();
            age = getAge(instance.getBirthDay());
        }
        // A saved bean for this user takes precedence. Profile sex and age fill the labels and
        // values the bean leaves null.
        bean = SPPreferenceStoreCollection.getLastAscvd(this, SPPreferenceStoreCollection.getUserId(this));
        // With no saved bean, an empty one is created so the dialog listeners always have a bean
        // to write into.
        if (bean == null) {
            bean = new AscvdBean();
        }
        gender = bean.getGender();
        if (gender != null) {
            // Gender code "0" is shown as man and any other code as woman; the same mapping is
            // used in selectGender.
            bind.tvGender.setText(getString(gender.equals("0") ? StringResources.public_man : StringResources.public_woman));
            bind.tvGender.setTextColor(getResources().getColor(ColorRes.text_color_1));
        } else if (sex != null) {
            // The profile sex is copied into the bean as well as the field so that it is
            // submitted, not just displayed.
            gender = sex;
            bean.setGender(sex);
            bind.tvGender.setText(getString(sex.equals("0") ? StringResources.public_man : StringResources.public_woman));
            bind.tvGender.setTextColor(getResources().getColor(ColorRes.text_color_1));
        }
        this.age = bean.getAge();
        if (this.age != null) {
            bind.tvAge.setText(this.age + " " + getString(StringResources.public_age_unit));
            bind.tvAge.setTextColor(getResources().getColor(ColorRes.text_color_1));
        } else if (age > 0) {
            this.age = String.valueOf(age);
            bean.setAge(this.age);
            bind.tvAge.setText(age + " " + getString(StringResources.public_age_unit));
            bind.tvAge.setTextColor(getResources().getColor(ColorRes.text_color_1));
        }
        sys = bean.getSbp();
        if (sys != null) {
            bind.tvSys.setText(String.format("%s mmHg", sys));
            bind.tvSys.setTextColor(getResources().getColor(ColorRes.text_color_1));
        }
        tc = bean.getTc();
        if (tc != null) {
            // Throws NumberFormatException if the stored string is not numeric; values written by
            // inputTotalCholesterol come from String.valueOf(float), so they parse.
            float tcNum = Float.parseFloat(tc);
            BaseLOG.debug(TAG, "tc " + tcNum);
            // The stored value's range tells which unit it was entered in
            if (tcNum >= 2 && tcNum <= 11) {
                // The regex strips an optional trailing dot with the zeros after it, so "5.0"
                // becomes "5" while "5.2" is unchanged.
                bind.tvTotalCholesterol.setText(tc.replaceAll("\\.?0*$", "") + " mmol/L");
            } else if (tcNum >= 80 && tcNum <= 400) {
                bind.tvTotalCholesterol.setText(tc.replaceAll("\\.?0*$", "") + " mg/dl");
            }
            bind.tvTotalCholesterol.setTextColor(getResources().getColor(ColorRes.text_color_1));
        }
        hdl = bean.getHdl();
        if (hdl != null) {
            BaseLOG.info("HD", hdl);
            float hd = Float.parseFloat(hdl);
            // HDL uses its own ranges, 0.5 to 4 for mmol/L and 20 to 130 for mg/dl, to infer the
            // unit, because the bean stores only the number.
            if (hd >= 0.5 && hd <= 4) {
                bind.tvHighDensityCholesterol.setText(hdl.replaceAll("\\.?0*$", "") + " mmol/L");
            } else if (hd >= 20 && hd <= 130) {
                bind.tvHighDensityCholesterol.setText(hdl.replaceAll("\\.?0*$", "") + " mg/dl");
            }
            bind.tvHighDensityCholesterol.setTextColor(getResources().getColor(ColorRes.text_color_1));
        }
        waist = bean.getWaist();
        if (waist != null) {
            bind.tvWaist.setText(waist + " cm");
            bind.tvWaist.setTextColor(getResources().getColor(ColorRes.text_color_1));
        }
        smokingFlag = bean.getSmoking();
        if (smokingFlag != null) {
            // Smoking and diabetes use "1" for yes and any other code for no, matching the "1"/"0"
            // codes written by their dialog listeners.
            bind.tvSmoking.setText(getString(smokingFlag.equals("1") ? StringResources.public_true : StringResources.public_false));
            bind.tvSmoking.setTextColor(getResources().getColor(ColorRes.text_color_1));
        }
        diabetesFlag = bean.getHasDiabetes();
        if (diabetesFlag != null) {
            bind.tvDiabetes.setText(getString(diabetesFlag.equals("1") ? StringResources.public_true : StringResources.public_false));
            bind.tvDiabetes.setTextColor(getResources().getColor(ColorRes.text_color_1));
        }
        northSouth = bean.getNorthSouth();
        if (northSouth != null) {
            // "0" means south and anything else north, matching the code written in setNorthSouth.
            bind.tvNorthSouth.setText(getString(northSouth.equals("0") ? StringResources.south_of_china : StringResources.north_of_china));
            bind.tvNorthSouth.setTextColor(getResources().getColor(ColorRes.text_color_1));
        }
        countryCity = bean.getCountryCity();
        if (countryCity != null) {
            // "0" means rural (public_country) and anything else city, matching selectCountryCity.
            bind.tvCityCountry.setText(getString(countryCity.equals("0") ? StringResources.public_country : StringResources.public_city));
            bind.tvCityCountry.setTextColor(getResources().getColor(ColorRes.text_color_1));
        }
        familyAscvd = bean.getHasFamilyAscvd();
        if (familyAscvd != null) {
            // "0" means no family history and anything else means some, matching selectAscvd.
            bind.tvFamilyHistory.setText(getString(familyAscvd.equals("0") ? StringResources.public_not_have : StringResources.public_have));
            bind.tvFamilyHistory.setTextColor(getResources().getColor(ColorRes.text_color_1));
        }
    }

    /**
     * Each call builds a fresh dialog preselected with the current value; the guard stops a second
     * dialog from opening over one that is already showing.
     */
    public void inputHighDensityCholesterol() {
        if (dialogHDCholesterol != null && dialogHDCholesterol.isShowing()) {
            return;
        }
        dialogHDCholesterol = new DialogHDCholesterol(this, new DialogHDCholesterol.OnValueSubmitListener() {
            @Override
            public void onValueSubmitted(float value, String unit) {
                BaseLOG.info(TAG, "value:" + value + " unit:" + unit);
                // Only the number is kept in the field and the bean; the unit is shown in the
                // label but not stored, so initView later works out the unit from the value's
                // range.
                hdl = value + "";
                bind.tvHighDensityCholesterol.setText(hdl.replaceAll("\\.?0*$", "") + " " + unit);
                bind.tvHighDensityCholesterol.setTextColor(getResources().getColor(ColorRes.text_color_1));
                bean.setHdl(String.valueOf(value));
            }
        });
        dialogHDCholesterol.setHdl(hdl);
        dialogHDCholesterol.show();
    }

    public void inputSys() {
        if (dialogInputSys != null && dialogInputSys.isShowing()) {
            return;
        }
        // The listener parameter named checkedId carries the chosen systolic pressure, which is
        // stored as a whole-number string such as "120" and shown as "120 mmHg".
        dialogInputSys = new DialogInputSys(this, new DialogInputSys.SysListener() {
            @Override
            public void onSysConfirmed(int checkedId) {
                sys = checkedId + "";
                bean.setSbp(sys);
                bind.tvSys.setText(String.format("%s mmHg", sys));
                bind.tvSys.setTextColor(getResources().getColor(ColorRes.text_color_1));
            }
        });
        // Passes the current value, possibly null, so the dialog can preselect it.
        dialogInputSys.setDefaultSys(sys);
        dialogInputSys.show();
    }

    public void inputTotalCholesterol() {
        if (dialogTotalCholesterol != null && dialogTotalCholesterol.isShowing()) {
            return;
        }
        dialogTotalCholesterol = new DialogTotalCholesterol(this, new DialogTotalCholesterol.OnCholesterolConfirmListener() {
            @Override
            public void onValueConfirmed(float value, String unit) {
                BaseLOG.info(TAG, "value:" + value + " unit:" + unit);
                // String.valueOf(float) always yields a decimal form such as "5.0", which the
                // regex below shortens to "5" for display only; the bean keeps the full string.
                tc = String.valueOf(value);
                bind.tvTotalCholesterol.setText(tc.replaceAll("\\.?0*$", "") + " " + unit);
                bind.tvTotalCholesterol.setTextColor(getResources().getColor(ColorRes.text_color_1));
                bean.setTc(tc);
            }
        });
        dialogTotalCholesterol.setTc(tc);
        dialogTotalCholesterol.show();
    }

    public void inputWaist() {
        if (dialogWaist != null && dialogWaist.isShowing()) {
            return;
        }
        // Waist is a whole number of centimetres, stored as a plain string and shown with a " cm"
        // suffix.
        dialogWaist = new DialogWaist(this, new DialogWaist.OnWaistConfirmListener() {
            @Override
            public void onWaistConfirmed(int value) {
                waist = value + "";
                bind.tvWaist.setText(value + " cm");
                bind.tvWaist.setTextColor(getResources().getColor(ColorRes.text_color_1));
                bean.setWaist(value + "");
            }
        });
        dialogWaist.setWaist(waist);
        dialogWaist.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row's id; ids that match none of these branches are ignored.
        if (v.getId() == ResourceIds.rl_gender) {
            selectGender();
        } else if (v.getId() == ResourceIds.rl_age) {
            selectAge();
        } else if (v.getId() == ResourceIds.rl_sys) {
            inputSys();
        } else if (v.getId() == ResourceIds.rl_total_cholesterol) {
            inputTotalCholesterol();
        } else if (v.getId() == ResourceIds.rl_high_density_cholesterol) {
            inputHighDensityCholesterol();
        } else if (v.getId() == ResourceIds.rl_waistline) {
            inputWaist();
        } else if (v.getId() == ResourceIds.rl_smoking) {
            selectSmoking();
        } else if (v.getId() == ResourceIds.rl_diabetes) {
            selectDiabetes();
        } else if (v.getId() == ResourceIds.rl_north_south) {
            setNorthSouth();
        } else if (v.getId() == ResourceIds.rl_country_city) {
            selectCountryCity();
        } else if (v.getId() == ResourceIds.rl_ascvd) {
            selectAscvd();
        } else if (v.getId() == ResourceIds.btn_assessment) {
            startAssessment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindView needs the window that super.onCreate sets up, so it must come after that call.
        bindView();
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        // Called by NetAction for responses to calculateAscvdRisk, because startAssessment passes
        // this activity as the callback.
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // The loading dialog is dismissed for any response, before the urlId is checked.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Only the risk calculation request is handled; code 200 with null data neither navigates
        // nor shows a toast.
        if (urlId == StringResources.toMDCalc) {
            if (resCode == 200) {
                if (data != null) {
                    handleResult(data.toString());
                }
            } else {
                ToastUtils.show2(this, getString(StringResources.assessment_fail));
            }
        }
    }

    public void selectAge() {
        if (dialogAge != null && dialogAge.isShowing()) {
            return;
        }
        // The title and listener are set before show so the first display already has them.
        dialogAge = new DialogAge(this);
        dialogAge.setTitle(getString(StringResources.public_age));
        dialogAge.setOnDialogClickListener(new DialogAge.AgeSelectListener() {
            @Override
            public void onAgeSelected(int value) {
                BaseLOG.info(TAG, "age " + value);
                age = String.valueOf(value);
                bean.setAge(age);
                bind.tvAge.setText(age + " " + getString(StringResources.public_age_unit));
                bind.tvAge.setTextColor(getResources().getColor(ColorRes.text_color_1));
            }
        });
        // Passes the current age string, possibly null, so the dialog can preselect it.
        dialogAge.setAge(age);
        dialogAge.show();
    }

    public void selectAscvd() {
        if (dialogASCVD != null && dialogASCVD.isShowing()) {
            return;
        }
        dialogASCVD = new DialogASCVD(this, new DialogASCVD.ResultListener() {
            @Override
            public void onResult(String result) {
                // The dialog returns display text, which is mapped to a code by comparing it with
                // the public_not_have string; any other text becomes "1". The label shows the
                // returned text directly.
                familyAscvd = result.equals(getString(StringResources.public_not_have)) ? "0" : "1";
                bind.tvFamilyHistory.setText(result);
                bind.tvFamilyHistory.setTextColor(getResources().getColor(ColorRes.text_color_1));
                bean.setHasFamilyAscvd(familyAscvd);
            }
        });
        dialogASCVD.setTitle(getString(StringResources.family_history_of_cardiovascular_disease_ascvd));
        dialogASCVD.setRes(familyAscvd);
        dialogASCVD.show();
    }

    public void selectCountryCity() {
        if (dialogCityCountry != null && dialogCityCountry.isShowing()) {
            return;
        }
        dialogCityCountry = new DialogCityCountry(this, new DialogCityCountry.OnTextSelectedListener() {
            @Override
            public void onTextSelected(String text) {
                // Text equal to the public_country string becomes "0" and anything else "1", the
                // same codes initView reads back.
                countryCity = text.equals(getString(StringResources.public_country)) ? "0" : "1";
                bind.tvCityCountry.setText(text);
                bind.tvCityCountry.setTextColor(getResources().getColor(ColorRes.text_color_1));
                bean.setCountryCity(countryCity);
            }
        });
        dialogCityCountry.setTitle(getString(StringResources.residential_city_or_rural_area));
        // City is offered on the left and rural (public_country) on the right; setPlace passes the
        // current code so the dialog can preselect it.
        dialogCityCountry.setLeft(getString(StringResources.public_city));
        dialogCityCountry.setRight(getString(StringResources.public_country));
        dialogCityCountry.setPlace(countryCity);
        dialogCityCountry.show();
    }

    public void selectDiabetes() {
        // This guard and the one in selectSmoking test the same shared dialog field, so neither
        // choice can open while the other is showing.
        if (singleChoice != null && singleChoice.isShowing()) {
            return;
        }
        singleChoice = new DialogSingleChoice(this, new DialogSingleChoice.OnChoiceListener() {
            @Override
            public void onChoiceSelected(boolean b) {
                BaseLOG.info(TAG, "b");
                bind.tvDiabetes.setText(getString(b ? StringResources.public_true : StringResources.public_false));
                bind.tvDiabetes.setTextColor(getResources().getColor(ColorRes.text_color_1));
                // true becomes "1" and false "0", the codes that initView turns back into yes and
                // no.
                diabetesFlag = b ? "1" : "0";
                bean.setHasDiabetes(diabetesFlag);
            }
        });
        singleChoice.setTitle(getString(StringResources.whether_has_diabetes));
        singleChoice.setFlag(diabetesFlag);
        singleChoice.show();
    }

    public void selectGender() {
        if (dialogGender != null && dialogGender.isShowing()) {
            return;
        }
        dialogGender = new DialogGender(this, StyleRes.CustomMainDialog, new DialogGender.OnGenderSelectedListener() {
            @Override
            public void onGenderSelected(String gender) {
                BaseLOG.info(TAG, "gender " + gender);
                // The listener parameter hides the field of the same name, so the field has to be
                // written through CvraActivity.this.
                CvraActivity.this.gender = gender;
                bean.setGender(CvraActivity.this.gender);
                bind.tvGender.setText(getString(gender.equals("0") ? StringResources.public_man : StringResources.public_woman));
                bind.tvGender.setTextColor(getResources().getColor(ColorRes.text_color_1));
            }
        });
        dialogGender.setGender(gender);
        dialogGender.show();
    }

    public void selectSmoking() {
        if (singleChoice != null && singleChoice.isShowing()) {
            return;
        }
        // Replaces the shared singleChoice reference; only one of the smoking or diabetes dialogs
        // can be tracked at a time.
        singleChoice = new DialogSingleChoice(this, new DialogSingleChoice.OnChoiceListener() {
            @Override
            public void onChoiceSelected(boolean b) {
                BaseLOG.info(TAG, "b");
                bind.tvSmoking.setText(getString(b ? StringResources.public_true : StringResources.public_false));
                bind.tvSmoking.setTextColor(getResources().getColor(ColorRes.text_color_1));
                smokingFlag = b ? "1" : "0";
                bean.setSmoking(smokingFlag);
            }
        });
        singleChoice.setTitle(getString(StringResources.whether_smoke));
        singleChoice.setFlag(smokingFlag);
        singleChoice.show();
    }

    public void setNorthSouth() {
        if (dialogNorthSouth != null && dialogNorthSouth.isShowing()) {
            return;
        }
        dialogNorthSouth = new DialogNorthSouth(this, new DialogNorthSouth.OnTextSelectedListener() {
            @Override
            public void onTextSelected(String text) {
                BaseLOG.info(TAG, " " + text);
                // Text equal to the south_of_china string becomes "0" and anything else "1",
                // matching initView's mapping.
                northSouth = text.equals(getString(StringResources.south_of_china)) ? "0" : "1";
                bind.tvNorthSouth.setText(text);
                bind.tvNorthSouth.setTextColor(getResources().getColor(ColorRes.text_color_1));
                bean.setNorthSouth(northSouth);
            }
        });
        dialogNorthSouth.setTitle(getString(StringResources.place_of_residence));
        // North is offered on the left and south on the right; setPlace passes the current code so
        // the dialog can preselect it.
        dialogNorthSouth.setLeft(getString(StringResources.north_of_china));
        dialogNorthSouth.setRight(getString(StringResources.south_of_china));
        dialogNorthSouth.setPlace(northSouth);
        dialogNorthSouth.show();
    }

    public void startAssessment() {
        // Nothing is saved or sent unless every row passes check.
        if (check()) {
            if (loading != null && !loading.isShowing()) {
                loading.show();
            }
            // The bean is saved under the current user id before the request, so the inputs are
            // restored by initView on the next visit even if the request fails.
            SPPreferenceStoreCollection.setLastAscvd(this, SPPreferenceStoreCollection.getUserId(this) + "", bean);
            NetAction.calculateAscvdRisk(bean, this);
        }
    }
}
