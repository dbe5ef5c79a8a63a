/*
 * Holds one request Observable and exposes it through execute, which checks each CommonResult it
 * emits before passing it downstream.
 */
package com.lanvolix.life_assistant.api;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.common.Logger;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.ui.login.LoginActivity;

import io.reactivex.rxjava3.core.Observable;

/**
 * 包装请求：遇到 401 时刷新 token 并重新执行一次请求，刷新失败则跳转到登录页。
 * @param <T> 返回数据类型
 */
public class ApiWrapper<T> {
    private Observable<CommonResult<T>> request;

    public ApiWrapper(Observable<CommonResult<T>> request) {
        this.request = request;
    }

    public Observable<CommonResult<T>> execute() {
        // refreshToken runs synchronously inside flatMap, on whichever thread emitted the result.
        // Returning request re-subscribes the original Observable, which sends the call again.
        // That second result is emitted as it is, so a repeated 401 reaches the subscriber
        // unchanged.
        return request.flatMap(result -> {
            if (result.getCode() == 401) {
                Logger.i("401 用户登录过期，请求刷新token");
                boolean isRefreshTokenSucceed =
                        RepositoryManager.getUserService().refreshToken();
                if (isRefreshTokenSucceed) {
                    Logger.i("token刷新成功，需要重新执行请求");
                    return request;
                } else {
                    // After LoginActivity is opened, the original 401 result is still emitted
                    // below.
                    Logger.i("token刷新失败，跳转到登录");
                    ActivityUtils.startActivity(LoginActivity.class);
                }
            }
            return Observable.just(result);
        });
    }
}
