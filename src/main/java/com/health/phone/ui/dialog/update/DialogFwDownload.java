/*
 * Downloads a firmware image over HTTP into a timestamped .bin file while a non-cancelable dialog
 * shows the percentage, then hands the file to an upgrade dialog chosen by type. Showing the
 * dialog runs onCreate, which inflates the views and starts the request. The OkHttp callback runs
 * off the main thread, so it only posts codes to the handler: 1 with a percent, 2 when the file is
 * written, and 3 on failure. The handler then updates the views or switches dialogs. setTitle must
 * be called before show, because the title is applied only in initViews.
 */
package com.health.phone.ui.dialog.update;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.health.phone.base.utils.BaseFileUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.ui.dialog.publicDialog.DialogReminder;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DialogFwDownload extends Dialog {
    private static final String TAG = "DialogFwDownload";
    private Context context;
    private String url;
    /**
     * Selects the follow-up dialog in launchUpgradeDialog; only "watch_1" and "mcu_1" open one.
     */
    private String type;

    /**
     * Held until initViews copies it into titleView; setting it after the dialog is created has no
     * visible effect.
     */
    private String title;
    private TextView titleView;
    private TextView progressText;
    private Button closeButton;
    private ProgressBar progressBar;
    private DialogReminder reminderDialog;
    /**
     * Recorded only once a successful response starts streaming, so the cancel confirmation can
     * stop an active transfer through it.
     */
    private Call call;
    /**
     * Written on the network thread before code 2 is posted; openUpgradeDialog reads it afterwards
     * on the handler's thread.
     */
    private File otaFile;
    private OkHttpClient httpClient;

    public DialogFwDownload(@NonNull Context context, String url, String type) {
        super(context, StyleRes.CustomMainDialog);
        this.context = context;
        this.url = url;
        this.type = type;
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // obj holds the boxed Integer put there by the download loop, so this cast
                    // unboxes a value from 0 to 100.
                    int percent = (int) msg.obj;
                    setPerNumber(percent);
                    setProgress(percent);
                    break;
                case 2:
                    openUpgradeDialog();
                    break;
                case 3:
                    // Any download failure shows the network toast and closes the dialog; no retry
                    // is attempted.
                    ToastUtils.show2(DialogFwDownload.this.context, DialogFwDownload.this.getContext().getString(StringResources.download_fail_and_check_network));
                    DialogFwDownload.this.dismiss();
                    break;
            }
        }
    };

    public void initViews() {
        setContentView(LayoutRes.dialog_base_update);
        // The back key cannot close it, so the close button's confirmation and the handler
        // messages are the only ways out.
        setCancelable(false);
        closeButton = findViewById(ResourceIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelConfirm(context.getString(StringResources.whether_to_cancel_download));
            }
        });
        titleView = findViewById(ResourceIds.tv_title);
        // With no title set, the layout's own text stays.
        if (title != null)
            titleView.setText(title);
        progressText = findViewById(ResourceIds.tv_progress);
        progressBar = findViewById(ResourceIds.progress_bar_update);
        // Matches the 0 to 100 percent computed in the download loop.
        progressBar.setMax(100);
        // The download starts as soon as the views exist; a null url starts nothing and leaves the
        // bar at zero.
        startDownload(url);
    }

    /**
     * 弹框 固件更新
     */
    public void openUpgradeDialog() {
        // Closes a pending cancel confirmation so it does not stay above the upgrade dialog.
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
        // If the user already dismissed this dialog, the finished download is only logged and no
        // upgrade starts.
        if (isShowing()) {
            // When no file was created this dialog stays open.
            if (otaFile != null) {
                launchUpgradeDialog(context, otaFile.getPath(), type);
                this.dismiss();
            }
        } else {
            BaseLOG.info(TAG, "窗口已关闭");
        }
    }

    public void showCancelConfirm(String title) {
        // Repeated taps on close reuse the confirmation already showing instead of stacking
        // another one.
        if (reminderDialog != null && reminderDialog.isShowing()) {
            return;
        }
        reminderDialog = new DialogReminder(getContext());
        reminderDialog.setOnDialogClickListener(new DialogReminder.ReminderClickListener() {
            @Override
            public void onCloseClick() {

            }

            @Override
            public void onLeftClick() {
            }

            // Only the confirm button cancels the transfer and closes; the return and close
            // buttons leave the download running.
            @Override
            public void onRightClick() {
                if (call != null) {
                    call.cancel();
                    call = null;
                }
                dismiss();
            }
        });
        reminderDialog.setTitle(title);
        reminderDialog.setLeft(getContext().getString(StringResources.public_return));
        reminderDialog.setRight(getContext().getString(StringResources.public_confirm));
        reminderDialog.show();
    }

    public void launchUpgradeDialog(Context context, String path, String type) {
        // type must not be null here. Any value other than the two handled ones opens nothing, but
        // the caller still dismisses this dialog.
        if (type.equals("watch_1")) {
            DialogOTA dialogOTA = new DialogOTA(context,path);
            dialogOTA.setTitle(context.getString(StringResources.fw_upgrade_ing));
            dialogOTA.show();
        } else if (type.equals("mcu_1")) {
            DialogAlg dialogAlg = new DialogAlg(context,path);
            dialogAlg.setTitle(context.getString(StringResources.fw_upgrade_ing));
            dialogAlg.show();
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(String url) {
        if (url != null) {
            httpClient = new OkHttpClient();
            // Stops a transfer recorded by an earlier call before a new one is queued.
            if (call != null) {
                call.cancel();
            }
            Request request = new Request.Builder().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(@NonNull Call okhttpCall, @NonNull Response response) throws IOException {
                    // A cancelled call or a non-2xx status skips writing and goes to the else
                    // branch.
                    if (response.isSuccessful() && !okhttpCall.isCanceled()) {
                        call = okhttpCall;
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(response.body().byteStream());
                        String fileDirPath = BaseFileUtils.getExternalFilesDirPath(context, context.getString(StringResources.path_ota_update_file));
                        String dateStr = LocalDateTime.now().format(DateFormater.compactDateTime);
                        // The name comes from the current time in compact form, so each download
                        // writes a new file in the OTA folder.
                        otaFile = new File(fileDirPath, dateStr + ".bin");
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(otaFile));
                        byte[] buffer = new byte[4096]; // 定义一个缓冲区
                        int bytesRead;                  // 读取到的长度
                        long totalBytesRead = 0;          // 已读取的总字节数
                        // contentLength returns -1 when the server sends no length, which the
                        // fileSize > 0 check below handles.
                        long fileSize = response.body().contentLength();// 获取文件的总大小
                        BaseLOG.debug(TAG, "文件大小 " + fileSize);
                        while ((bytesRead = bufferedInputStream.read(buffer)) != -1) {
                            totalBytesRead += bytesRead;
                            bufferedOutputStream.write(buffer, 0, bytesRead);
                            // 文件大小未知时不更新进度
                            if (fileSize > 0) {
                                // Multiplying in long avoids int overflow. For example, 524288 of
                                // 1048576 bytes gives 52428800 / 1048576 = 50.
                                int perNumber = (int) ((totalBytesRead * 100) / fileSize);
                                Message message = new Message();
                                message.what = 1;
                                message.obj = perNumber;
                                handler.sendMessage(message);
                            }
                        }
                        // Flushing and closing before posting code 2 ensures the upgrade dialog
                        // reads a complete file.
                        bufferedOutputStream.flush();
                        bufferedInputStream.close();
                        bufferedOutputStream.close();
                        handler.sendEmptyMessage(2);
                        BaseLOG.debug(TAG, "下载完成");
                    } else {
                        // Closes the unread body to release the connection.
                        response.close();
                        // A call cancelled from the confirmation posts no failure toast.
                        if (!okhttpCall.isCanceled()) {
                            BaseLOG.debug(TAG, "下载失败 " + response.code());
                            handler.sendEmptyMessage(3);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call okhttpCall, @NonNull IOException e) {
                    // A cancelled call is logged, and code 3 is still posted afterwards like any
                    // other failure.
                    if (okhttpCall.isCanceled()) {
                        BaseLOG.debug(TAG, "取消下载");
                    }
                    BaseLOG.debug(TAG, "下载失败 " + e);
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before adaptDialog runs and before any progress message arrives.
        initViews();
        BaseScreenUtil.adaptDialog(this);
    }

    public void setMaxValue(int max) {
        // Uses progressBar without a null check, so it needs initViews to have run.
        progressBar.setMax(max);
    }

    public void setPerNumber(int number) {
        if (progressText != null)
            progressText.setText(number + "%");
    }

    public void setProgress(int progress) {
        // Unlike setPerNumber, this has no null guard and must be called after the dialog is
        // created.
        progressBar.setProgress(progress);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
