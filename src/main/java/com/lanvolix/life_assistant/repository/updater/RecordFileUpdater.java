/*
 * Commits an attachment file that belongs to a text record. Add runs as a chain: it finds the
 * parent record by its local id, stops with NOT_EXIST if that record has no server id, uploads the
 * file from its local path under "records", copies the returned file info onto the entity, and
 * then adds the attachment on the server. Update, delete and lookup by id call the record image
 * API directly. Local save and delete go through the text record image repository.
 */
package com.lanvolix.life_assistant.repository.updater;

import com.blankj.utilcode.util.LogUtils;
import com.lanvolix.life_assistant.api.ApiManager;
import com.lanvolix.life_assistant.api.bean.CloudRecordFile;
import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.bean.ErrorCode;
import com.lanvolix.life_assistant.api.file.FileInfo;
import com.lanvolix.life_assistant.api.request_data.RecordFileRequestData;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.repository.RepositoryManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 记录附件文件的更新器，附件从属于文字记录
 */
public class RecordFileUpdater extends BaseUpdateExecutor<RecordFile, CloudRecordFile> {
    public RecordFileUpdater(RecordFile data) {
        super(data);
    }

    @Override
    protected String getUpdaterName() {
        return "RecordFileUpadter";
    }

    @Override
    protected Observable<CommonResult<Long>> getObject() {
        // With no server id there is nothing to look up, so error NOT_EXIST is returned without a
        // request.
        if (getData().getId() == null) {
            return Observable.just(CommonResult.error(ErrorCode.NOT_EXIST, null));
        }
        return ApiManager.getInstance().getRecordImageApi().get(getData().getId())
                .map(result -> {
                    if (CommonResult.isSuccess(result.getCode())) {
                        // A successful lookup is reduced to the server object's id, and an error
                        // keeps the server's code and message.
                        return CommonResult.success(result.getData().getId());
                    } else {
                        return CommonResult.error(result.getCode(), result.getMsg());
                    }
                });
    }

    @Override
    protected Observable<CommonResult<Boolean>> update(Long id) {
        return ApiManager.getInstance().getRecordImageApi().update(
                new RecordFileRequestData().from(getData()));
    }

    @Override
    protected Observable<CommonResult<Boolean>> delete(Long id) {
        return ApiManager.getInstance().getRecordImageApi().delete(id);
    }

    @Override
    protected Observable<CommonResult<Long>> add() {
        // 先从本地取得所属记录的远程ID，再上传文件，最后添加云端附件
        // 所属记录尚未同步时返回错误
        return Observable.fromCallable(() -> {
            // The lookup runs on subscription, on the thread that commitAddData blocks. If it
            // returns null, RxJava's fromCallable emits a NullPointerException, and commitAddData
            // reports "添加出现异常".
            return RepositoryManager.getTextRecordsRepository().getByLocalId(getData().getTextRecordLocalId());
        }).flatMap(record -> {
            // If the parent record is not yet synced, the result is error NOT_EXIST and no file is
            // uploaded. commitAddData then only logs, and the sync type stays Add.
            if (record.getId() == null) {
                return Observable.just(CommonResult.<FileInfo>error(ErrorCode.NOT_EXIST, null));
            }
            // Both parent ids are written onto the entity before the upload, so the add request
            // built later carries the parent's server id.
            getData().setRecordId(record.getId());
            getData().setTextRecordLocalId(record.getLocalId());
            return RepositoryManager.getFileRepository().upload(getData().getLocalPath(), "records");
        }).flatMap(result -> {
            // 文件上传结果
            if (result.isError()) {
                // Any upload failure is collapsed into a generic error with code -1. commitAddData
                // then reports Fail, and the sync type stays Add.
                return Observable.just(CommonResult.error(-1, null));
            }
            FileInfo data = result.getData();
            LogUtils.i("文件上传成功", data.getUrl());
            // The file info and file id are copied onto the entity before the request data is
            // built, so the add request refers to the file that was just uploaded.
            getData().copyFromFile(data);
            getData().setFileId(data.getId());
            return ApiManager.getInstance().getRecordImageApi()
                    .add(new RecordFileRequestData().from(getData()));
        });
    }

    @Override
    protected void deleteLocalData(RecordFile data) {
        // The delete runs on the io scheduler and is not awaited, so commitDeleteData reports its
        // outcome before the row is removed.
        RepositoryManager.getTextRecordImageRepository().delete(getData())
                .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
    }

    @Override
    protected void saveToLocal() {
        // Runs on the committing thread right after the sync type is set to Done.
        RepositoryManager.getTextRecordImageRepository().saveToLocal(getData());
    }
}
