/*
 * Room entity for the join table that links a text record to a tag through their local ids.
 * RecordTagDao reads it to map records to tags and back, and it writes rows through
 * insertOrUpdate. One record may link to many tags and one tag to many records.
 */
package com.lanvolix.life_assistant.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "tb_text_record_tags")
public class TextRecordTag extends BaseData implements Cloneable {
    /**
     * 所属文本记录的本地id
     */
    @ColumnInfo(name = "local_record_id")
    private Long localRecordId;

    /**
     * 所属标签的本地id
     */
    @ColumnInfo(name = "local_tag_id")
    private Long localTagId;

    /**
     * Room uses this no-argument constructor and then fills the fields through the setters.
     */
    public TextRecordTag() {
    }

    /**
     * Builds a link row from a local record id and a local tag id; the first argument is stored as
     * localRecordId.
     */
    public TextRecordTag(Long localTextRecordId, Long localTagId) {
        this.localRecordId = localTextRecordId;
        this.localTagId = localTagId;
    }

    public Long getLocalRecordId() {
        return localRecordId;
    }

    public void setLocalRecordId(Long localRecordId) {
        this.localRecordId = localRecordId;
    }

    public Long getLocalTagId() {
        return localTagId;
    }

    public void setLocalTagId(Long localTagId) {
        this.localTagId = localTagId;
    }
}
