/*
 * Each implementer builds its T result from its own state, taking no arguments.
 */
package com.lanvolix.life_assistant.api.bean;

public interface ICloud2LocalConverter<T> {
    T convert();
}
