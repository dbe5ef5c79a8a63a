/*
 * Declares a single operation, syncAll, which takes no arguments and returns nothing.
 */
package com.lanvolix.life_assistant.repository;

public interface CloudService {

    void syncAll();
}
