/*
 * Pairs a uuid with an object type to ask the server for that object's id; both are fixed at
 * construction and can only be read.
 */
package com.lanvolix.life_assistant.api.request_data;

/**
 * 按 uuid 查询云端对象的id
 */
public class UUIDReq {
    private String uuid;

    // 对象类型：record、story、tag
    private String type;

    public UUIDReq(String uuid, String type) {
        this.uuid = uuid;
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }
}
