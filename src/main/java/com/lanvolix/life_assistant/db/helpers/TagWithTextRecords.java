/*
 * Room result type that pairs one Tag with the TextRecords linked to it, so a query can load a tag
 * together with its records.
 */
package com.lanvolix.life_assistant.db.helpers;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.db.TextRecordTag;

import java.util.List;

/**
 * 标签和记录的关联信息（多对多关系查询）
 */
public class TagWithTextRecords {
    @Embedded
    private Tag tag;
    /**
     * Room joins through TextRecordTag rows: the tag's localId matches localTagId, and each row's
     * localRecordId matches a TextRecord's localId.
     */
    @Relation(
            parentColumn = "localId",
            entityColumn = "localId",
            associateBy = @Junction(value = TextRecordTag.class, parentColumn = "localTagId", entityColumn = "localRecordId")
    )
    private List<TextRecord> textRecords;

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public List<TextRecord> getTextRecords() {
        return textRecords;
    }

    public void setTextRecords(List<TextRecord> textRecords) {
        this.textRecords = textRecords;
    }
}
