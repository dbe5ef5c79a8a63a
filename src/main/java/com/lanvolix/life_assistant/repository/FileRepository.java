/*
 * Declares file upload in two forms, each taking a file path and an app scene: one reports through
 * a callback, the other returns an Observable of a CommonResult wrapping FileInfo.
 */
package com.lanvolix.life_assistant.repository;

import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.file.FileInfo;

import io.reactivex.rxjava3.core.Observable;

public interface FileRepository {

    void upload(String filePath, String appScene, ResultCallback<FileInfo> callback);

    /**
     * 上传文件
     */
    Observable<CommonResult<FileInfo>> upload(String filePath, String appScene);

}
