/*
 * Declares the single GET call that fetches the latest app update record, wrapped in CommonResult.
 */
package com.lanvolix.life_assistant.api;

import com.lanvolix.life_assistant.api.bean.CloudAppUpdate;
import com.lanvolix.life_assistant.api.bean.CommonResult;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface AppUpdateApi {
    @GET("/app-api/zishu/app-update/last")
    Observable<CommonResult<CloudAppUpdate>> query();
}
