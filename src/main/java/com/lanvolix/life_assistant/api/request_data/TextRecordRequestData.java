/*
 * Builds the body sent when a text record is added or updated. from copies a local TextRecord's
 * own fields, links its story by storyId, and reduces its tags to a list of their ids. The result
 * is returned for chaining, and there are no setters.
 */
package com.lanvolix.life_assistant.api.request_data;

import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加、更新文字记录时提交的数据；故事与标签以服务器id关联，附件另行提交
 */
public class TextRecordRequestData {
    // 服务器id，添加时为空
    private Long id;

    private String uuid;

    private String content;

    private Boolean secret;

    private String type;

    // 所属故事的服务器id
    private Long storyId;

    // 关联标签的服务器id
    private List<Long> tagIds;

    private Date createTime;

    private Date updateTime;

    /**
     * record must not be null; every other field is copied unchanged, so a missing id or storyId
     * stays null.
     */
    public TextRecordRequestData from(TextRecord record) {
        this.id = record.getId();
        this.uuid = record.getUuid();
        this.content = record.getContent();
        this.secret = record.getSecret();
        this.type = record.getType();
        this.storyId = record.getStoryId();
        // A fresh list is made on each call, so tagIds is never null after from, even when the
        // record has no tags.
        this.tagIds = new ArrayList<>();
        if (record.getTags() != null) {
            // Tags whose id is null are dropped, so order is kept but the count can shrink.
            // Example: tags with ids 3, null and 7 give tagIds [3, 7].
            for (Tag tag : record.getTags()) {
                // 尚未同步的标签没有服务器id
                if (tag.getId() != null) {
                    tagIds.add(tag.getId());
                }
            }
        }
        this.createTime = record.getCreateTime();
        this.updateTime = record.getUpdateTime();
        return this;
    }

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getContent() {
        return content;
    }

    public Boolean getSecret() {
        return secret;
    }

    public String getType() {
        return type;
    }

    public Long getStoryId() {
        return storyId;
    }

    public List<Long> getTagIds() {
        return tagIds;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
