/*
 * Implements UserDao for user_table, copying fifteen User fields to and from SQL columns: ids,
 * login and session values, rank, coins and several key strings. Each write call runs one of three
 * adapters built in the constructor, inside its own transaction that rolls back when the adapter
 * throws. Each read acquires a pooled query and maps cursor columns by name onto a User made with
 * the no-argument constructor and setters. It then closes the cursor and releases the query in a
 * finally block. The column order in the INSERT and UPDATE text must stay in step with the bind
 * indexes in the adapters.
 */
package com.obdedex.shici.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database shared by the three adapters and both queries; every transaction in this class is
  // started and ended on it.
  private final RoomDatabase __db;
  // INSERT OR ABORT: a constraint failure throws and leaves any existing row in place instead of
  // replacing it.
  private final EntityInsertionAdapter __insertionAdapterOfUser;
  // Matches rows on uid only.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUser;
  // Rewrites all fifteen columns of the row matched by uid.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  // Only builds the adapters; no SQL runs here.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      public String createQuery() {
        return "INSERT OR ABORT INTO `user_table`(`uid`,`nick_name`,`password`,`area_code`,`phone_number`,`login_id`,`login_status`,`session_id`,`rank`,`coins`,`access_key`,`secret_key`,`app_key`,`master_secret`,`toKen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Indexes follow the INSERT column list one to one. uid is at 1, and the seven strings from
      // nick_name to session_id are at 2 to 8. rank and coins are at 9 and 10, and the five
      // strings from access_key to toKen are at 11 to 15. A string getter that returns null is
      // bound as SQL NULL.
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUid());
        if (value.getNickName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickName());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getAreaCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAreaCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNumber());
        }
        if (value.getLoginId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLoginId());
        }
        // The status value goes to the login_status column, and reads send it back through
        // setStatus.
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSessionId());
        }
        // rank and coins have no null branch and are bound straight as numbers, so a zero is
        // stored as 0, never NULL.
        stmt.bindLong(9, value.getRank());
        stmt.bindLong(10, value.getCoins());
        if (value.getAccessKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAccessKey());
        }
        if (value.getSecretKey() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSecretKey());
        }
        if (value.getAppKey() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAppKey());
        }
        if (value.getMasterSecret() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMasterSecret());
        }
        if (value.getToKen() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getToKen());
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      public String createQuery() {
        return "DELETE FROM `user_table` WHERE `uid` = ?";
      }

      // Binds only uid for the WHERE placeholder; no other field of the passed User is read.
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      public String createQuery() {
        return "UPDATE OR ABORT `user_table` SET `uid` = ?,`nick_name` = ?,`password` = ?,`area_code` = ?,`phone_number` = ?,`login_id` = ?,`login_status` = ?,`session_id` = ?,`rank` = ?,`coins` = ?,`access_key` = ?,`secret_key` = ?,`app_key` = ?,`master_secret` = ?,`toKen` = ? WHERE `uid` = ?";
      }

      // Sixteen placeholders: 1 to 15 fill the SET list in the same order as the insert, and 16
      // fills WHERE with uid again, so the key stays unchanged. For example, a User with uid 3
      // runs SET uid = 3, ... WHERE uid = 3.
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUid());
        if (value.getNickName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickName());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getAreaCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAreaCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNumber());
        }
        if (value.getLoginId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLoginId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSessionId());
        }
        stmt.bindLong(9, value.getRank());
        stmt.bindLong(10, value.getCoins());
        if (value.getAccessKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAccessKey());
        }
        if (value.getSecretKey() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSecretKey());
        }
        if (value.getAppKey() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAppKey());
        }
        if (value.getMasterSecret() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMasterSecret());
        }
        if (value.getToKen() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getToKen());
        }
        // Without this bind the WHERE parameter stays unset, which SQLite treats as NULL, and the
        // update would match no row.
        stmt.bindLong(16, value.getUid());
      }
    };
  }

  // When the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
  // block rolls the insert back.
  public void insert(User user) {
    // Throws if the calling thread is inside a suspending Room transaction, where this blocking
    // call is not allowed.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfUser.insert(user);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // One transaction covers the whole array, so a failing element undoes the rows inserted before
  // it; an empty array inserts nothing and commits.
  public void insertUsers(User... users) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfUser.insert(users);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // Deletes by uid; a uid with no stored row changes nothing and does not throw.
  public void delete(User user) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfUser.handle(user);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // A uid with no stored row updates nothing rather than inserting a new one.
  public void update(User user) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfUser.handle(user);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // Builds one User per row, in cursor order, into a list presized by the row count. An empty
  // table yields an empty list, not null.
  public List<User> getAll() {
    final String _sql = "SELECT * FROM USER_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // The false flag keeps the live cursor instead of copying it into memory first, so it must be
    // closed in the finally block below.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
    try {
      // Column indexes are resolved by name once before the loop; a renamed or missing column
      // throws IllegalArgumentException here.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "login_status");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
      final int _cursorIndexOfCoins = CursorUtil.getColumnIndexOrThrow(_cursor, "coins");
      final int _cursorIndexOfAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "access_key");
      final int _cursorIndexOfSecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "secret_key");
      final int _cursorIndexOfAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "app_key");
      final int _cursorIndexOfMasterSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "master_secret");
      final int _cursorIndexOfToKen = CursorUtil.getColumnIndexOrThrow(_cursor, "toKen");
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final int _tmpUid;
        // uid and rank are read as int and coins as long, matching the setter types; a NULL text
        // column comes back as a null string.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        final String _tmpAreaCode;
        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRank);
        final long _tmpCoins;
        _tmpCoins = _cursor.getLong(_cursorIndexOfCoins);
        final String _tmpAccessKey;
        _tmpAccessKey = _cursor.getString(_cursorIndexOfAccessKey);
        final String _tmpSecretKey;
        _tmpSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
        final String _tmpAppKey;
        _tmpAppKey = _cursor.getString(_cursorIndexOfAppKey);
        final String _tmpMasterSecret;
        _tmpMasterSecret = _cursor.getString(_cursorIndexOfMasterSecret);
        final String _tmpToKen;
        _tmpToKen = _cursor.getString(_cursorIndexOfToKen);
        // User is filled through its no-argument constructor and one setter per column. A new
        // column therefore needs both a read above and a setter call here.
        _item = new User();
        _item.setUid(_tmpUid);
        _item.setNickName(_tmpNickName);
        _item.setPassword(_tmpPassword);
        _item.setAreaCode(_tmpAreaCode);
        _item.setPhoneNumber(_tmpPhoneNumber);
        _item.setLoginId(_tmpLoginId);
        _item.setStatus(_tmpStatus);
        _item.setSessionId(_tmpSessionId);
        _item.setRank(_tmpRank);
        _item.setCoins(_tmpCoins);
        _item.setAccessKey(_tmpAccessKey);
        _item.setSecretKey(_tmpSecretKey);
        _item.setAppKey(_tmpAppKey);
        _item.setMasterSecret(_tmpMasterSecret);
        _item.setToKen(_tmpToKen);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception; the query is released to the pool only after its
      // cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }

  // Binds uid as a long and returns the first matching row, or null when the cursor is empty.
  public User getUser(int uid) {
    final String _sql = "SELECT * FROM USER_TABLE WHERE UID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "login_status");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
      final int _cursorIndexOfCoins = CursorUtil.getColumnIndexOrThrow(_cursor, "coins");
      final int _cursorIndexOfAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "access_key");
      final int _cursorIndexOfSecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "secret_key");
      final int _cursorIndexOfAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "app_key");
      final int _cursorIndexOfMasterSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "master_secret");
      final int _cursorIndexOfToKen = CursorUtil.getColumnIndexOrThrow(_cursor, "toKen");
      final User _result;
      // No match makes moveToFirst false, which gives null; any further matching rows are ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        final String _tmpAreaCode;
        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRank);
        final long _tmpCoins;
        _tmpCoins = _cursor.getLong(_cursorIndexOfCoins);
        final String _tmpAccessKey;
        _tmpAccessKey = _cursor.getString(_cursorIndexOfAccessKey);
        final String _tmpSecretKey;
        _tmpSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
        final String _tmpAppKey;
        _tmpAppKey = _cursor.getString(_cursorIndexOfAppKey);
        final String _tmpMasterSecret;
        _tmpMasterSecret = _cursor.getString(_cursorIndexOfMasterSecret);
        final String _tmpToKen;
        _tmpToKen = _cursor.getString(_cursorIndexOfToKen);
        // Filled setter by setter in the same order as getAll, so a column added there must be
        // added here too.
        _result = new User();
        _result.setUid(_tmpUid);
        _result.setNickName(_tmpNickName);
        _result.setPassword(_tmpPassword);
        _result.setAreaCode(_tmpAreaCode);
        _result.setPhoneNumber(_tmpPhoneNumber);
        _result.setLoginId(_tmpLoginId);
        _result.setStatus(_tmpStatus);
        _result.setSessionId(_tmpSessionId);
        _result.setRank(_tmpRank);
        _result.setCoins(_tmpCoins);
        _result.setAccessKey(_tmpAccessKey);
        _result.setSecretKey(_tmpSecretKey);
        _result.setAppKey(_tmpAppKey);
        _result.setMasterSecret(_tmpMasterSecret);
        _result.setToKen(_tmpToKen);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the query lets the pooled query object be reused by a
      // later call.
      _cursor.close();
      _statement.release();
    }
  }
}
