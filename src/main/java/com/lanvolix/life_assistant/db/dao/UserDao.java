/*
 * Room access to tb_users, which keeps a single row for the signed-in account: insertUser both
 * adds and replaces it, deleteAllUsers clears it on sign-out, and getUser observes it.
 */
package com.lanvolix.life_assistant.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanvolix.life_assistant.db.User;

/**
 * 用户表，只保留个人一个数据对象，更新也使用insertUser 接口
 */
@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertUser(User user);

    @Query("DELETE FROM tb_users")
    void deleteAllUsers();

    /**
     * LIMIT 1 returns one row even if more exist; the LiveData emits null while the table is
     * empty.
     */
    @Query("SELECT * FROM tb_users LIMIT 1")
    LiveData<User> getUser();
}
