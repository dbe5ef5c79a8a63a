/*
 * Reads and writes tb_record_files, the files attached to text records through local_record_id.
 * Reads for display skip rows whose sync_type is 'Deleted'. deleteByUUID only marks a row, while
 * cancelRef and deleteByLocalId remove the rows of a record outright. Sync code selects rows by
 * sync type and updates the state per record or per file.
 */
package com.lanvolix.life_assistant.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanvolix.life_assistant.db.RecordFile;

import java.util.List;

/**
 * 记录关联图片
 */
@Dao
public interface RecordFileDao {

    /**
     * IS lets a null localRecordId return files not attached to any record.
     */
    @Query("SELECT * FROM tb_record_files WHERE local_record_id IS :localRecordId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted')")
    List<RecordFile> getTextRecordImages(Long localRecordId);
    /**
     * Exact sync state match; a null syncType selects files never marked.
     */
    @Query("SELECT * FROM tb_record_files WHERE local_record_id IS :localRecordId AND (sync_type IS :syncType)")
    List<RecordFile> getTextRecordImagesAndSyncType(Long localRecordId,String syncType);

    /**
     * Observable form of the read above; it re-emits when tb_record_files changes.
     */
    @Query("SELECT * FROM tb_record_files WHERE local_record_id IS :localRecordId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted')")
    LiveData<List<RecordFile>> getTextRecordImagesLiveData(Long localRecordId);

    /**
     * Neither lookup by id filters out soft-deleted rows.
     */
    @Query("SELECT * FROM tb_record_files WHERE id=:id")
    RecordFile getById(Long id);

    @Query("SELECT * FROM tb_record_files WHERE cloud_id=:id")
    RecordFile getByCloudId(Long id);

    /**
     * An empty ids list returns an empty list.
     */
    @Query("SELECT * FROM tb_record_files WHERE id in (:ids)")
    List<RecordFile> getByIds(List<Long> ids);

    /**
     * REPLACE swaps out a conflicting row; returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertOrUpdate(RecordFile image);

    /**
     * Removes the file rows of a record from the table, running the same statement as
     * deleteByLocalId.
     */
    @Query("DELETE FROM tb_record_files WHERE local_record_id =:recordId ")
    void cancelRef(Long recordId);

    @Query("DELETE FROM tb_record_files WHERE local_record_id =:localRecordId ")
    void deleteByLocalId(Long localRecordId);

    /**
     * Soft delete: the row stays and only its sync_type changes.
     */
    @Query("UPDATE tb_record_files SET sync_type = 'Deleted' WHERE uuid =:uuid")
    void deleteByUUID(String uuid);

    @Query("SELECT * FROM tb_record_files WHERE user_id =:userId AND sync_type =1 ORDER BY sync_time desc")
    List<RecordFile> getAllNeedUpdateData(Long userId);

    /**
     * Rows of the user whose sync_type is one of syncTypes (the pending SyncType values).
     */
    @Query("SELECT * FROM tb_record_files WHERE user_id =:userId AND sync_type IN (:syncTypes) ORDER BY sync_time desc")
    List<RecordFile> getAllBySyncTypes(Long userId, List<String> syncTypes);
    /**
     * Sets the state of every file of one record at once.
     */
    @Query("UPDATE tb_record_files SET sync_type = :syncType WHERE local_record_id = :recordId")
    void updateSyncType(Long recordId, String syncType);

    /**
     * Sets the state of a single file row by its local id.
     */
    @Query("UPDATE tb_record_files SET sync_type = :syncType WHERE id = :localId")
    void updateSyncTypeByLocalId(Long localId, String syncType);
}
