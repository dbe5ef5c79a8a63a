/*
 * Declares the story endpoints. create returns the new id, update and delete return a Boolean, get
 * looks up one story by id, and page returns a list of stories.
 */
package com.lanvolix.life_assistant.api;

import com.lanvolix.life_assistant.api.bean.CloudStory;
import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.request_data.StoryRequestData;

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

public interface StoryApi {
    @POST("/app-api/zishu/story/create")
    Observable<CommonResult<Long>> add(@Body StoryRequestData storyRequestData);

    @PUT("/app-api/zishu/story/update")
    Observable<CommonResult<Boolean>> update(@Body StoryRequestData storyRequestData);

    @GET("/app-api/zishu/story/get")
    Observable<CommonResult<CloudStory>> get(@Query("id") Long id);

    /**
     * Each map entry is sent as a separate URL query parameter.
     */
    @GET("/app-api/zishu/story/page")
    Observable<CommonResult<List<CloudStory>>> query(@QueryMap Map<String, Object> params);

    @DELETE("/app-api/zishu/story/delete")
    Observable<CommonResult<Boolean>> delete(@Query("id") Long id);
}
