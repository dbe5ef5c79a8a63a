/*
 * Holds a tag as received from the server and maps it to a local Tag via convert, copying the
 * BaseData identity and timestamp fields plus name and desc.
 */
package com.lanvolix.life_assistant.api.bean;

import com.lanvolix.life_assistant.db.BaseData;
import com.lanvolix.life_assistant.db.Tag;

/**
 * 云端的标签
 */
public class CloudTag extends BaseData implements ICloud2LocalConverter<Tag> {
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
     * 转为本地标签，本地id与同步状态留空
     */
    @Override
    public Tag convert() {
        Tag tag = new Tag();
        // Every field, id included, is copied unchanged, so nulls from the server stay null.
        tag.setId(getId());
        tag.setUuid(getUuid());
        tag.setCreator(getCreator());
        tag.setCreateTime(getCreateTime());
        tag.setUpdateTime(getUpdateTime());
        tag.setName(name);
        tag.setDesc(desc);
        return tag;
    }
}
