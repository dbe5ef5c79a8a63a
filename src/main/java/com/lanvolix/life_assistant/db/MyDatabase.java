/*
 * Declares the Room database of the app: six entity tables at schema version 6, with the Date
 * converters registered for every entity. It exposes one DAO per area, and DatabaseManager builds
 * and holds the single instance.
 */
package com.lanvolix.life_assistant.db;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.lanvolix.life_assistant.db.dao.RecordDao;
import com.lanvolix.life_assistant.db.dao.RecordFileDao;
import com.lanvolix.life_assistant.db.dao.RecordTagDao;
import com.lanvolix.life_assistant.db.dao.StoryDao;
import com.lanvolix.life_assistant.db.dao.TagDao;
import com.lanvolix.life_assistant.db.dao.UserDao;

/**
 * Room chains the listed auto migrations, so a database at version 3 is taken through 3 to 4, 4 to
 * 5 and 5 to 6 when it is opened.
 */
@Database(entities = {TextRecord.class, Tag.class, TextRecordTag.class, RecordFile.class, Story.class, User.class}, version = 6, autoMigrations = {
        @AutoMigration(from = 2, to = 3),
        @AutoMigration(from = 3, to = 4),
        @AutoMigration(from = 4, to = 5, spec = MyAutoMigration.class),
        @AutoMigration(from = 5, to = 6, spec = MyAutoMigration.class),
})
@TypeConverters({Converters.class})
public abstract class MyDatabase extends RoomDatabase {
    // Each abstract accessor is implemented by Room; the DAO types, not the method names, decide
    // which tables are reached, so textRecordImageDao serves the record file table.
    public abstract RecordDao textRecordDao();

    public abstract TagDao tagDao();

    public abstract RecordTagDao textRecordTagDao();

    public abstract RecordFileDao textRecordImageDao();

    public abstract StoryDao storyDao();

    public abstract UserDao userDao();
}
