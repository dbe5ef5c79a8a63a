/*
 * Shared base for repositories. It offers accessors that fetch each dao from the current database
 * instance and the file api from the api manager, a common error handler for rx error consumers,
 * and a timestamp helper for entities. The accessors look the instance up on each call and cache
 * nothing. Every handleError overload ends in the one taking a Throwable, jump and a Callback; the
 * ResultCallback forms wrap their callback in a Callback that passes null data.
 */
package com.lanvolix.life_assistant.repository.impl;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.api.ApiManager;
import com.lanvolix.life_assistant.api.file.FileApi;
import com.lanvolix.life_assistant.db.BaseData;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.dao.RecordDao;
import com.lanvolix.life_assistant.db.dao.RecordFileDao;
import com.lanvolix.life_assistant.db.dao.RecordTagDao;
import com.lanvolix.life_assistant.db.dao.StoryDao;
import com.lanvolix.life_assistant.db.dao.TagDao;
import com.lanvolix.life_assistant.db.dao.UserDao;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.ResultCallback;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.ui.login.LoginActivity;

import java.io.IOException;
import java.util.Date;

import retrofit2.HttpException;

public abstract class BaseRepository {
    public UserDao userDao() {
        return DatabaseManager.getInstance().getDB().userDao();
    }

    public RecordDao textRecordsDao() {
        return DatabaseManager.getInstance().getDB().textRecordDao();
    }

    public RecordFileDao textRecordImageDao() {
        return DatabaseManager.getInstance().getDB().textRecordImageDao();
    }

    public StoryDao storyDao() {
        return DatabaseManager.getInstance().getDB().storyDao();
    }

    public TagDao tagDao() {
        return DatabaseManager.getInstance().getDB().tagDao();
    }

    public RecordTagDao textRecordTagDao() {
        return DatabaseManager.getInstance().getDB().textRecordTagDao();
    }

    public FileApi fileApi() {
        return ApiManager.getInstance().getFileApi();
    }

    /**
     * Defaults jump to true, so a 401 may open the login screen.
     */
    protected void handleError(Throwable e, Callback callback) throws IOException {
        handleError(e, true, callback);
    }

    /**
     * 处理错误
     *
     * @param e        错误信息
     * @param callback 回调
     */
    protected void handleError(Throwable e, boolean jump, Callback callback) throws IOException {
        // A 401 HttpException shows a toast and may open login when jump is set, then reports
        // Unauthorized and returns if a callback exists. Any other HttpException is only logged,
        // and a non-HTTP error is shown as a toast. Apart from that early return, a non-null
        // callback receives Fail with msg.
        Log.e("LifeAssistant", e.getMessage(), e);
        String msg = e.getMessage();
        boolean isUnauthorized = false;
        if (e instanceof HttpException) {
            try {
                HttpException e1 = (HttpException) e;
                isUnauthorized = e1.code() == 401;
                if (isUnauthorized) {
                    LogUtils.e("出现异常", msg);
                    if (jump) {
                        // 提示重新登录，若当前不在登录页则跳转到登录页
                        ToastUtils.showLong("授权过期，请重新登录！");
                        Activity top = ActivityUtils.getTopActivity();
                        // isAssignableFrom is true when the top activity's class is LoginActivity
                        // or one of its superclasses; login is started only when that check is
                        // false.
                        if (!top.getClass().isAssignableFrom(LoginActivity.class)) {
                            ActivityUtils.startActivity(LoginActivity.class);
                        }
                    }
                    // 回调
                    if (callback != null) {
                        callback.result(ResultCodes.Unauthorized, msg);
                        return;
                    }
                } else {
                    LogUtils.e("出现异常", msg);
                }
            } catch (Exception e1) {
                // Any exception inside this block, including one raised while reading the top
                // activity, replaces msg with its own message and is toasted, and the Fail result
                // below carries it.
                msg = e1.getMessage();
                ToastUtils.showLong(e1.getMessage());
            }
        } else {
            ToastUtils.showLong(e.getMessage());
        }
        if (callback != null) {
            callback.result(ResultCodes.Fail, msg);
        }
    }

    /**
     * 通用的网络请求异常处理
     */
    protected void handleError(Throwable e, ResultCallback<?> callback) throws IOException {
        // The two-argument lambda binds to the Callback overload, and the data passed on is always
        // null.
        handleError(e, (code, msg) -> {
            if (callback != null) {
                callback.result(code, null, msg);
            }
        });
    }

    protected void handleError(Throwable e, boolean jump, ResultCallback<?> callback) throws IOException {
        handleError(e, jump, (code, msg) -> {
            if (callback != null) {
                callback.result(code, null, msg);
            }
        });
    }

    /**
     * createTime is set only when missing, so a row keeps its first creation time across saves,
     * while updateTime is refreshed on every call. data must not be null.
     */
    protected <T extends BaseData> void updateTime(T data) {
        if (data.getCreateTime() == null) {
            data.setCreateTime(new Date());
        }
        data.setUpdateTime(new Date());
    }
}
