/*
 * Holds one record's content for a backup; it can only be written, having no getter.
 */
package com.lanvolix.life_assistant.backup.json;

/**
 * 备份文件中的一条记录
 */
public class RecordInfo {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
