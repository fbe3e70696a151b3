/*
 * Periodically uploads stored measurement records that have not been sent yet. A lazily created
 * singleton starts a loop on the main-thread Handler when it is built. Every 10 seconds the loop
 * queries MeasureDataTable rows for the current userId with UploadStatus 0 and sends each one
 * through NetAction. A 200 response deletes the row; any other code resets its status so a later
 * pass retries it. The query reads userId at each tick, so it uses 0 until setUserId is called.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;

import com.activeandroid.query.Select;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.MeasureDataBean;
import com.health.phone.databases.MeasureDataTable;
import com.health.phone.net.NetAction;

import java.util.List;

import callback.ResponseCallback;

public class UploadScheduler {
    private static final String TAG = "a";
    private static UploadScheduler instance;
    /**
     * Bound to the main Looper, so each tick, including the database query, runs on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private long userId;

    private UploadScheduler() {
        // Building the instance is what starts the loop, so the first getInstance call schedules
        // the first pass 10 seconds later.
        schedulePeriodicUpload();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and therefore only one
     * upload loop.
     */
    public static synchronized UploadScheduler getInstance() {
        if (instance == null) {
            instance = new UploadScheduler();
        }
        return instance;
    }

    private void schedulePeriodicUpload() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadPendingRecords();
                // The same Runnable re-posts itself after each pass, so passes are 10000 ms apart
                // plus the time each pass takes.
                handler.postDelayed(this, 10000);
            }
        }, 10000);
    }

    public void uploadPendingRecords() {
        List<MeasureDataTable> records =
                new Select().from(MeasureDataTable.class).where("UserId=?", userId)
                        .where("UploadStatus = ?", 0)
                        .execute();
        BaseLOG.e(TAG,"未上传数据条数 " + records.size());
        for (MeasureDataTable record : records) {
           uploadRecord(record);
        }
    }

    private void uploadRecord(MeasureDataTable record) {
        record.markUploading();
        MeasureDataBean bean = new MeasureDataBean();
        bean.tableToBean(record);
        NetAction.uploadMeasureResult(bean,new ResponseCallback() {
            @Override
            public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
                if (resCode == 200) {
                    BaseLOG.e(TAG,"上传成功");
                    record.markLoadSuccessAndDelete();
                } else {
                    BaseLOG.e(TAG,"上传失败");
                    // Setting the status back to 0 makes the row match the UploadStatus filter
                    // again, so the next tick picks it up.
                    record.setUploadStatus(0);
                    record.save();
                }

            }
        });
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
