/*
 * Implements UserDao over a RoomDatabase. insertUser binds each User field to a fixed INSERT OR
 * REPLACE statement inside a transaction. deleteAllUsers runs a shared DELETE statement. getUser
 * builds LiveData that re-reads the first row of tb_users whenever the table is invalidated. The
 * same Converters instance turns the Date fields into epoch milliseconds and back, and Booleans
 * are stored as 1, 0 or NULL. The column order in the INSERT, the bind indexes and the cursor
 * indexes in getUser must stay aligned, because a shift would put values into the wrong fields.
 */
package com.lanvolix.life_assistant.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvolix.life_assistant.db.Converters;
import com.lanvolix.life_assistant.db.User;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Own Converters instance used for the three Date columns on write and on read.
  private final Converters __converters = new Converters();

  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE and the bind logic that maps a User onto its nineteen
  // placeholders.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // A DELETE statement reused across calls; acquire and release hand out the shared compiled
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUsers;

	public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The placeholders are 1-based and follow this column list, so isLogined is 1 and syncTime
        // is 19.
        return "INSERT OR REPLACE INTO `tb_users` (`isLogined`,`nickname`,`avatar`,`mobile`,`gender`,`blocked`,`confirmed`,`provider`,`email`,`coverUrl`,`passwordSet`,`localId`,`id`,`uuid`,`creator`,`createTime`,`updateTime`,`syncType`,`syncTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // isLogined is a primitive boolean, so it is always bound as 1 or 0 and never as NULL.
        stmt.bindLong(1, value.isLogined() ? 1L : 0L);
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMobile());
        }
        final Integer _tmp;
        // A nullable Boolean becomes NULL, 1 or 0, so an unknown gender is stored as NULL rather
        // than false.
        if (value.getGender() == null) {
          _tmp = null;
        } else {
          _tmp = value.getGender() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        if (value.getBlocked() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getBlocked() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getConfirmed() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getConfirmed() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        if (value.getProvider() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProvider());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmail());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCoverUrl());
        }
        // passwordSet is primitive and always stored as 1 or 0.
        stmt.bindLong(11, value.getPasswordSet() ? 1L : 0L);
        if (value.getLocalId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLocalId());
        }
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getId());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUuid());
        }
        if (value.getCreator() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCreator());
        }
        // Dates go through the converter; a null Date binds NULL, otherwise epoch milliseconds,
        // for example new Date(1000) binds 1000.
        final Long _tmp_3 = __converters.dateToTimestamp(value.getCreateTime());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
        final Long _tmp_4 = __converters.dateToTimestamp(value.getUpdateTime());
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_4);
        }
        if (value.getSyncType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSyncType());
        }
        final Long _tmp_5 = __converters.dateToTimestamp(value.getSyncTime());
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_5);
        }
      }
    };
    // The DELETE has no parameters, so the shared statement needs no binding before each run.
    this.__preparedStmtOfDeleteAllUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_users";
        return _query;
      }
    };
  }

  @Override
  public Long insertUser(final User user) {
    // Throws if called from inside a suspending transaction, where this blocking call could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls it back.
      final Long _result = __insertionAdapterOfUser.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllUsers() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it is not shared while in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUsers.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which this method drops.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUsers.release(_stmt);
    }
  }

  @Override
  public LiveData<User> getUser() {
    // Columns are aliased in the same order as the INSERT, which lets the cursor indexes below be
    // fixed constants from 0 to 18.
    final String _sql = "SELECT `tb_users`.`isLogined` AS `isLogined`, `tb_users`.`nickname` AS `nickname`, `tb_users`.`avatar` AS `avatar`, `tb_users`.`mobile` AS `mobile`, `tb_users`.`gender` AS `gender`, `tb_users`.`blocked` AS `blocked`, `tb_users`.`confirmed` AS `confirmed`, `tb_users`.`provider` AS `provider`, `tb_users`.`email` AS `email`, `tb_users`.`coverUrl` AS `coverUrl`, `tb_users`.`passwordSet` AS `passwordSet`, `tb_users`.`localId` AS `localId`, `tb_users`.`id` AS `id`, `tb_users`.`uuid` AS `uuid`, `tb_users`.`creator` AS `creator`, `tb_users`.`createTime` AS `createTime`, `tb_users`.`updateTime` AS `updateTime`, `tb_users`.`syncType` AS `syncType`, `tb_users`.`syncTime` AS `syncTime` FROM tb_users LIMIT 1";
    // Zero bind arguments; the one query object is reused on every re-run of the Callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_users"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsLogined = 0;
          final int _cursorIndexOfNickname = 1;
          final int _cursorIndexOfAvatar = 2;
          final int _cursorIndexOfMobile = 3;
          final int _cursorIndexOfGender = 4;
          final int _cursorIndexOfBlocked = 5;
          final int _cursorIndexOfConfirmed = 6;
          final int _cursorIndexOfProvider = 7;
          final int _cursorIndexOfEmail = 8;
          final int _cursorIndexOfCoverUrl = 9;
          final int _cursorIndexOfPasswordSet = 10;
          final int _cursorIndexOfLocalId = 11;
          final int _cursorIndexOfId = 12;
          final int _cursorIndexOfUuid = 13;
          final int _cursorIndexOfCreator = 14;
          final int _cursorIndexOfCreateTime = 15;
          final int _cursorIndexOfUpdateTime = 16;
          final int _cursorIndexOfSyncType = 17;
          final int _cursorIndexOfSyncTime = 18;
          final User _result;
          // moveToFirst returns false on an empty table, and the result is null then.
          if (_cursor.moveToFirst()) {
            final boolean _tmpIsLogined;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLogined);
            // Any non-zero int reads as true, so a stored 2 would also give true.
            _tmpIsLogined = _tmp != 0;
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final String _tmpMobile;
            if (_cursor.isNull(_cursorIndexOfMobile)) {
              _tmpMobile = null;
            } else {
              _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            }
            final Boolean _tmpGender;
            final Integer _tmp_1;
            // A NULL column gives a null Boolean, so the three states written by bind survive the
            // round trip.
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfGender);
            }
            _tmpGender = _tmp_1 == null ? null : _tmp_1 != 0;
            final Boolean _tmpBlocked;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfBlocked)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfBlocked);
            }
            _tmpBlocked = _tmp_2 == null ? null : _tmp_2 != 0;
            final Boolean _tmpConfirmed;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConfirmed)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfConfirmed);
            }
            _tmpConfirmed = _tmp_3 == null ? null : _tmp_3 != 0;
            final String _tmpProvider;
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _tmpProvider = null;
            } else {
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final boolean _tmpPasswordSet;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPasswordSet);
            _tmpPasswordSet = _tmp_4 != 0;
            final Long _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            }
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final Long _tmpCreator;
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator = null;
            } else {
              _tmpCreator = _cursor.getLong(_cursorIndexOfCreator);
            }
            final Date _tmpCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            // fromTimestamp maps a NULL column to a null Date and otherwise to a Date at that many
            // milliseconds.
            _tmpCreateTime = __converters.fromTimestamp(_tmp_5);
            final Date _tmpUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _tmpUpdateTime = __converters.fromTimestamp(_tmp_6);
            final String _tmpSyncType;
            if (_cursor.isNull(_cursorIndexOfSyncType)) {
              _tmpSyncType = null;
            } else {
              _tmpSyncType = _cursor.getString(_cursorIndexOfSyncType);
            }
            final Date _tmpSyncTime;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSyncTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfSyncTime);
            }
            _tmpSyncTime = __converters.fromTimestamp(_tmp_7);
            // The User is built with the no-argument constructor and filled through setters in
            // column order.
            _result = new User();
            _result.setLogined(_tmpIsLogined);
            _result.setNickname(_tmpNickname);
            _result.setAvatar(_tmpAvatar);
            _result.setMobile(_tmpMobile);
            _result.setGender(_tmpGender);
            _result.setBlocked(_tmpBlocked);
            _result.setConfirmed(_tmpConfirmed);
            _result.setProvider(_tmpProvider);
            _result.setEmail(_tmpEmail);
            _result.setCoverUrl(_tmpCoverUrl);
            _result.setPasswordSet(_tmpPasswordSet);
            _result.setLocalId(_tmpLocalId);
            _result.setId(_tmpId);
            _result.setUuid(_tmpUuid);
            _result.setCreator(_tmpCreator);
            _result.setCreateTime(_tmpCreateTime);
            _result.setUpdateTime(_tmpUpdateTime);
            _result.setSyncType(_tmpSyncType);
            _result.setSyncTime(_tmpSyncTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally even if a column read throws, so each re-run leaves no
          // open cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because the only converter this DAO uses, Converters, is created by the
  // DAO itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
