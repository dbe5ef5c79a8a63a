/*
 * Reads and writes tb_tags. The LiveData and plain reads without a user filter in SQL return every
 * live tag, and the default methods narrow them in Java by the tag's creator. Deletes are soft:
 * sync_type is set to 'Deleted', which most reads skip. The id, uuid and cloud_id lookups, and the
 * reads of rows by sync type, serve the sync flow.
 */
package com.lanvolix.life_assistant.db.dao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.lanvolix.life_assistant.db.Tag;

import java.util.List;
import java.util.Objects;

/**
 * 标签
 */
@Dao
public interface TagDao {
    /**
     * Returns the tags of all users; the overload below filters the result in memory.
     */
    @Transaction
    @Query("SELECT * FROM tb_tags where sync_type IS NULL OR sync_type IS NOT 'Deleted' ORDER BY created_time DESC")
    List<Tag> getAll();

    /**
     * The query above is not scoped by user, and Room refuses a parameter its SQL does not use,
     * so the rows of userId are picked here; a null userId picks rows that have no user.
     */
    default List<Tag> getAll(Long userId) {
        // removeIf changes the list that Room returned, which is then handed to the caller.
        List<Tag> tags = getAll();
        tags.removeIf(tag -> !Objects.equals(tag.getCreator(), userId));
        return tags;
    }

    @Transaction
    @Query("SELECT * FROM tb_tags where sync_type IS NULL OR sync_type IS NOT 'Deleted' ORDER BY created_time DESC")
    LiveData<List<Tag>> getAllLiveData();

    /**
     * Applies the same creator filter as getAll(Long) to each list the source emits.
     */
    default LiveData<List<Tag>> getAllLiveData(Long userId) {
        // Transformations.map runs the lambda on the main thread each time the table changes, so
        // the filtering cost grows with the number of tags of all users.
        return Transformations.map(getAllLiveData(), tags -> {
            tags.removeIf(tag -> !Objects.equals(tag.getCreator(), userId));
            return tags;
        });
    }

    /**
     * Substring match on name within one user's live tags; IS lets a null userId match tags with
     * no user.
     */
    @Transaction
    @Query("SELECT * FROM tb_tags WHERE user_id IS :userId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') AND name LIKE '%' || :name || '%' ORDER BY id")
    List<Tag> getByName(Long userId, String name);

    /**
     * Skips soft-deleted ids, so the result can be shorter than ids; an empty list returns an
     * empty list.
     */
    @Transaction
    @Query("SELECT * FROM tb_tags WHERE id IN (:ids) AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') order by id")
    List<Tag> getByIds(List<Long> ids);

    /**
     * REPLACE overwrites a conflicting row; returns the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertOrUpdate(Tag tag);

    @Query("UPDATE tb_tags SET sync_type = 'Deleted' WHERE uuid =:uuid")
    void deleteByUUID(String uuid);

    /**
     * Soft delete by local id, as StoryDao.delete.
     */
    @Query("UPDATE tb_tags SET sync_type = 'Deleted' WHERE id =:id")
    void delete(Long id);

    /**
     * The first lookup hides soft-deleted tags; the second returns them too.
     */
    @Query("SELECT * FROM tb_tags WHERE id=:id AND (sync_type IS NULL OR sync_type IS NOT 'Deleted')")
    Tag getById(Long id);

    @Query("SELECT * FROM tb_tags WHERE id=:id")
    Tag getByLocalId(Long id);

    @Query("SELECT * FROM tb_tags WHERE uuid=:uuid ")
    Tag getByUUID(String uuid);

    /**
     * Emits null when no tag has the id, and does not filter soft-deleted rows.
     */
    @Query("SELECT * FROM tb_tags WHERE id=:id")
    LiveData<Tag> getTag(Long id);

    /**
     * With =, a null userId returns nothing; tags with no cloud_id add null entries.
     */
    @Query("SELECT cloud_id FROM tb_tags WHERE user_id =:userId AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY created_time desc")
    List<Long> getAllCloudIds(Long userId);

    @Query("SELECT * FROM tb_tags WHERE user_id =:userId AND sync_type =1 ORDER BY sync_time desc")
    List<Tag> getAllNeedUpdateData(Long userId);

    /**
     * Rows of the user whose sync_type is one of syncTypes (the pending SyncType values).
     */
    @Query("SELECT * FROM tb_tags WHERE user_id =:userId AND sync_type IN (:syncTypes) ORDER BY sync_time desc")
    List<Tag> getAllBySyncTypes(Long userId, List<String> syncTypes);

    /**
     * Updates the sync state by uuid.
     */
    @Query("UPDATE tb_tags SET sync_type = :syncType WHERE uuid = :uuid")
    void updateSyncType(String uuid, String syncType);
}
