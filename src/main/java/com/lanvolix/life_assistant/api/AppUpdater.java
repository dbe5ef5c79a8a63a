/*
 * Asks the server for the latest app build and, when it returns one, shows a popup whose confirm
 * button starts the APK download. The query runs on the io scheduler and its result is handled on
 * the main thread, so the popup, the toasts and the callback all run on the UI thread.
 * resultCallback may be null. When it is given, each path reports Fail or Success through it,
 * always with null data.
 */
package com.lanvolix.life_assistant.api;

import android.app.Activity;

import com.azhon.appupdate.manager.DownloadManager;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.AppUpdatePopup;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.api.bean.CloudAppUpdate;
import com.lanvolix.life_assistant.repository.ResultCallback;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lxj.xpopup.XPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AppUpdater {

    public static void checkUpdate(Activity activity, ResultCallback<CloudAppUpdate> resultCallback) {
        ApiManager.getInstance()
                .getAppUpdateApi()
                .query()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A server-side error shows its message as a toast and reports Fail with that
                    // message, and nothing else runs.
                    if (result.isError()) {
                        if (resultCallback != null) {
                            resultCallback.result(ResultCodes.Fail, null, result.getMsg());
                        }
                        ToastUtils.showLong(result.getMsg());
                        return;
                    }
                    if (result.getData() != null) {
                        CloudAppUpdate data = result.getData();
                        if (data != null) {
                            // The confirm listener passes the server's version name, description,
                            // URL and size to DownloadManager. It names the file after the
                            // app_name string, so an app named X downloads X.apk.
                            AppUpdatePopup popup = new AppUpdatePopup(activity, data);
                            popup.setConfirmListener(() -> {
                                // 点击确定按钮后，发起更新
                                new DownloadManager.Builder(activity)
                                        .apkVersionName(data.getVersionName())
                                        .apkDescription(data.getDescription())
                                        .apkUrl(data.getApkUrl())
                                        .apkSize(data.getApkSize())
                                        .smallIcon(R.mipmap.ic_launcher)
                                        .apkName(String.format("%s.apk", activity.getString(R.string.app_name)))
                                        .build()
                                        .download();
                            });
                            popup.setCancelListener(() -> {

                            });

                            // A back press does not close the popup, but a tap outside it does.
                            new XPopup.Builder(activity)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(true)
                                    .isCenterHorizontal(true) //是否与中心对齐
                                    .asCustom(popup)
                                    .show();
                        } else {
                            ToastUtils.showLong("当前版本已是最新");
                        }
                        // Success is reported as soon as the popup is shown, before the user picks
                        // either button.
                        if (resultCallback != null) {
                            resultCallback.result(ResultCodes.Success, null, result.getMsg());
                        }
                    } else {
                        // When there is no update data, the latest-version toast and the Success
                        // report happen only if a callback was supplied.
                        if (resultCallback != null) {
                            ToastUtils.showLong("当前版本已是最新");
                            resultCallback.result(ResultCodes.Success, null, "当前版本已是最新");
                        }
                    }
                }, e -> {
                    // Network and parsing failures arrive here. The exception message is shown as
                    // a toast, and Fail is reported with a null message.
                    e.printStackTrace();
                    ToastUtils.showLong(String.format("检查更新失败，出现异常：%s", e.getMessage()));
                    if (resultCallback != null) {
                        resultCallback.result(ResultCodes.Fail, null, null);
                    }
                });
    }

}
