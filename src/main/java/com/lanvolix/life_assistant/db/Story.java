/*
 * Room entity for a story, whose name and desc become columns beside the ones inherited from
 * BaseData.
 */
package com.lanvolix.life_assistant.db;

import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.List;

/**
 * 故事。textRecords 不存入本表，StoryRepository 读取时按故事的本地id填入。
 */
@Entity(tableName = "tb_stories")
public class Story extends BaseData {
    /**
     * 故事名称
     */
    private String name;

    /**
     * 描述
     */
    private String desc;

    /**
     * Room skips this field, so it is null on every Story loaded from the table until
     * setTextRecords runs.
     */
    @Ignore
    private List<TextRecord> textRecords;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<TextRecord> getTextRecords() {
        return textRecords;
    }

    public void setTextRecords(List<TextRecord> textRecords) {
        this.textRecords = textRecords;
    }
}
