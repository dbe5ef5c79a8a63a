/*
 * Retrofit declaration: upload POSTs the given raw body and emits the reply, wrapped in
 * CommonResult, through an RxJava Observable.
 */
package com.lanvolix.life_assistant.api.file;

import com.lanvolix.life_assistant.api.bean.CommonResult;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FileApi {
    @POST("/app-api/infra/file/upload")
    public Observable<CommonResult<FileInfo>> upload(@Body RequestBody body);
}
