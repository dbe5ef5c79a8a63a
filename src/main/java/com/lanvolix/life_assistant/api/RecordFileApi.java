/*
 * Declares the record-file endpoints in the same shape as the record ones. create answers with the
 * new id, update and delete with a Boolean, and get and page with CloudRecordFile data.
 */
package com.lanvolix.life_assistant.api;

import com.lanvolix.life_assistant.api.bean.CloudRecordFile;
import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.request_data.RecordFileRequestData;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RecordFileApi {
    @POST("/app-api/zishu/record-file/create")
    Observable<CommonResult<Long>> add(@Body RecordFileRequestData recordFileRequestData);

    @PUT("/app-api/zishu/record-file/update")
    Observable<CommonResult<Boolean>> update(@Body RecordFileRequestData recordFileRequestData);

    @GET("/app-api/zishu/record-file/get")
    Observable<CommonResult<CloudRecordFile>> get(@Query("id") Long id);

    /**
     * The filter and paging options arrive as a map, and each entry is sent as one URL query
     * parameter.
     */
    @GET("/app-api/zishu/record-file/page")
    Observable<CommonResult<List<CloudRecordFile>>> query(@QueryMap Map<String, Object> params);

    @DELETE("/app-api/zishu/record-file/delete")
    Observable<CommonResult<Boolean>> delete(@Query("id") Long id);
}
