/*
 * Holds a story as received from the server and maps it to a local Story via convert, copying the
 * BaseData identity and timestamp fields plus name and desc.
 */
package com.lanvolix.life_assistant.api.bean;

import com.lanvolix.life_assistant.db.BaseData;
import com.lanvolix.life_assistant.db.Story;

/**
 * 云端的故事
 */
public class CloudStory extends BaseData implements ICloud2LocalConverter<Story> {
    private String name;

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

    /**
     * 转为本地故事，本地id与同步状态留空
     */
    @Override
    public Story convert() {
        Story story = new Story();
        // Every field, id included, is copied as received, so a null from the server stays null
        // locally.
        story.setId(getId());
        story.setUuid(getUuid());
        story.setCreator(getCreator());
        story.setCreateTime(getCreateTime());
        story.setUpdateTime(getUpdateTime());
        story.setName(name);
        story.setDesc(desc);
        return story;
    }
}
