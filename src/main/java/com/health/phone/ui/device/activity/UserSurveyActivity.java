/*
 * Collects a user profile survey through a screen of tappable rows: nickname, gender, birth date,
 * height, weight, hypertension and medication flags, province and city. Each row opens its own
 * picker dialog. Every dialog callback writes the chosen value into the shared UserSurveyBean and
 * into the matching TextView, so the bean is the one record that gets uploaded. initView fills the
 * labels from whatever the bean already holds when the screen opens. The next button validates the
 * bean, shows a loading dialog, uploads the bean and caches it per user id; the network reply
 * arrives in response, which moves on to the calibration steps on success.
 */
package com.health.phone.ui.device.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.UserSurveyBean;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.net.NetAction;
import com.health.phone.net.NetErrCode;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.dialog.DialogAddress;
import com.health.phone.ui.dialog.DialogBirth;
import com.health.phone.ui.dialog.DialogGender;
import com.health.phone.ui.dialog.DialogHeight;
import com.health.phone.ui.dialog.DialogHypertension;
import com.health.phone.ui.dialog.DialogInputName;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogMedicine;
import com.health.phone.ui.dialog.DialogWeight;
import com.health.phone.utils.ToastUtils;

/**
 * Serves as its own click listener for all rows and the next button, and as the ResponseCallback
 * passed to the survey upload.
 */
public class UserSurveyActivity extends BaseTitleActivity implements View.OnClickListener, ResponseCallback {
    private static final String TAG = "UserSurveyActivity";

    private RelativeLayout rlName;
    private RelativeLayout rlGender;
    private RelativeLayout rlBirth;
    private RelativeLayout rlHeight;
    private RelativeLayout rlWeight;
    private RelativeLayout rlHypertension;
    private RelativeLayout rlTakeMedicine;
    private RelativeLayout rlAddress;
    private Button btnNext;
    private DialogGender dialogGender;
    /**
     * Created once in bindView and set to null in onDestroy; response checks for null because a
     * reply may arrive after the activity is destroyed.
     */
    private DialogLoading loading;
    private DialogInputName inputName;
    private DialogBirth dialogBirth;
    private DialogHeight dialogHeight;
    private DialogWeight dialogWeight;
    private DialogHypertension dialogHypertension;
    private DialogMedicine dialogMedicine;
    private DialogAddress dialogAddress;

    private TextView tvName;//昵称
    private TextView tvGender;//性别
    private TextView tvBirth;//生日
    private TextView tvHeight;//身高
    private TextView tvWeight;//体重
    private TextView tvAddress;//地区
    private TextView tvHypertension;//是否高血压
    private TextView tvTakeMedicine;//是否服药

    /**
     * Obtained in initView; every dialog callback and goNext read or write this one object.
     */
    private UserSurveyBean userSurveyBean;
    /**
     * Only the gender dialog callback assigns this field, since initView uses a local of the same
     * name. It stays null until a gender is picked on this screen, and after that it seeds the
     * next gender dialog.
     */
    private String gender;//性别，当前值无需保存，用于对话框的初始化

