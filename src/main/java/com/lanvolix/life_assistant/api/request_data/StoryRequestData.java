/*
 * Builds the body sent when a story is added or updated. from copies a local Story's id, uuid,
 * name, desc and timestamps and returns this object for chaining, and there are no setters.
 */
package com.lanvolix.life_assistant.api.request_data;

import com.lanvolix.life_assistant.db.Story;

import java.util.Date;

/**
 * 添加、更新故事时提交的数据
 */
public class StoryRequestData {
    // 服务器id，添加时为空
    private Long id;

    private String uuid;

    private String name;

    private String desc;

    private Date createTime;

    private Date updateTime;

    /**
     * story must not be null; the id stays null when the local story has none, and each call
     * overwrites all fields.
     */
    public StoryRequestData from(Story story) {
        this.id = story.getId();
        this.uuid = story.getUuid();
        this.name = story.getName();
        this.desc = story.getDesc();
        this.createTime = story.getCreateTime();
        this.updateTime = story.getUpdateTime();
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
