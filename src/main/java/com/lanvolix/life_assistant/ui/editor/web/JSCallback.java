/*
 * Generic one-method callback that hands a single result of type T to its caller.
 */
package com.lanvolix.life_assistant.ui.editor.web;

public interface JSCallback <T> {
    void result(T data);
}
