/*
 * Declares one POST endpoint that takes a UUIDReq as its JSON body and returns a Long inside
 * CommonResult.
 */
package com.lanvolix.life_assistant.api;

import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.request_data.UUIDReq;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommonApi {
    @POST("/app-api/zishu/getByUUID")
    Observable<CommonResult<Long>> getByUUID(@Body UUIDReq req);
}
