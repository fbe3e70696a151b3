package com.health.phone.ui.health;

import refresh.PullRefreshLayout;

import listener.RefreshTriggerListener;

import net.ResponseCallback;

import device.callback.BindResultListener;

import app.resources.LayoutRes;
import app.resources.DrawableRes2;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.base.activity.BaseFragment;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.MeasureDataBean;
import com.health.phone.bean.UserSurveyBean;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.net.NetAction;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.device.SyncDataViewModel;
import com.health.phone.ui.device.activity.CalibrationStepsActivity;
import com.health.phone.ui.device.activity.MeasureAllActivity;
import com.health.phone.ui.device.activity.UserSurveyActivity;
import com.health.phone.ui.device.bleUtil.MeasureController;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogReadyToMeasure;
import com.health.phone.ui.dialog.base.BaseMeasureFailDialog;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.ui.health.activity.CardManageActivity;
import com.health.phone.ui.health.adapter.HealthCardAdaper;
import com.health.phone.ui.health.data.CardManageItem;
import com.health.phone.ui.health.data.HealthCardItem;
import com.health.phone.ui.health.report.bo.BoMainActivity;
import com.health.phone.ui.health.report.bp.BpMainActivity;
import com.health.phone.ui.health.report.hr.HrMainActivity;
import com.health.phone.ui.health.report.sleep.SleepMainActivity;
import com.health.phone.ui.health.report.step.StepMainActivity;
import com.health.phone.ui.health.report.temp.TempMainActivity;
import com.health.phone.ui.health.util.CardManager;
import com.health.phone.ui.health.view.MyClassicsHeader;
import com.health.phone.ui.login.util.TpcoUtil;
import com.health.phone.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HealthFragment extends BaseFragment implements ResponseCallback {

    private static final String logTag = "HealthFragment";

    private DialogLoading loadingDialog;
    private RecyclerView recyclerView;
    private HealthCardAdaper cardAdapter;
    private LinearLayout measureAllLayout;

    private DialogReadyToMeasure readyToMeasureDialog;
    private MeasureController measureController;

    private LocalDate bloodPressureDate;
    private LocalDate bloodOxygenDate;
    private LocalDate heartRateDate;
    private LocalDate temperatureDate;
    // 存储卡片数据的成员变量
    private final List cardItems = new ArrayList<>();

    // 刷新控件
    private SmartRefreshLayout refreshLayout;
    private ImageView cardManageButton; // 卡片管理按钮
    private SyncDataViewModel syncDataViewModel;
    
    // 卡片管理相关
    private CardManager cardManager;
    /**
     * Replaced with a new list on each refresh, never changed in place. The adapter only sees a
     * new list through setItems.
     */
    private List displayedCards;

    /**
     * 启动体征校准步骤
     */
    private void startCalibrationSteps() {
        Intent intent = new Intent(getContext(), CalibrationStepsActivity.class);
        startActivity(intent);
    }

    /**
     * 启动用户问卷调查
     */
    private void startUserSurvey() {
        Intent intent = new Intent(getContext(), UserSurveyActivity.class);
        startActivity(intent);
    }

    /**
     * Appends the six cards in id order without clearing the list. The id - 1 lookup and the fixed
     * indexes 0 to 3 in response rely on these being the first six entries.
     */
    private void initCardItems() {
        // 血压
        cardItems.add(new HealthCardItem(
                1,
                getString( StringResources.blood_pressure),
                "",
                "mmHg",
                DrawableRes2.ic_blood_pressure_light,
                ""
        ));
        // 血氧
        cardItems.add(new HealthCardItem(
                2,
                getString( StringResources.blood_oxygen),
                "",
                "%",
                DrawableRes2.ic_blood_oxy_light,
                ""
        ));
        // 体温
        cardItems.add(new HealthCardItem(
                3,
                getString( StringResources.body_temp),
                "",
                "℃",
                DrawableRes2.ic_temperature_light,
                ""
        ));
        // 心率
        cardItems.add(new HealthCardItem(
                4,
                getString( StringResources.heart_rate),
                "",
                getString( StringResources.heart_rate_unit),
                DrawableRes2.ic_heart_beat_light,
                ""
        ));
        // 步数
        cardItems.add(new HealthCardItem(
                5,
                getString( StringResources.public_step),
                "",
                getString( StringResources.public_step_unit),
                DrawableRes2.ic_steps,
                ""
        ));
        // 睡眠
        cardItems.add(new HealthCardItem(
                6,
                getString( StringResources.public_sleep),
                "",
                "-",
                DrawableRes2.ic_sleep,
                ""
        ));
    }

    private void onSyncComplete(Boolean isSyncing) {
        // Null and false are ignored. The flag is cleared before the data request, so one finished
        // sync triggers one fetch.
        if (isSyncing == null || !isSyncing) return;
        syncDataViewModel.markNotSyncing();
        BaseLOG.debug(logTag, "同步完成，获取最新数据");
        requestRecentData();
    }

    private void finishRefresh() {
        refreshLayout.w();
    }

    private void calibrateIfConnected() {
        // The connection is checked again here because this runs from the calibration dialog, some
        // time after startMeasureAll checked it.
        boolean isConnected = AllDeviceManger.getInstance().getDeviceInfo().isConnected();
        if(!isConnected) {
            ToastUtils.show2(getContext(), getString( StringResources.device_is_not_connected));
            return;
        }
        checkSurveyThenCalibrate();
    }

    private void refreshDisplayedCards() {
        List visibleCards = cardManager.getVisibleCards();
        displayedCards = new ArrayList<>();
        
        // 根据可见卡片ID获取对应的HealthCardItem
        for (int i = 0; i < visibleCards.size(); i++) {
            int id = ((CardManageItem) visibleCards.get(i)).getId();
            // Card ids run 1 to 6 and sit at index id - 1 in cardItems, so the order in
            // initCardItems must match the ids. An id outside 1 to 6 from the card manager throws
            // IndexOutOfBoundsException.
            displayedCards.add(cardItems.get(id - 1));
        }
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(ResourceIds.recycler_view);
        // Cards are laid out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        
        // 初始化卡片管理器
        cardManager = new CardManager(getContext());
        // The card items must exist before refreshDisplayedCards looks them up by id.
        initCardItems();
        
        refreshDisplayedCards();

        cardAdapter = new HealthCardAdaper(
                displayedCards,
                new HealthCardAdaper.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The branches match the values 1 to 6, the same numbers used as card ids;
                        // any other value does nothing. Steps and sleep open their report screens
                        // without a date extra.
                        if (position == 1) {
                            Intent intent = new Intent(getContext(), BpMainActivity.class);
                            // LocalDate is Serializable, so it is passed through the Serializable
                            // putExtra overload.
                            intent.putExtra("date", bloodPressureDate);
                            startActivity(intent);
                        } else if (position == 2) {
                            Intent intent = new Intent(getContext(), BoMainActivity.class);
                            intent.putExtra("date", bloodOxygenDate);
                            startActivity(intent);
                        } else if (position == 3) {
                            Intent intent = new Intent(getContext(), TempMainActivity.class);
                            intent.putExtra("date", temperatureDate);
                            startActivity(intent);
                        } else if (position == 4) {
                            Intent intent = new Intent(getContext(), HrMainActivity.class);
                            intent.putExtra("date", heartRateDate);
                            startActivity(intent);
                        } else if (position == 5) {
                            Intent intent = new Intent(getContext(), StepMainActivity.class);
                            startActivity(intent);
                        } else if (position == 6) {
                            Intent intent = new Intent(getContext(), SleepMainActivity.class);
                            startActivity(intent);
                        }
                    }
                }
        );

        recyclerView.setAdapter(cardAdapter);

        measureAllLayout = root.findViewById(ResourceIds.ll_measure_all);
        measureAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMeasureAll();
            }
        });

        // 初始化下拉刷新控件
        refreshLayout = root.findViewById(ResourceIds.smart_refresh_layout);
        refreshLayout.J(false);
        MyClassicsHeader refreshHeader = new MyClassicsHeader(getContext());
        refreshLayout.Q(refreshHeader);

        // A pull sends the same request as onStart; the header is closed from response, not here.
        refreshLayout.N(new RefreshTriggerListener() {
            @Override
            public void onRefresh(PullRefreshLayout refreshLayout) {
                requestRecentData();
            }
        });

        // 卡片管理按钮
        cardManageButton = root.findViewById(ResourceIds.btn_card_manage);
        cardManageButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CardManageActivity.class);
            startActivity(intent);
        });

        // Each report date defaults to today until response parses the date of an actual reading.
        bloodPressureDate =LocalDate.now();
        bloodOxygenDate =LocalDate.now();
        heartRateDate =LocalDate.now();
        temperatureDate =LocalDate.now();

        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);

        // receive a sync complete and get the newest data
        syncDataViewModel.getSyncState().observe(getViewLifecycleOwner(), this::onSyncComplete);
    }

    /**
     * A valid local survey goes straight to calibration. Otherwise the survey is fetched from the
     * server, and response chooses between calibration and the survey screen.
     */
    private void checkSurveyThenCalibrate() {
        UserSurveyBean surveyBean = UserSurveyBean.getInstance();
        if (surveyBean != null) {
            if (surveyBean.checkValid()) {
                // 问卷已完成并有效，直接进入校准步骤
                startCalibrationSteps();
            } else {
                // 本地问卷无效，从服务器重新获取
                loadingDialog.show();
                NetAction.getUserSurvey(this);
            }
        } else {
            // 本地无问卷，从服务器获取
            loadingDialog.show();
            NetAction.getUserSurvey(this);
        }
    }

    /**
     * Safe to call before initViews or when nothing is showing.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void requestRecentData() {
        long id = SPPreferenceStoreCollection.getUserId(getContext());
        BaseLOG.debug(logTag, "id " + id);
        NetAction.getRecentlyMeasureData(id, this);
    }

    public boolean isInvisible() {
        // Counts as invisible if any one of these holds: not visible, not resumed, or the
        // user-visible hint is false.
        return !isVisible() || !isResumed() || !getUserVisibleHint();
    }

    public void startMeasureAll() {
        // The device must be connected. After that, the presence of tpco data decides between
        // measuring and asking for calibration.
        if (!AllDeviceManger.getInstance().getDeviceInfo().isConnected()) {
            ToastUtils.show2(getContext(), getString( StringResources.please_connect_device));
            return;
        }
        if (TpcoUtil.hasTpco(getContext())) {
            startMeasure();
        } else {
            showCalibrationTip();
        }
    }

    public void showMeasureFailDialog(String content, String buttonText) {
        // Returns without a dialog once the fragment no longer has a context, for example when a
        // late callback arrives after detach.
        if (getContext() == null) return;
        BaseMeasureFailDialog dialog = new BaseMeasureFailDialog(getContext());
        dialog.setOnDialogClickListener(new BaseMeasureFailDialog.MeasureFailListener() {
            @Override
            public void onCloseClick() {}

            @Override
            public void onLeftClick() {}

            @Override
            public void onRightClick() {
                // A retry goes through startMeasure again, which registers a new callback and
                // shows the loading dialog.
                startMeasure();
            }
        });
        dialog.setTitle(content);
        dialog.setLeft(getString( StringResources.public_cancel));
        dialog.setRight(buttonText);
        dialog.show();
    }

    public void showInfoTip(String title, String content, String buttonText) {
        if (getContext() == null) return;
        DialogInfoTip dialog = new DialogInfoTip(getContext());
        dialog.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener() {
            @Override
            public void close() {}
            @Override
            public void next() {}
        });
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setNext(buttonText);
        dialog.show();
    }

    /**
     * The check keeps the dialog from being shown twice across repeated measure attempts.
     */
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showCalibrationTip() {
        DialogInfoTip dialog = new DialogInfoTip(getContext());
        dialog.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener() {
            @Override
            public void close() {}

            @Override
            public void next() {
                calibrateIfConnected();
            }
        });
        dialog.setTitle(getString( StringResources.blood_pressure_not_calibrate));
        dialog.setMessage(getString( StringResources.explanation_of_calibration));
        dialog.setNext(getString( StringResources.go_to_calibrate));
        dialog.show();
        dialog.show();
    }

    public void startMeasure() {
        // The loading dialog is hidden first thing in the bind callback, whatever the result.
        showLoading();

        measureController = MeasureController.getInstance();
        measureController.setDeviceType(34);
        measureController.setCallback(new BindResultListener() {
            @Override
            public void onBindResult(boolean success, int code) {
                hideLoading();
                // While the page is not visible, a successful bind stops the measurement and shows
                // no dialog. A failed bind still falls through to the failure dialogs below.
                if (isInvisible()) {
                    BaseLOG.info(logTag, "页面不可见");
                    if (success) {
                        BaseLOG.debug(logTag, "结束测量");
                        measureController.stopMeasure(1);
                        return;
                    }
                }

                if (success) {
                    readyToMeasureDialog = new DialogReadyToMeasure(getContext());
                    readyToMeasureDialog.setOnCountDownListener(new DialogReadyToMeasure.OnCountDownListener() {
                        @Override
                        public void onCloseClick() {
                            measureController.stopMeasure(1);
                            // Clearing the callback stops later bind results from reaching this
                            // fragment once the user has closed the dialog.
                            measureController.setCallback(null);
                        }

                        @Override
                        public void onCountDownFinish() {
                            // The callback is cleared before MeasureAllActivity starts, so results
                            // from that screen do not trigger dialogs here.
                            measureController.setCallback(null);
                            Intent intent = new Intent(getContext(), MeasureAllActivity.class);
                            startActivity(intent);
                        }
                    });
                    readyToMeasureDialog.show();
                } else {
                    // Code 2 shows information only, codes 3 to 5 offer a retry through
                    // startMeasure, code 6 goes to calibration, and codes 7 to 9 report that the
                    // measurement ended. Any other failure code shows nothing.
                    if (code == 2) {
                        showInfoTip(getString( StringResources.device_is_charging), getString( StringResources.can_not_measure_while_charging), getString( StringResources.public_i_know));
                    } else if (code == 3) {
                        showMeasureFailDialog(getString( StringResources.device_is_busy), getString( StringResources.public_retry));
                    } else if (code == 4) {
                        showMeasureFailDialog(getString( StringResources.device_no_response), getString( StringResources.public_retry));
                    } else if (code == 5) {
                        showMeasureFailDialog(getString( StringResources.device_error), getString( StringResources.public_retry));
                    } else if (code == 6) {
                        showCalibrationTip();
                    } else if (code == 7) {
                        showInfoTip(getString( StringResources.measure_has_closed), getString( StringResources.device_has_exit_measure), getString( StringResources.public_i_know));
                    } else if (code == 8) {
                        // readyToMeasureDialog is left over from an earlier successful bind. If
                        // the device stops during the countdown, the countdown is halted so it
                        // cannot open MeasureAllActivity.
                        if (readyToMeasureDialog != null && readyToMeasureDialog.isShowing()) {
                            readyToMeasureDialog.stopCountDown();
                        }
                        showInfoTip(getString( StringResources.measure_has_closed), getString( StringResources.device_has_exit_measure), getString( StringResources.public_i_know));
                    } else if (code == 9) {
                        if (readyToMeasureDialog != null && readyToMeasureDialog.isShowing()) {
                            readyToMeasureDialog.stopCountDown();
                        }
                        showInfoTip(getString( StringResources.device_has_disconnected), null, getString( StringResources.public_i_know));
                    }
                }
            }
        });
        measureController.start(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to the host activity, which is cast to ViewModelStoreOwner, so
        // the sync state is shared beyond this fragment. It must be created here, before initViews
        // subscribes to it.
        syncDataViewModel = new ViewModelProvider((ViewModelStoreOwner) requireContext())
                .get(SyncDataViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.fragment_health, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fresh data is requested on every start, as well as on pull-to-refresh and after a sync
        // completes.
        requestRecentData();
        // 重新加载卡片顺序
        long id = SPPreferenceStoreCollection.getUserId(getContext());
        // The order is loaded per user id on every start, then a new displayed list is built and
        // handed to the adapter.
        cardManager.loadOrder(id);
        refreshDisplayedCards();
        cardAdapter.setItems(displayedCards);
        BaseLOG.info(logTag, " " + Arrays.toString(cardManager.getVisibleCards().toArray())  );
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the page during the countdown halts it and stops the measurement.
        // measureController is set whenever this dialog exists, because the dialog is only created
        // inside the callback registered by startMeasure.
        if (readyToMeasureDialog != null && readyToMeasureDialog.isShowing()) {
            readyToMeasureDialog.stopCountDown();
            measureController.stopMeasure(1);
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.debug(logTag, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);

        // Replies are routed by urlId, which is compared against the StringResources request ids.
        if (urlId == StringResources.get_recently_measure_data) {
            // The refresh header is closed 1.5 s after any reply to this request, whether it
            // succeeded or failed, so the indicator stays up at least that long.
            new Handler().postDelayed(() -> finishRefresh(), 1500L);
            if (resCode == 200 && data != null) {
                MeasureDataBean measureDataBean = (MeasureDataBean) BaseJsonUtils.parseObject(data.toString(), MeasureDataBean.class);

                String bloodSys = measureDataBean.getBloodSys();
                String bloodDia = measureDataBean.getBloodDia();
                // "0" is treated as no reading, so the card keeps its placeholder or previous
                // value. For example, sys "120" and dia "80" show as "120/80".
                if (bloodSys != null && !bloodSys.equals("0")) {
                    ((HealthCardItem) cardItems.get(0)).setData(bloodSys + "/" + bloodDia);
                    ((HealthCardItem) cardItems.get(0)).setCheckTime(measureDataBean.getCheckTime());
                    ((HealthCardItem) cardItems.get(0)).setIcon(DrawableRes2.ic_blood_pressure);
                    // Only the text before the first space of the check time is parsed. It must be
                    // in ISO yyyy-MM-dd form, or LocalDate.parse throws DateTimeParseException.
                    // The same applies to the oxygen, temperature and heart-rate dates below.
                    bloodPressureDate= LocalDate.parse(measureDataBean.getCheckTime().split(" ")[0]);
                }

                String bloodOxygenSaturation = measureDataBean.getBloodOxygenSaturation();

                if (bloodOxygenSaturation != null && !bloodOxygenSaturation.equals("0")) {
                    ((HealthCardItem) cardItems.get(1)).setData(bloodOxygenSaturation);
                    ((HealthCardItem) cardItems.get(1)).setCheckTime(measureDataBean.getCheckTimeOxy());
                    ((HealthCardItem) cardItems.get(1)).setIcon(DrawableRes2.ic_blood_oxy);
                    bloodOxygenDate= LocalDate.parse(measureDataBean.getCheckTimeOxy().split(" ")[0]);
                }

                String bodyTemperature = measureDataBean.getBodyTemperature();
                // Temperature uses "0.0" as its no-reading marker, not "0".
                if (bodyTemperature != null && !bodyTemperature.equals("0.0")) {
                    ((HealthCardItem) cardItems.get(2)).setData(bodyTemperature);
                    ((HealthCardItem) cardItems.get(2)).setCheckTime(measureDataBean.getCheckTimeTem());
                    ((HealthCardItem) cardItems.get(2)).setIcon(DrawableRes2.ic_temperature);
                    temperatureDate= LocalDate.parse(measureDataBean.getCheckTimeTem().split(" ")[0]);
                }

                String heartRate = measureDataBean.getHeartRate();
                if (heartRate != null && !heartRate.equals("0")) {
                    ((HealthCardItem) cardItems.get(3)).setData(heartRate);
                    ((HealthCardItem) cardItems.get(3)).setCheckTime(measureDataBean.getCheckTimeHeart());
                    ((HealthCardItem) cardItems.get(3)).setIcon(DrawableRes2.ic_heart_beat);
                    heartRateDate= LocalDate.parse(measureDataBean.getCheckTimeHeart().split(" ")[0]);
                }

                // 刷新卡片列表
                cardAdapter.m();
            }
        } else if (urlId == StringResources.get_user_survey) {
            // The loading dialog is dismissed whatever the result code.
            loadingDialog.dismiss();
            if (resCode == 200) {
                if (data != null) {
                    long id = SPPreferenceStoreCollection.getUserId(getContext());
                    UserSurveyBean userSurveyBean = (UserSurveyBean) BaseJsonUtils.parseObject(data.toString(), UserSurveyBean.class);

                    // The survey is stored under the current user id and also copied into the
                    // shared instance, so checkSurveyThenCalibrate finds it next time.
                    SPPreferenceStoreCollection.setLastUserSurvey(getContext(), id, userSurveyBean);
                    UserSurveyBean.getInstance().update(userSurveyBean);

                    BaseLOG.info(logTag, "userSurveyBean " + userSurveyBean);
                    if (userSurveyBean.checkValid()) {
                        // 问卷已完成并有效，直接进入校准步骤
                        startCalibrationSteps();
                    } else {
                        // 问卷已完成但失效，进入问卷页面
                        startUserSurvey();
                    }
                } else {
                    // 问卷未完成，进入问卷页面
                    startUserSurvey();
                }
            } else {
                ToastUtils.show2(getContext(),
                        getString( StringResources.request_network_failed));
            }
        }
    }
}
