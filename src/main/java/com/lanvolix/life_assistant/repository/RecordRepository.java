/*
 * Declares text record operations: saving in Observable, callback and direct local forms;
 * updating; changing the sync type; deleting; paging by story or by tag ids; and looking up a
 * record by uuid or local id.
 */
package com.lanvolix.life_assistant.repository;

import com.lanvolix.life_assistant.db.TextRecord;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface RecordRepository {
    Observable<TextRecord> save(TextRecord textRecord);

    void saveTextRecord(TextRecord textRecord, ResultCallback<TextRecord> callback);

    void saveToLocal(TextRecord textRecord);

    Observable<TextRecord> update(TextRecord textRecord);

    /**
     * Unlike the file and tag repositories, a sync type change here takes the whole record instead
     * of an id.
     */
    void updateSyncType(TextRecord textRecord, String syncType, Callback callback);

    Observable<TextRecord> delete(TextRecord textRecord);

    /**
     * Pages one creator's records, using limit and offset, within the given story.
     */
    Observable<List<TextRecord>> getAll(Long creator, Long storyId, int limit, int offset);

    List<TextRecord> getAllNeedUploadRecords();

    TextRecord getByUUID(String uuId);


    TextRecord getByLocalId(Long localId);

    // 根据标签搜索
    Observable<List<TextRecord>> getAllByTags(Long creator, List<Long> tagIds, int limit, int offset);
}
