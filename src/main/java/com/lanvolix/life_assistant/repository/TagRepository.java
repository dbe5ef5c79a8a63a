/*
 * Declares tag operations: listing, adding, deleting by tag or by Long id, updating, saving
 * locally, changing the sync type by uuid, and listing the tags that still need upload.
 */
package com.lanvolix.life_assistant.repository;

import com.lanvolix.life_assistant.db.Tag;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface TagRepository {
    Observable<List<Tag>> getAll();

    Observable<Tag> add(Tag tag);

    Observable<Tag> delete(Tag tag);

    Observable<Boolean> delete(Long id);

    Observable<Tag> update(Tag tag);

    void saveToLocal(Tag tag);

    void updateSyncType(String uuid, String syncType, Callback callback);

    List<Tag> getAllNeedUploadRecords();
}
