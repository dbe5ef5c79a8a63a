/*
 * Builds the body sent when a tag is added or updated. from copies a local Tag's id, uuid, name,
 * desc and timestamps and returns this object for chaining, and there are no setters.
 */
package com.lanvolix.life_assistant.api.request_data;

import com.lanvolix.life_assistant.db.Tag;

import java.util.Date;

/**
 * 添加、更新标签时提交的数据
 */
public class TagRequestData {
    // 服务器id，添加时为空
    private Long id;

    private String uuid;

    private String name;

    private String desc;

    private Date createTime;

    private Date updateTime;

    /**
     * tag must not be null; the id stays null when the local tag has none, and each call
     * overwrites all fields.
     */
    public TagRequestData from(Tag tag) {
        this.id = tag.getId();
        this.uuid = tag.getUuid();
        this.name = tag.getName();
        this.desc = tag.getDesc();
        this.createTime = tag.getCreateTime();
        this.updateTime = tag.getUpdateTime();
        return this;
    }

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