    private FrameLayout flNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    /**
     * The content view is set before the findViewById lookups so they resolve against the survey
     * layout. The label fields found here must exist before initView and the dialog callbacks
     * write to them.
     */
    public void bindView() {
        setTitle(StringResources.complete_user_info);
        setContentView(LayoutRes.activity_user_survey);
        rlName = findViewById(ResourceIds.rl_name);
        rlName.setOnClickListener(this);
        rlGender = findViewById(ResourceIds.rl_gender);
        rlGender.setOnClickListener(this);
        rlBirth = findViewById(ResourceIds.rl_birth);
        rlBirth.setOnClickListener(this);
        rlHeight = findViewById(ResourceIds.rl_height);
        rlHeight.setOnClickListener(this);
        rlWeight = findViewById(ResourceIds.rl_weight);
        rlWeight.setOnClickListener(this);
        rlHypertension = findViewById(ResourceIds.rl_hypertension);
        rlHypertension.setOnClickListener(this);
        rlTakeMedicine = findViewById(ResourceIds.rl_take_medicine);
        rlTakeMedicine.setOnClickListener(this);
        rlAddress = findViewById(ResourceIds.rl_address);
        rlAddress.setOnClickListener(this);
        btnNext = findViewById(ResourceIds.btn_next);
        btnNext.setOnClickListener(this);

        tvName = findViewById(ResourceIds.tv_name);
        tvGender = findViewById(ResourceIds.tv_gender);
        tvBirth = findViewById(ResourceIds.tv_birth);
        tvHeight = findViewById(ResourceIds.tv_height);
        tvWeight = findViewById(ResourceIds.tv_weight);
        tvAddress = findViewById(ResourceIds.tv_address);
        tvHypertension = findViewById(ResourceIds.tv_hypertension);
        tvTakeMedicine = findViewById(ResourceIds.tv_take_medicine);

        // The loading dialog is built once here and reused for every upload attempt in goNext.
        loading = new DialogLoading(UserSurveyActivity.this, StyleRes.CustomLoadingDialogLight);
        initView();
    }

    //跳转到校准步骤
    public void goCalibrationSteps() {
        Intent intent = new Intent(this, CalibrationStepsActivity.class);
        startActivity(intent);
    }

