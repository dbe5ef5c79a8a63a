/*
 * Keeps text records in the local database and links them to their tags, images and story through
 * the DAOs that BaseRepository provides. save upserts the record and then rebuilds its tag links
 * and image rows, while saveToLocal upserts the record row alone. Reads page through records and
 * pass each one to handleRefOfTextRecord to attach images, tags and story. Work sits inside
 * Observable.fromCallable, so nothing touches the database until subscribed. getAll and
 * getAllByTags run on the io scheduler and deliver on the main thread, while save, update and
 * delete leave threading to the caller.
 */
package com.lanvolix.life_assistant.repository.impl;

import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.SyncType;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.db.TextRecordTag;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.RecordRepository;
import com.lanvolix.life_assistant.repository.ResultCallback;
import com.lanvolix.life_assistant.repository.ResultCodes;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordRepositoryImpl extends BaseRepository implements RecordRepository {
    private static final String tag = "TextRecordsRepositoryImpl";

    @Override
    public TextRecord getByLocalId(Long localId) {
        // Queries synchronously on the caller's thread, unlike the Observable methods below.
        return textRecordsDao().getTextRecordByLocalId(localId);
    }

    @Override
    public TextRecord getByUUID(String uuid) {
        return textRecordsDao().getTextRecordByUUID(uuid);
    }

    @Override
    public Observable<TextRecord> save(TextRecord data) {
        return Observable.fromCallable(() -> {
            updateTime(data);
            data.setCreator(Utils.getCurrentUserId());
            // insertOrUpdate returns the row's local id, and it is written back before the tag and
            // image steps because both key their rows by it.
            Long localId = textRecordsDao().insertOrUpdate(data);
            data.setLocalId(localId);

            // 处理tag关联表
            textRecordTagDao().cancelRef(data.getLocalId());
            // cancelRef has already cleared this record's old links, so the tag list replaces them
            // rather than merging; a null or empty list leaves the record with no tags.
            if (data.getTags() != null && data.getTags().size() > 0) {
                data.getTags().forEach(tag -> {
                    TextRecordTag textRecordTag = new TextRecordTag();
                    textRecordTag.setLocalRecordId(localId);
                    textRecordTag.setLocalTagId(tag.getLocalId());
                    textRecordTagDao().insertOrUpdate(textRecordTag);
                });
            }

            // 处理图片
            textRecordImageDao().cancelRef(data.getLocalId());
            // Images get the same clear-then-write handling, and each one is stamped with the
            // record's local id and creator before its upsert.
            if (data.getImages() != null && data.getImages().size() > 0) {
                data.getImages().forEach(textRecordImage -> {
                    textRecordImage.setTextRecordLocalId(data.getLocalId());
                    textRecordImage.setCreator(data.getCreator());
                    textRecordImageDao().insertOrUpdate(textRecordImage);
                });
            }

            return data;
        });
    }

    @Override
    public Observable<TextRecord> update(TextRecord data) {
        return Observable.fromCallable(() -> {
            // Goes through saveToLocal, so unlike save it leaves the creator, tag links and image
            // rows untouched.
            saveToLocal(data);
            return data;
        });
    }

    @Override
    public Observable<TextRecord> delete(TextRecord data) {
        return Observable.fromCallable(() -> {
            // Without a uuid no row is removed, yet the record is still emitted.
            if (data.getUuid() != null) {
                textRecordsDao().deleteByUUID(data.getUuid());
            }
            return data;
        });
    }

    @Override
    public void saveToLocal(TextRecord data) {
        // A record that has a cloud id but no local id is matched to its existing row by cloud id,
        // so the upsert overwrites that row instead of inserting a second one.
        if (data.getLocalId() == null && data.getId() != null) {
            TextRecord local = textRecordsDao().getTextRecordByCloudId(data.getId());
            if (local != null) {
                data.setLocalId(local.getLocalId());
            }
        }
        updateTime(data);
        Long id = textRecordsDao().insertOrUpdate(data);
        data.setLocalId(id);
    }

    @Override
    public Observable<List<TextRecord>> getAll(Long userId, Long localStoryId, int limit, int offset) {
        return Observable.fromCallable(() -> {
            List<TextRecord> textRecords;
            // The unfiltered queries take a 1-based page number derived from offset: offset 40
            // with limit 20 gives 40/20+1 = 3, and integer division makes offset 30 give 2 as
            // well. On this path a limit of 0 throws ArithmeticException inside the callable,
            // which reaches the subscriber as onError. The story query takes offset and limit
            // unchanged.
            if (localStoryId == null) {
                if (userId != null) {
                    textRecords = textRecordsDao().getAll(userId, offset / limit + 1, limit);
                } else {
                    textRecords = textRecordsDao().getAll(offset / limit + 1, limit);
                }
            } else {
                textRecords = textRecordsDao().getAllWithStory(localStoryId, userId, offset, limit);
            }
            // Adds two or three queries per returned record.
            textRecords.forEach(this::handleRefOfTextRecord);
            return textRecords;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<TextRecord>> getAllByTags(Long userId, List<Long> localTagIds, int limit, int offset) {
        return Observable.fromCallable(() -> {
                    List<TextRecord> textRecords;
                    // Only a null tag list falls back to the unfiltered queries; an empty list
                    // still goes to the tag query, which gets the same offset/limit+1 page number.
                    if (localTagIds == null) {
                        if (userId != null) {
                            textRecords = textRecordsDao().getAll(userId, offset / limit + 1, limit);
                        } else {
                            textRecords = textRecordsDao().getAll(offset / limit + 1, limit);
                        }
                    } else {
                        // 查询所有的关联关系
                        textRecords = textRecordTagDao().getUserTextRecords(localTagIds, userId, offset / limit + 1, limit);
                    }
                    textRecords.forEach(this::handleRefOfTextRecord);
                    return textRecords;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looks up images and tags by the record's local id and always sets both, replacing whatever
     * the record held; the story is loaded only when localStoryId is set, and otherwise the story
     * field is left as it was.
     */
    private void handleRefOfTextRecord(TextRecord textRecord) {
        // 获取关联的图片
        List<RecordFile> images = textRecordImageDao().getTextRecordImages(textRecord.getLocalId());
        // 获取关联的标签
        List<Tag> tags = textRecordTagDao().getTags(textRecord.getLocalId());

        if (tags != null && tags.size() > 0) {
            System.out.println(tags);
        }

        textRecord.setImages(images);
        textRecord.setTags(tags);
        if (textRecord.getLocalStoryId() != null) {
            // 获取事件
            Story story = storyDao().getByLocalId(textRecord.getLocalStoryId());
            textRecord.setStory(story);
        }
    }

    @Override
    public List<TextRecord> getAllNeedUploadRecords() {
        // Lists the current user's records whose sync type is add, update or delete; without a
        // login it returns an empty list without querying.
        if (Utils.isLogined()) {
            return textRecordsDao().getAllBySyncTypes(Utils.getCurrentUserId(),
                    Arrays.asList(SyncType.SYNC_ADD, SyncType.SYNC_UPDATE, SyncType.SYNC_DELETE));
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void saveTextRecord(TextRecord data, ResultCallback<TextRecord> callback) {
        // With subscribeOn(io) and no observeOn, both the callback and handleError run on an io
        // thread, not the main thread.
        save(data)
                .subscribeOn(Schedulers.io())
                .subscribe((item) -> callback.result(ResultCodes.Success, item, "保存成功"),
                        (error) -> {
                            handleError(error, callback);
                        });
    }

    @Override
    public void updateSyncType(TextRecord data, String syncType, Callback callback) {
        Observable.fromCallable(() -> {
                    // 更新记录图片 - 可能多张，同步类型
                    for (RecordFile recordFile : textRecordImageDao().getTextRecordImages(data.getLocalId())) {
                        textRecordImageDao().updateSyncType(recordFile.getTextRecordLocalId(), syncType);
                    }

                    // 更新记录
                    textRecordsDao().updateSyncType(data.getUuid(), syncType);

                    return true;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (item) -> {
                            // callback may be null; both outcomes are delivered on the main
                            // thread, and an exception from any DAO call reports Fail.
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
