/*
 * Room entity row for a file attached to a text record. The row is linked to its record twice: by
 * the server id, and by the local id stored in column local_record_id. A freshly picked file
 * carries only localPath. copyFromFile later fills url, type and size from the upload result, and
 * getValidImagePath chooses which of the two locations to display.
 */
package com.lanvolix.life_assistant.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanvolix.life_assistant.api.file.FileInfo;

/**
 * 记录的附件文件（图片等）。刚选取的文件只有本地路径，上传后才有 url 和 fileId。
 */
@Entity(tableName = "tb_record_files")
public class RecordFile extends BaseData {
    /**
     * 本地文件路径
     */
    private String localPath;

    /**
     * 云端文件地址
     */
    private String url;

    /**
     * 文件类型
     */
    private String type;

    /**
     * 文件大小
     */
    private Long size;

    /**
     * 云端文件id
     */
    private Long fileId;

    /**
     * 所属记录的服务器端id
     */
    private Long recordId;

    /**
     * 所属记录的本地id
     */
    @ColumnInfo(name = "local_record_id")
    private Long textRecordLocalId;

    /**
     * 复制上传后得到的文件信息（url、类型、大小）
     */
    public void copyFromFile(FileInfo fileInfo) {
        // Only url, type and size are copied; localPath and fileId keep their current values, so
        // fileId has to be set on its own.
        this.url = fileInfo.getUrl();
        this.type = fileInfo.getType();
        this.size = fileInfo.getSize();
    }

    /**
     * 本地文件存在时返回本地路径，否则返回云端地址
     */
    public String getValidImagePath() {
        // A blank path skips the disk check. If the local file is gone, url is returned instead,
        // and url is still null for a file that was never uploaded.
        if (!StringUtils.isTrimEmpty(localPath) && FileUtils.isFileExists(localPath)) {
            return localPath;
        }
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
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

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public Long getTextRecordLocalId() {
        return textRecordLocalId;
    }

    public void setTextRecordLocalId(Long textRecordLocalId) {
        this.textRecordLocalId = textRecordLocalId;
    }
}