    public void initView() {
        // The nickname from UserInfoTable is only a fallback: it fills the bean's measured user
        // name when the bean has none, so a name already entered is not overwritten.
        String userName = null;
        UserInfoTable userInfoTable = UserInfoTable.getInstance();
        if (userInfoTable != null) {
            userName = userInfoTable.getNickName();
        }
        userSurveyBean = UserSurveyBean.getInstance();
        if (userSurveyBean.getMeasuredUserName() == null && userName != null) {
            userSurveyBean.setMeasuredUserName(userName);
        }
        // Flags are stored as strings. "0" shows as man or false, and any other non-null value
        // shows as woman or true; null leaves the label as the layout set it. For example, a
        // stored hypertension flag "1" shows the true string.
        String gender = userSurveyBean.getGender();
        if (gender != null) {
            tvGender.setText(getString(gender.equals("0") ? StringResources.public_man : StringResources.public_woman));
        }
        String birthDay = userSurveyBean.getBirthDay();
        if (birthDay != null) {
            tvBirth.setText(birthDay);
        }
        // Height and weight are stored without units, and the unit suffix is added only for
        // display, so "172" shows as "172cm".
        String heightCm = userSurveyBean.getHeightCm();
        if (heightCm != null) {
            tvHeight.setText(heightCm + "cm");
        }
        String weightKg = userSurveyBean.getWeightKg();
        if (weightKg != null) {
            tvWeight.setText(weightKg + "kg");
        }
        String hypertensionFlag = userSurveyBean.getHypertensionFlag();
        if (hypertensionFlag != null) {
            tvHypertension.setText(getString(hypertensionFlag.equals("0") ? StringResources.public_false : StringResources.public_true));
        }
        String takingMedicationFlag = userSurveyBean.getTakingMedicationFlag();
        if (takingMedicationFlag != null) {
            tvTakeMedicine.setText(getString(takingMedicationFlag.equals("0") ? StringResources.public_false : StringResources.public_true));
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch first returns if its dialog is still showing, so a double tap does not stack
        // a second copy. Otherwise a fresh dialog is built on every tap, with a new listener bound
        // to the current bean.
        if (v.getId() == ResourceIds.rl_gender) {//打开选择性别的对话框
            if (dialogGender != null && dialogGender.isShowing()) {
                return;
            }
            dialogGender = new DialogGender(UserSurveyActivity.this, StyleRes.CustomMainDialog, new DialogGender.OnGenderSelectedListener() {
                @Override
                public void onGenderSelected(String gender) {
                    UserSurveyActivity.this.gender = gender;
                    userSurveyBean.setGender(gender);
                    tvGender.setText(getString(gender.equals("0") ? StringResources.public_man : StringResources.public_woman));
                }
            });
            // Seeds the dialog with the last gender picked here; before the first pick this passes
            // null.
            dialogGender.setGender(gender);//初始化
            dialogGender.show();
        } else if (v.getId() == ResourceIds.rl_birth) { //选择出生日期
            if (dialogBirth != null && dialogBirth.isShowing()) {
                return;
            }
            dialogBirth = new DialogBirth(UserSurveyActivity.this, StyleRes.CustomMainDialog, new DialogBirth.OnDateSelectedListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    // Pads a single-digit month and day to two digits to build a year-month-day
                    // string. For example, year 1990, month 3, day 7 gives "1990-03-07", while
                    // month 11, day 25 gives "1990-11-25" unchanged.
                    String mMonth = String.valueOf(month);
                    String mDay = String.valueOf(day);
                    if (month < 10) {
                        mMonth = "0" + mMonth;
                    }
                    if (day < 10) {
                        mDay = "0" + mDay;
                    }
                    BaseLOG.e(TAG, year + "年" + month + "月" + day + "日");
                    String birthDay = year + "-" + mMonth + "-" + mDay;
                    userSurveyBean.setBirthDay(birthDay);
                    tvBirth.setText(birthDay);
                }
            });
            dialogBirth.show();
        } else if (v.getId() == ResourceIds.rl_height) {
            if (dialogHeight != null && dialogHeight.isShowing()) {
                return;
            }
            dialogHeight = new DialogHeight(UserSurveyActivity.this);
            dialogHeight.setTitle(getString(StringResources.public_height));
            dialogHeight.setOnDialogClickListener(new DialogHeight.OnHeightSelectedListener() {
                @Override
                public void onHeightSelected(int height) {
                    BaseLOG.e(TAG, "height " + height);
                    // The bean keeps the bare number as a string, and only the label adds the cm
                    // suffix; initView later appends the same suffix when reading it back.
                    userSurveyBean.setHeightCm(String.valueOf(height));
                    tvHeight.setText(height + "cm");
                }
            });
            dialogHeight.show();
        } else if (v.getId() == ResourceIds.rl_weight) {
            if (dialogWeight != null && dialogWeight.isShowing()) {
                return;
            }
            dialogWeight = new DialogWeight(UserSurveyActivity.this);
            dialogWeight.setTitle(getString(StringResources.public_weight));
            dialogWeight.setOnDialogClickListener(new DialogWeight.WeightSelectListener() {
                @Override
                public void onWeightSelected(int weight) {
                    BaseLOG.e(TAG, "体重 " + weight);
                    tvWeight.setText(weight + "kg");
                    userSurveyBean.setWeightKg(String.valueOf(weight));
                }
            });
            dialogWeight.show();
        } else if (v.getId() == ResourceIds.rl_hypertension) {
            if (dialogHypertension != null && dialogHypertension.isShowing()) {
                return;
            }
            dialogHypertension = new DialogHypertension(UserSurveyActivity.this, StyleRes.CustomMainDialog, getString(StringResources.whether_hypertension),
                    new DialogHypertension.OnHypertensionSelectedListener() {
                        @Override
                        public void onHypertensionSelected(boolean has) {
                            BaseLOG.e(TAG, "是否高血压 " + has);
                            // The boolean choice is stored as "1" for true and "0" for false, the
                            // encoding initView reads back when the screen is reopened.
                            if (has) {
                                tvHypertension.setText(getString(StringResources.public_true));
                                userSurveyBean.setHypertensionFlag("1");
                            } else {
                                tvHypertension.setText(getString(StringResources.public_false));
                                userSurveyBean.setHypertensionFlag("0");
                            }
                        }
                    }
            );
            dialogHypertension.show();
        } else if (v.getId() == ResourceIds.rl_take_medicine) { //是否服药
            if (dialogMedicine != null && dialogMedicine.isShowing()) {
                return;
            }
            dialogMedicine = new DialogMedicine(UserSurveyActivity.this, StyleRes.CustomMainDialog, getString(StringResources.whether_take_medicine), new DialogMedicine.ChoiceListener() {
                @Override
                public void onChoice(boolean take) {
                    BaseLOG.e(TAG, "是否服药 " + take);
                    // Uses the same "1"/"0" encoding as the hypertension flag, so initView maps it
                    // back the same way.
                    if (take) {
                        tvTakeMedicine.setText(getString(StringResources.public_true));
                        userSurveyBean.setTakingMedicationFlag("1");
                    } else {
                        tvTakeMedicine.setText(getString(StringResources.public_false));
                        userSurveyBean.setTakingMedicationFlag("0");
                    }
                }
            });
            dialogMedicine.show();
        } else if (v.getId() == ResourceIds.rl_name) {// 名字
            if (inputName != null && inputName.isShowing()) {
                return;
            }
            inputName = new DialogInputName(UserSurveyActivity.this, StyleRes.CustomMainDialog, new DialogInputName.NameListener() {
                @Override
                public void onNameConfirmed(String nickname) {
                    tvName.setText(nickname);
                    // Replaces any fallback nickname that initView copied into the bean.
                    userSurveyBean.setMeasuredUserName(nickname);
                }
            });
            inputName.show();
        } else if (v.getId() == ResourceIds.rl_address) {// 地址
            if (dialogAddress != null && dialogAddress.isShowing()) {
                return;
            }
            dialogAddress = new DialogAddress(UserSurveyActivity.this, StyleRes.CustomMainDialog, new DialogAddress.AddressSelectListener() {
                @Override
                public void onAddressSelected(String province, String city) {
                    // Nothing is stored or shown unless both province and city are present, so
                    // this callback never writes half an address into the bean.
                    if (province != null && city != null) {
                        tvAddress.setText(province + "," + city);
                        userSurveyBean.setProvince(province);
                        userSurveyBean.setCity(city);
                    }
                }
            });
            dialogAddress.show();
        } else if (v.getId() == ResourceIds.btn_next) {
            goNext();
        }
    }

    //点击下一步
    private void goNext() {
        // If checkValid fails, only a toast is shown, and nothing is uploaded or saved.
        boolean valid = userSurveyBean.checkValid();
        if (valid) {
            loading.show();
            // This activity is passed as the callback, so the outcome is handled in response,
            // which also dismisses the loading dialog. The bean is also cached locally under the
            // current user id right after this call, whether or not the upload later succeeds.
            NetAction.uploadUserSurvey(userSurveyBean, this);
            //保存到本地存储
            SPPreferenceStoreCollection.setLastUserSurvey(UserSurveyActivity.this, SPPreferenceStoreCollection.getUserId(this), userSurveyBean);
        } else {
            ToastUtils.show2(UserSurveyActivity.this, getString(StringResources.please_complete_user_info));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if it is still up, so it is not left attached to a
        // destroyed activity. The field is then set to null, which response checks.
        if (loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    @Override
    public void response(int resCode, String msg, Object result, int urlId, int connectedId) {
        BaseLOG.e(TAG, "response():" + resCode + "," + msg + "," + result + "," + urlId + "," + connectedId);
        // The loading dialog is dismissed for every reply, including replies for other requests,
        // before the urlId check.
        if (loading != null) {
            loading.dismiss();
        }
        // Only the survey upload is handled here; replies with any other urlId are just logged. On
        // code 200 the calibration screen is started and this activity finishes, so back
        // navigation does not return to the survey. Any other code shows the message NetErrCode
        // maps it to and keeps the screen open for another try.
        if (urlId == StringResources.upload_user_survey) {
            if (resCode == 200) {
                BaseLOG.e(TAG, "保存成功");
                goCalibrationSteps();
                finish();
            } else {
                ToastUtils.show2(UserSurveyActivity.this, NetErrCode.getErrorMessage(UserSurveyActivity.this, resCode));
            }
        }
    }
}
