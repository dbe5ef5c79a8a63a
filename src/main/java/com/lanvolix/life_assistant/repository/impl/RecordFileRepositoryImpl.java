/*
 * Local storage for record file rows. It creates rows from picked media, saves rows that came from
 * the cloud, lists rows awaiting upload, and changes or deletes rows. saveLocal and delete return
 * observables that do their work only when subscribed, on the subscriber's scheduler.
 * updateSyncType runs on an io thread and reports on the main thread.
 */
package com.lanvolix.life_assistant.repository.impl;

import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.db.SyncType;
import com.lanvolix.life_assistant.entity.MediaInfo;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.RecordFileRepository;
import com.lanvolix.life_assistant.repository.ResultCodes;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordFileRepositoryImpl extends BaseRepository implements RecordFileRepository {
    @Override
    public Observable<List<RecordFile>> saveLocal(List<MediaInfo> list) {
        return Observable.fromCallable(() -> {
            List<RecordFile> images = new ArrayList<>();
            // Each media item becomes a new row for the current user marked Add with fresh
            // timestamps, and the id returned by insertOrUpdate is stored back as its local id. An
            // empty list emits an empty list.
            for (MediaInfo mediaInfo : list) {
                RecordFile img = new RecordFile();
                img.setLocalPath(mediaInfo.path);
                img.setCreator(Utils.getCurrentUserId());
                img.setSyncType("Add");
                updateTime(img);
                img.setLocalId(textRecordImageDao().insertOrUpdate(img));
                images.add(img);
            }
            return images;
        });
    }

    @Override
    public void saveToLocal(RecordFile textRecordImage) {
        if (textRecordImage != null) {
            // A row from the cloud has a cloud id but no local id. Adopting the local id of an
            // existing row with the same cloud id makes insertOrUpdate overwrite that row instead
            // of adding a second copy; a row not found locally keeps a null local id and is
            // inserted.
            if (textRecordImage.getId() != null && textRecordImage.getLocalId() == null) {
                // 关系到能否走更新
                RecordFile img = textRecordImageDao().getByCloudId(textRecordImage.getId());
                if (img != null) {
                    textRecordImage.setLocalId(img.getLocalId());
                }
            }
            updateTime(textRecordImage);
            // The returned id is written back so callers can read the local id right after saving.
            textRecordImage.setLocalId(textRecordImageDao().insertOrUpdate(textRecordImage));
        }
    }

    @Override
    public List<RecordFile> getAllNeedUploadRecords() {
        // With no user logged in, nothing is pending; otherwise this returns the current user's
        // rows in the add, update or delete sync states.
        if (Utils.isLogined()) {
            return textRecordImageDao().getAllBySyncTypes(Utils.getCurrentUserId(),
                    Arrays.asList(SyncType.SYNC_ADD, SyncType.SYNC_UPDATE, SyncType.SYNC_DELETE));
        }
        return new ArrayList<>();
    }

    @Override
    public void updateSyncType(Long id, String status, Callback callback) {
        // id is a local id. On failure the callback gets a fixed message, not the exception text.
        Observable.fromCallable(() -> {
            textRecordImageDao().updateSyncTypeByLocalId(id, status);
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    if (callback != null) {
                        callback.result(ResultCodes.Success, "更新成功");
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.result(ResultCodes.Fail, "更新失败");
                    }
                });
    }

    @Override
    public Observable<RecordFile> delete(RecordFile textRecordImage) {
        // The file rows of its record are deleted by the record's local id (sync types of files
        // are kept per record too), and the same object is emitted afterwards.
        return Observable.fromCallable(() -> {
            textRecordImageDao().deleteByLocalId(textRecordImage.getTextRecordLocalId());
            return textRecordImage;
        });
    }
}
