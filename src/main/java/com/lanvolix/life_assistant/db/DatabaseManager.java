/*
 * Keeps one process-wide holder for the Room database file life_assistant.db. The instance comes
 * from a lazily loaded nested holder class. init builds the database once, and getDB returns it,
 * so init must run before any caller reads from getDB.
 */
package com.lanvolix.life_assistant.db;

import android.content.Context;

import androidx.room.Room;

/**
 * 数据库管理
 */
public class DatabaseManager {
    private volatile MyDatabase database;

    /**
     * The holder class is only loaded on the first call, and the JVM's class initialisation
     * creates the single instance at that point.
     */
    public static DatabaseManager getInstance() {
        return DatabaseManagerHolder.instance;
    }

    private static class DatabaseManagerHolder {
        public static DatabaseManager instance = new DatabaseManager();
    }

    private DatabaseManager() {
    }

    /**
     * Builds the database only while the field is still null, so later calls, including ones with
     * another Context, keep the first instance.
     */
    public void init(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context, MyDatabase.class, "life_assistant.db").build();
        }
    }

    /**
     * Returns null if init has not been called yet.
     */
    public MyDatabase getDB() {
        return database;
    }
}
