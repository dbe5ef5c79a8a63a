/*
 * Builds the body sent when an attachment is added or updated. from copies every field of a local
 * RecordFile into this object and returns it, so creating and filling can be chained in one
 * expression. There are no setters, so from is the only way to fill the fields.
 */
package com.lanvolix.life_assistant.api.request_data;

import com.lanvolix.life_assistant.db.RecordFile;

import java.util.Date;

/**
 * 添加、更新记录附件时提交的数据
 */
public class RecordFileRequestData {
    // 服务器id，添加时为空
    private Long id;

    private String uuid;

    // 所属记录的服务器id
    private Long recordId;

    // 上传文件的id
    private Long fileId;

    private String url;

    private String type;

    private Long size;

    private Date createTime;

    private Date updateTime;

    /**
     * file must not be null. Each field is copied unchanged, so the id stays null when the local
     * file has none, and calling from again overwrites every field.
     */
    public RecordFileRequestData from(RecordFile file) {
        this.id = file.getId();
        this.uuid = file.getUuid();
        this.recordId = file.getRecordId();
        this.fileId = file.getFileId();
        this.url = file.getUrl();
        this.type = file.getType();
        this.size = file.getSize();
        this.createTime = file.getCreateTime();
        this.updateTime = file.getUpdateTime();
        return this;
    }

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public Long getRecordId() {
        return recordId;
    }

    public Long getFileId() {
        return fileId;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public Long getSize() {
        return size;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
