/*
 * Keeps stories in the local database through storyDao and reads their text records through
 * textRecordsDao. add, update and both delete methods wrap their DAO calls in
 * Observable.fromCallable without a scheduler, so they run on whichever thread subscribes. getAll
 * returns the current user's stories, each filled with its records and sorted by record count.
 * getAllNeedUploadRecords and updateSyncType serve syncing, and updateSyncType reports back on the
 * main thread.
 */
package com.lanvolix.life_assistant.repository.impl;

import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.SyncType;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.repository.StoryRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoryRepositoryImpl extends BaseRepository implements StoryRepository {
    @Override
    public Observable<Story> add(Story story) {
        // Stamps the time and the current user as creator, then stores the id returned by
        // insertOrUpdate as the local id.
        return Observable.fromCallable(() -> {
            updateTime(story);
            story.setCreator(Utils.getCurrentUserId());
            Long id = storyDao().insertOrUpdate(story);
            story.setLocalId(id);
            return story;
        });
    }

    @Override
    public Observable<Story> delete(Story story) {
        return Observable.fromCallable(() -> {
            // A story without a uuid is emitted unchanged and nothing is deleted.
            if (story.getUuid() != null) {
                storyDao().deleteByUUID(story.getUuid());
            }
            return story;
        });
    }

    @Override
    public Observable<List<Story>> getAll() {
        return Observable.fromCallable(() -> {
            // Gated on Utils.isAppUsable rather than the isLogined check the sync listing uses;
            // otherwise an empty list is returned without querying.
            if (Utils.isAppUsable()) {
                List<Story> storyList = storyDao().getAll(Utils.getCurrentUserId());

                // Runs one record query per story, and this must finish before sorting because the
                // comparator reads these lists.
                storyList.forEach((story) -> {
                    List<TextRecord> textRecordList = textRecordsDao().getAllByStoryId(story.getLocalId());
                    story.setTextRecords(textRecordList);
                });

                // 按记录数量降序排列
                storyList.sort((story1, story2) -> {
                    // Sorts by record count, largest first, and counts a null list as 0: a story
                    // with 5 records compared with one that has 2 gives 2 - 5 = -3, so the
                    // 5-record story comes first.
                    List<TextRecord> records1 = story1.getTextRecords();
                    List<TextRecord> records2 = story2.getTextRecords();
                    int size1 = records1 != null ? records1.size() : 0;
                    int size2 = records2 != null ? records2.size() : 0;
                    return size2 - size1;
                });

                return storyList;
            } else {
                return new ArrayList<>();
            }
        });
    }

    @Override
    public Observable<Boolean> delete(Long localId) {
        return Observable.fromCallable(() -> {
            // Deletes by local id with no uuid check and always emits true once the DAO call
            // returns.
            storyDao().delete(localId);
            return true;
        });
    }

    @Override
    public Observable<Story> update(Story story) {
        return Observable.fromCallable(() -> {
            saveToLocal(story);
            return story;
        });
    }

    /**
     * Matches a cloud story to its local row by uuid, so re-saving it updates that row rather
     * than adding another.
     */
    @Override
    public void saveToLocal(Story story) {
        if (story.getId() != null && story.getLocalId() == null) {
            Story local = storyDao().getByUUID(story.getUuid());
            if (local != null) {
                story.setLocalId(local.getLocalId());
            }
        }

        updateTime(story);
        Long localId = storyDao().insertOrUpdate(story);
        story.setLocalId(localId);
    }

    @Override
    public List<Story> getAllNeedUploadRecords() {
        // Uses the same pending-upload rule as text records: the current user's rows marked add,
        // update or delete, or an empty list when logged out.
        if (Utils.isLogined()) {
            return storyDao().getAllBySyncTypes(Utils.getCurrentUserId(),
                    Arrays.asList(SyncType.SYNC_ADD, SyncType.SYNC_UPDATE, SyncType.SYNC_DELETE));
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void updateSyncType(String uuid, String syncType, Callback callback) {
        Observable.fromCallable(() -> {
                    storyDao().updateSyncType(uuid, syncType);
                    return true;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (item) -> {
                            // callback may be null; a DAO exception reports Fail, also on the main
                            // thread.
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
