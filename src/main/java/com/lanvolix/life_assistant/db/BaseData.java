package com.lanvolix.life_assistant.db;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import com.lanvolix.life_assistant.common.Utils;

import java.util.Date;

/**
 * Base of every Room entity. localId is the local row id (column id), while id is the id the
 * server gave the row (column cloud_id), null until the row is synced. Each new object gets a
 * uuid; rows read from the table overwrite it with the stored one.
 */
public class BaseData {
    /**
     * 本地id
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private Long localId;

    /**
     * 服务器端id
     */
    @ColumnInfo(name = "cloud_id")
    private Long id;

    @ColumnInfo(name = "uuid")
    private String uuid;

    /**
     * 创建者的用户id
     */
    @ColumnInfo(name = "user_id")
    private Long creator;

    @ColumnInfo(name = "created_time")
    private Date createTime;

    private Date updateTime;

    /**
     * 同步类型，取值见 SyncType
     */
    @ColumnInfo(name = "sync_type")
    private String syncType;

    @ColumnInfo(name = "sync_time")
    private Date syncTime;

    public BaseData() {
        this.uuid = Utils.generateUUID(getClass().getSimpleName());
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getCreator() {
        return creator;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public Date getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(Date syncTime) {
        this.syncTime = syncTime;
    }
}
