/*
 * Keeps tags in the local database through tagDao, following the same pattern as stories. add,
 * update and both deletes are deferred Observable.fromCallable calls with no scheduler set.
 * saveToLocal upserts, matching cloud tags to existing rows by uuid. getAllNeedUploadRecords and
 * updateSyncType support syncing, and updateSyncType reports to an optional callback on the main
 * thread.
 */
package com.lanvolix.life_assistant.repository.impl;

import com.blankj.utilcode.util.StringUtils;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.SyncType;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.repository.TagRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagRepositoryImpl extends BaseRepository implements TagRepository {

    @Override
    public Observable<Tag> add(Tag tag) {
        return Observable.fromCallable(() -> {
            // Creator and time are stamped before the upsert so the stored row carries them, and
            // the returned id becomes the local id.
            tag.setCreator(Utils.getCurrentUserId());
            updateTime(tag);
            Long id = tagDao().insertOrUpdate(tag);
            tag.setLocalId(id);
            return tag;
        });
    }

    @Override
    public Observable<Tag> delete(Tag tag) {
        return Observable.fromCallable(() -> {
            // StringUtils.isTrimEmpty treats null, empty and whitespace-only uuids alike as
            // absent, a stricter test than the null checks used for stories and records; the tag
            // is emitted either way.
            if (!StringUtils.isTrimEmpty(tag.getUuid())) {
                tagDao().deleteByUUID(tag.getUuid());
            }
            return tag;
        });
    }

    @Override
    public Observable<List<Tag>> getAll() {
        return Observable.fromCallable(() -> {
            // Listing requires a login, unlike stories, which check isAppUsable; when logged out
            // it returns an empty list without querying.
            if (Utils.isLogined()) {
                return tagDao().getAll(Utils.getCurrentUserId());
            } else {
                return new ArrayList<>();
            }
        });
    }

    @Override
    public Observable<Boolean> delete(Long localId) {
        return Observable.fromCallable(() -> {
            // Removes by local id directly and always emits true after the call.
            tagDao().delete(localId);
            return true;
        });
    }

    @Override
    public Observable<Tag> update(Tag tag) {
        return Observable.fromCallable(() -> {
            saveToLocal(tag);
            return tag;
        });
    }

    /**
     * A tag arriving with a cloud id but no local id takes the local id of the row with its uuid,
     * so insertOrUpdate replaces it.
     */
    @Override
    public void saveToLocal(Tag tag) {
        if (tag.getId() != null && tag.getLocalId() == null) {
            Tag local = tagDao().getByUUID(tag.getUuid());
            if (local != null) {
                tag.setLocalId(local.getLocalId());
            }
        }

        updateTime(tag);
        Long localId = tagDao().insertOrUpdate(tag);
        tag.setLocalId(localId);
    }

    @Override
    public List<Tag> getAllNeedUploadRecords() {
        // Pending upload means the current user's tags with sync type add, update or delete.
        if (Utils.isLogined()) {
            return tagDao().getAllBySyncTypes(Utils.getCurrentUserId(),
                    Arrays.asList(SyncType.SYNC_ADD, SyncType.SYNC_UPDATE, SyncType.SYNC_DELETE));
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void updateSyncType(String uuid, String syncType, Callback callback) {
        Observable.fromCallable(() -> {
                    tagDao().updateSyncType(uuid, syncType);
                    return true;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (item) -> {
                            // Both outcomes reach the callback on the main thread, and only when a
                            // callback was given.
                            if (callback != null) {
                                callback.result(ResultCodes.Success, "更新成功");
                            }
                        }, (error) -> {
                            if (callback != null) {
                                callback.result(ResultCodes.Fail, "更新失败");
                            }
                        }
                );
    }
}
