/*
 * Declares storage of record files: turning MediaInfo lists into RecordFile rows, saving,
 * deleting, changing a file's sync type by its local id, and listing the files that still need
 * upload.
 */
package com.lanvolix.life_assistant.repository;

import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.entity.MediaInfo;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface RecordFileRepository {

    /**
     * 保存数据到本地
     */
    Observable<List<RecordFile>> saveLocal(List<MediaInfo> mediaInfos);

    /**
     * 保存到本地
     */
    void saveToLocal(RecordFile recordFile);


    Observable<RecordFile> delete(RecordFile recordFile);

    void updateSyncType(Long localId, String syncType, Callback callback);

    List<RecordFile> getAllNeedUploadRecords();
}
