/*
 * Application base that keeps a list of open activities so finishAllActivities can close them
 * together. It publishes itself through a static instance set in onCreate. Startup also creates a
 * hidden package-named directory on external storage and initializes logging. Activities join the
 * list through addActivity in their onCreate and leave through removeActivity in their onDestroy.
 */
package com.health.phone.base;

import android.app.Activity;
import android.app.Application;

import com.health.phone.base.utils.BaseLOG;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Application
 */
public class BaseApplication extends Application {
	private List activities = new ArrayList();
	protected static BaseApplication instance;
	private String hiddenDir;

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 创建隐藏文件夹
	 */
	private void createHiddenDir() {
		// The leading dot makes the directory hidden.
		hiddenDir = "/sdcard/." + getPackageName();
		File file = new File(hiddenDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	// 添加
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	/**
	 *关闭所有activity
	 */
	public void finishAllActivities() {
		// finish() only requests closing. Each activity leaves the list later, in its onDestroy,
		// so the list does not shrink during this loop.
		for (int i = 0; i < activities.size(); i++) {
			((Activity) activities.get(i)).finish();
		}
	}

	// 移除 方法
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		createHiddenDir();

		BaseLOG.init(this);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();

  }
}
