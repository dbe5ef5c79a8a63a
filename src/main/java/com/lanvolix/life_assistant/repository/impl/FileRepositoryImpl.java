/*
 * Uploads a local file to the cloud file service as a multipart form with a per-user target path.
 * The Observable form builds the request. The callback form subscribes to it on an io thread and,
 * on the main thread, maps the service's result code to Success with the file info or Fail with
 * the server message.
 */
package com.lanvolix.life_assistant.repository.impl;

import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.file.FileInfo;
import com.lanvolix.life_assistant.common.Logger;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.repository.FileRepository;
import com.lanvolix.life_assistant.repository.ResultCallback;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.luck.picture.lib.utils.DateUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

import okhttp3.MultipartBody;

/**
 * 云上文件服务接口
 */
public class FileRepositoryImpl extends BaseRepository implements FileRepository {

    @Override
    public void upload(String localPath, String path, ResultCallback<FileInfo> callback) {
        // A missing local file yields an empty observable, so neither consumer runs and the
        // callback is never called.
        upload(localPath, path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileInfo -> {
                    if (callback != null) {
                        // Success is judged by the CommonResult code in the body; transport and
                        // HTTP errors arrive in the error consumer instead.
                        if (CommonResult.isSuccess(fileInfo.getCode())) {
                            callback.result(ResultCodes.Success, fileInfo.getData(), "上传成功");
                        } else {
                            callback.result(ResultCodes.Fail, null, fileInfo.getMsg());
                        }
                    }
                }, e -> {
                    handleError(e, callback);
                });
    }

    @Override
    public Observable<CommonResult<FileInfo>> upload(String localPath, String path) {
        File file = new File(localPath);
        if (file.exists()) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("path", String.format("/zishu/%s/%s/%s_%s", Utils.getCurrentUserId(), path, DateUtils.getCurrentTimeMillis(), file.getName()));

            builder.addFormDataPart("file", file.getName(), Utils.buildFileBody(file));
            return fileApi().upload(builder.build());
        }
        Logger.e(String.format("文件不存在：%s", localPath));
        return Observable.empty();
    }

}
