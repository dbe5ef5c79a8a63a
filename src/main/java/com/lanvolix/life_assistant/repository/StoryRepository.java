package com.lanvolix.life_assistant.repository;

import com.lanvolix.life_assistant.db.Story;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface StoryRepository {

    Observable<List<Story>> getAll();

    Observable<Story> add(Story story);

    Observable<Story> delete(Story story);

    Observable<Boolean> delete(Long id);

    Observable<Story> update(Story story);

    void saveToLocal(Story story);

    /**
     * Here a story is identified by its uuid, while delete takes a Long id.
     */
    void updateSyncType(String uuid, String syncType, Callback callback);

    /**
     * Returns a plain list on the calling thread.
     */
    List<Story> getAllNeedUploadRecords();
}
