/*
 * Immutable pairing of an EventType with a payload of type T; the type-only constructor leaves
 * data null, so receivers check it before use.
 */
package com.lanvolix.life_assistant.event;

/**
 * 通过 EventBus 发送的消息
 *
 * @param <T> 消息携带的数据类型
 */
public class MsgEvent<T> {
    private final EventType type;

    private final T data;

    public MsgEvent(EventType type) {
        this(type, null);
    }

    public MsgEvent(EventType type, T data) {
        this.type = type;
        this.data = data;
    }

    public EventType getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
