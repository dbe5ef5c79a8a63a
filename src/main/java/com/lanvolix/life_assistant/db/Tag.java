/*
 * Room entity for a tag; name and desc are stored as columns next to those inherited from
 * BaseData.
 */
package com.lanvolix.life_assistant.db;

import androidx.room.Entity;

/**
 * 标签
 */
@Entity(tableName = "tb_tags")
public class Tag extends BaseData {
    /**
     * 标签名称
     */
    private String name;

    /**
     * 描述
     */
    private String desc;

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
}
