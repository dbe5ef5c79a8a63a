/*
 * Declares the record endpoints. create returns the new id, update and delete return a Boolean,
 * get fetches one record by id, page returns a list shaped by a caller-built query map, and
 * getMyData posts a request and returns a MyDataResp.
 */
package com.lanvolix.life_assistant.api;

import com.lanvolix.life_assistant.api.bean.CloudRecord;
import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.bean.MyDataResp;
import com.lanvolix.life_assistant.api.request_data.MyDataRequestData;
import com.lanvolix.life_assistant.api.request_data.TextRecordRequestData;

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

public interface RecordApi {
    @POST("/app-api/zishu/record/create")
    Observable<CommonResult<Long>> add(@Body TextRecordRequestData textRecordRequestData);

    @PUT("/app-api/zishu/record/update")
    Observable<CommonResult<Boolean>> update(@Body TextRecordRequestData textRecordRequestData);

    @GET("/app-api/zishu/record/get")
    Observable<CommonResult<CloudRecord>> get(@Query("id") Long id);

    /**
     * Each map entry becomes one URL query parameter, and Retrofit URL-encodes both the names and
     * the values.
     */
    @GET("/app-api/zishu/record/page")
    Observable<CommonResult<List<CloudRecord>>> query(@QueryMap Map<String, Object> params);

    // MyData 获得所有数据
    @POST("/app-api/zishu/getMyData")
    Observable<CommonResult<MyDataResp>> getMyData(@Body MyDataRequestData requestData);

    /**
     * The id goes in the query string because this DELETE sends no body.
     */
    @DELETE("/app-api/zishu/record/delete")
    Observable<CommonResult<Boolean>> delete(@Query("id") Long id);

}
