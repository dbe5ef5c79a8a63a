/*
 * Reads and writes tb_stories, mostly scoped to one user and newest first. Deletion by id or by
 * uuid is soft: sync_type is set to 'Deleted', and most reads skip such rows while treating null
 * as live. getByLocalId and getByUUID do not apply that filter, so sync code can still reach
 * deleted stories. updateSyncType changes a story's sync state by uuid.
 */
package com.lanvolix.life_assistant.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.lanvolix.life_assistant.db.Story;

import java.util.List;

/**
 * 故事
 */
@Dao
public interface StoryDao {
    /**
     * Emits null when the story is missing or soft-deleted, and re-emits on every change to
     * tb_stories.
     */
    @Transaction
    @Query("SELECT * FROM tb_stories WHERE id=:id AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY created_time DESC")
    LiveData<Story> getStory(Long id);

    @Transaction
    @Query("SELECT * FROM tb_stories WHERE id=:id AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY created_time DESC")
    Story getById(Long id);

    /**
     * IS lets a null userId match stories that have no user.
     */
    @Transaction
    @Query("SELECT * FROM tb_stories WHERE user_id IS :userId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY created_time DESC")
    LiveData<List<Story>> getAllLiveData(Long userId);

    @Transaction
    @Query("SELECT * FROM tb_stories WHERE user_id IS :userId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY created_time DESC")
    List<Story> getAll(Long userId);

    /**
     * Wraps name in % on both sides for a substring match, so "trip" finds "Summer trip"; % or _
     * typed in name act as wildcards. Soft-deleted stories are included, and a null userId matches
     * nothing.
     */
    @Transaction
    @Query("SELECT * FROM tb_stories WHERE user_id =:userId AND name LIKE '%' || :name || '%' ORDER BY id")
    List<Story> getByName(Long userId, String name);

    /**
     * REPLACE overwrites a conflicting row; returns the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertOrUpdate(Story story);

    /**
     * Soft delete by local id; the row stays for sync.
     */
    @Query("UPDATE tb_stories SET sync_type = 'Deleted' WHERE id =:id")
    void delete(Long id);

    /**
     * 软删除
     *
     * @param uuid story uuid
     */
    @Query("UPDATE tb_stories SET sync_type = 'Deleted' WHERE uuid =:uuid")
    void deleteByUUID(String uuid);

    /**
     * No sync filter, so deleted stories are returned too.
     */
    @Query("SELECT * FROM tb_stories WHERE id=:id ")
    Story getByLocalId(Long id);

    @Query("SELECT * FROM tb_stories WHERE uuid=:uuid ")
    Story getByUUID(String uuid);

    /**
     * Exact state match on one story; a null syncType matches a story never marked.
     */
    @Query("SELECT * FROM tb_stories WHERE id=:id AND (sync_type IS  :syncType) ")
    Story getByLocalIdAndSyncType(Long id, String syncType);

    /**
     * Uses =, so a null userId yields an empty list.
     */
    @Query("SELECT cloud_id FROM tb_stories WHERE user_id =:userId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY created_time desc")
    List<Long> getAllCloudIds(Long userId);

    @Query("SELECT * FROM tb_stories WHERE user_id =:userId AND sync_type =1 ORDER BY sync_time desc")
    List<Story> getAllNeedUpdateData(Long userId);

    /**
     * Rows of the user whose sync_type is one of syncTypes (the pending SyncType values).
     */
    @Query("SELECT * FROM tb_stories WHERE user_id =:userId AND sync_type IN (:syncTypes) ORDER BY sync_time desc")
    List<Story> getAllBySyncTypes(Long userId, List<String> syncTypes);

    /**
     * Keyed by uuid, so it updates the same story on any device that holds that uuid.
     */
    @Query("UPDATE tb_stories SET sync_type = :syncType WHERE uuid = :uuid")
    void updateSyncType(String uuid, String syncType);
}
