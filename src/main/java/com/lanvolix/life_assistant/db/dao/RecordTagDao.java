/*
 * Queries across the tb_text_record_tags join table: the records carrying given tags, the tags on
 * a given record, and a lookup for one record and tag pair. Links are added through insertOrUpdate
 * and all links of a record are dropped with cancelRef. getUserTextRecords pages with the same
 * (page - 1) * pageSize offset as RecordDao, so page 1 starts at the first row.
 */
package com.lanvolix.life_assistant.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.db.TextRecordTag;

import java.util.List;

/**
 * 标签
 */
@Dao
public interface RecordTagDao {

    /**
     * 根据标签查询所有文字记录
     */
    @Transaction
    @Query("SELECT * FROM tb_text_records WHERE id IN (SELECT local_record_id FROM tb_text_record_tags WHERE local_tag_id =:tagId) ORDER BY id DESC")
    List<TextRecord> getTextRecords(Long tagId);

    /**
     * 根据标签查询所有文字记录
     *
     * @param tagIds tag ids
     */
    @Transaction
    @Query("SELECT * FROM tb_text_records WHERE id IN (SELECT local_record_id FROM tb_text_record_tags WHERE local_tag_id IN (:tagIds)) AND user_id IS :userId  AND (sync_type IS NULL OR sync_type IS NOT 'Deleted') ORDER BY id DESC limit (:page -1) * :pageSize, :pageSize")
    List<TextRecord> getUserTextRecords(List<Long> tagIds, Long userId, int page, int pageSize);

    /**
     * 查询指定文字记录下的所有标签
     */
    @Transaction
    @Query("SELECT * FROM tb_tags WHERE id in (SELECT local_tag_id FROM tb_text_record_tags WHERE local_record_id = :recordId)")
    List<Tag> getTags(Long recordId);

    /**
     * Keeps only the tags whose link row has the given sync_type; because IS is used, a null
     * syncType selects links that were never marked.
     */
    @Transaction
    @Query("SELECT * FROM tb_tags WHERE id in (SELECT local_tag_id FROM tb_text_record_tags WHERE local_record_id = :recordId AND (sync_type IS  :syncType))")
    List<Tag> getTagsAndSyncType(Long recordId,String syncType);

    /**
     * REPLACE inserts the link or overwrites a conflicting one; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertOrUpdate(TextRecordTag tag);

    /**
     * 获取数据库中存在的唯一记录，id可能不唯一
     *
     * @param recordId 记录id
     * @param tagId    标签id
     */
    @Query("SELECT * FROM tb_text_record_tags WHERE local_record_id =:recordId AND local_tag_id = :tagId limit 1")
    TextRecordTag getUniqueData(Long recordId, Long tagId);

    /**
     * Hard delete of every tag link of one record; the records and tags themselves stay.
     */
    @Query("DELETE FROM tb_text_record_tags WHERE local_record_id =:recordId ")
    void cancelRef(Long recordId);
}
