/*
 * Lets Room keep Date fields as epoch-millisecond Long columns and read them back; null maps to
 * null in both directions, and new Date(0) maps to 0L and back.
 */
package com.lanvolix.life_assistant.db;

import androidx.room.TypeConverter;

import java.util.Date;

public class Converters {
    @TypeConverter
    public Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

}
