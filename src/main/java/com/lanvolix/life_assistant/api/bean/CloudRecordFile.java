/*
 * Holds one record attachment as the server returns it and maps it to a local RecordFile through
 * convert. Convert copies the BaseData identity and timestamp fields and the attachment's own
 * fields one to one.
 */
package com.lanvolix.life_assistant.api.bean;

import com.lanvolix.life_assistant.db.BaseData;
import com.lanvolix.life_assistant.db.RecordFile;

/**
 * 云端的记录附件
 */
public class CloudRecordFile extends BaseData implements ICloud2LocalConverter<RecordFile> {
    // 所属记录的服务器id
    private Long recordId;

    // 上传文件的id
    private Long fileId;

    private String url;

    // 文件类型
    private String type;

    // 文件大小
    private Long size;

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * 转为本地附件，本地id、本地记录id与同步状态留空
     */
    @Override
    public RecordFile convert() {
        RecordFile file = new RecordFile();
        // Every field, id included, is copied as received, so a null from the server stays null in
        // the local object.
        file.setId(getId());
        file.setUuid(getUuid());
        file.setCreator(getCreator());
        file.setCreateTime(getCreateTime());
        file.setUpdateTime(getUpdateTime());
        // recordId is copied as the owning record's server id; no local record id is looked up
        // here.
        file.setRecordId(recordId);
        file.setFileId(fileId);
        file.setUrl(url);
        file.setType(type);
        // size is a boxed Long and passes through without defaulting to zero.
        file.setSize(size);
        return file;
    }
}
