/*
 * Reads and writes the tb_text_records table. Deletion through deleteByUUID is soft: it sets
 * sync_type to 'Deleted', and most reads skip such rows while treating a null sync_type as live.
 * Rows keep a local id, a cloud_id and a uuid, each with its own lookup. Rows waiting to sync are
 * picked by sync type and have their state changed through updateSyncType.
 */
package com.lanvolix.life_assistant.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.lanvolix.life_assistant.db.TextRecord;

import java.util.List;

/**
 * 文字记录
 */
@Dao
public interface RecordDao {
    /**
     * 查询所有文字记录，
     *
     * @param page     页数
     * @param pageSize 每页大小
     */
    @Transaction
    @Query("SELECT * FROM tb_text_records WHERE sync_type IS NULL OR sync_type IS NOT 'Deleted' ORDER BY id DESC limit (:page -1) * :pageSize, :pageSize")
    List<TextRecord> getAll(int page, int pageSize);

    /**
     * IS matches NULL, so a null userId returns the records that have no user; the LiveData
     * re-emits whenever the table changes.
     */
    @Transaction
    @Query("SELECT * FROM tb_text_records WHERE user_id IS :userId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY id DESC")
    LiveData<List<TextRecord>> getAllLiveData(Long userId);

    /**
     * LIMIT a, b means offset a and count b, so page 3 with pageSize 20 skips 40 rows and returns
     * rows 41 to 60; page counting starts at 1.
     */
    @Transaction
    @Query("SELECT * FROM tb_text_records WHERE user_id IS :userId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY id DESC limit (:page -1) * :pageSize, :pageSize")
    List<TextRecord> getAll(Long userId, int page, int pageSize);


    /**
     * A null storyId matches records without a story, because IS is used instead of =.
     */
    @Transaction
    @Query("SELECT * FROM tb_text_records WHERE story_id IS :storyId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY id DESC")
    List<TextRecord> getAllByStoryId(Long storyId);

    /**
     * Returns null when the id is absent or the row is soft-deleted.
     */
    @Query("SELECT * FROM tb_text_records WHERE id=:id AND (sync_type IS NULL OR sync_type IS NOT 'Deleted')")
    TextRecord getTextRecordByLocalId(Long id);

    @Query("SELECT * FROM tb_text_records WHERE cloud_id=:id AND (sync_type IS NULL OR sync_type IS NOT 'Deleted')")
    TextRecord getTextRecordByCloudId(Long id);

    /**
     * Unlike the lookup above, this includes soft-deleted rows, and it emits null when no row has
     * the id.
     */
    @Query("SELECT * FROM tb_text_records WHERE id=:id")
    LiveData<TextRecord> getLiveDataByLocalId(Long id);

    /**
     * No sync filter, so a soft-deleted record is still found by its uuid.
     */
    @Query("SELECT * FROM tb_text_records WHERE uuid=:uuid")
    TextRecord getTextRecordByUUID(String uuid);

    /**
     * With = a null userId matches no rows; the list can contain null entries for records with no
     * cloud_id.
     */
    @Query("SELECT cloud_id FROM tb_text_records WHERE user_id =:userId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY created_time desc")
    List<Long> getAllCloudIds(Long userId);

    @Query("SELECT * FROM tb_text_records WHERE user_id =:userId AND sync_type =1 ORDER BY sync_time desc")
    List<TextRecord> getAllNeedUpdateData(Long userId);

    /**
     * Rows of the user whose sync_type is one of syncTypes (the pending SyncType values).
     */
    @Query("SELECT * FROM tb_text_records WHERE user_id =:userId AND sync_type IN (:syncTypes) ORDER BY sync_time desc")
    List<TextRecord> getAllBySyncTypes(Long userId, List<String> syncTypes);

    /**
     * Takes a raw row offset rather than a page number, so offset 40 and limit 20 return rows 41
     * to 60 by newest created_time.
     */
    @Transaction
    @Query("SELECT * FROM tb_text_records WHERE story_id is :storyId AND user_id =:userId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY created_time desc LIMIT :offset , :limit")
    List<TextRecord> getAllWithStory(Long storyId, Long userId, int offset, int limit);

    /**
     * REPLACE deletes any row whose key or unique value conflicts and inserts the new one; the
     * returned value is the row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertOrUpdate(TextRecord record);

    /**
     * 软删除
     *
     * @param uuid record uuid
     */
    @Query("UPDATE tb_text_records SET sync_type = 'Deleted' WHERE uuid =:uuid")
    void deleteByUUID(String uuid);

    /**
     * Hard delete of every record of every user, pending sync state included.
     */
    @Query("DELETE FROM tb_text_records")
    void deleteAll();

    /**
     * 更新同步状态
     */
    @Query("UPDATE tb_text_records SET sync_type = :syncType WHERE uuid = :recordId")
    void updateSyncType(String recordId, String syncType);
}
