/*
 * Stores and reads Author rows in author_table through Room. The constructor builds three
 * statement adapters once: insert-or-ignore, delete by uid and update by uid. Each of the four
 * write methods runs one adapter inside its own transaction. Each of the three read methods
 * prepares a query, binds any argument, walks the cursor and copies the six columns into new
 * Author objects through their setters. Every method first asserts it is not inside a suspending
 * transaction, and each read closes its cursor and releases its statement in a finally block.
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

@SuppressWarnings("unchecked")
public final class AuthorDao_Impl implements AuthorDao {
  /**
   * The one database that all three adapters and every query go through; it supplies the
   * transactions and cursors.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by both insert methods, so its SQL and its bind method must match column
   * for column.
   */
  private final EntityInsertionAdapter<Author> __insertionAdapterOfAuthor;

  private final EntityDeletionOrUpdateAdapter<Author> __deletionAdapterOfAuthor;

  /**
   * Writes all six columns of an existing row, found by the Author's uid.
   */
  private final EntityDeletionOrUpdateAdapter<Author> __updateAdapterOfAuthor;

  public AuthorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are bound by position, so the column list in createQuery and the indexes in
    // bind must stay in step; adding a column means changing both places.
    this.__insertionAdapterOfAuthor = new EntityInsertionAdapter<Author>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE, as AuthorDao declares: a duplicate uid keeps the existing row and the insert
        // goes on without an exception.
        return "INSERT OR IGNORE INTO `author_table`(`uid`,`nick_name`,`phone_number`,`login_id`,`opuses`,`follow_status`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Author value) {
        // Index 1 is the uid column; the int uid widens to a long for binding.
        stmt.bindLong(1, value.getUid());
        // Each text field is checked for null and bound as SQL NULL, so a missing nick name, phone
        // number or login id is stored as NULL instead of being passed to bindString.
        if (value.getNickName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNumber());
        }
        if (value.getLoginId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLoginId());
        }
        // Opuses and follow status are primitive ints, so they have no null branch and are bound
        // as longs.
        stmt.bindLong(5, value.getOpuses());
        stmt.bindLong(6, value.getFollowStatus());
      }
    };
    // Only the uid is bound, so a row is deleted whenever its uid matches, whatever the Author's
    // other fields hold; with no match, nothing is deleted.
    this.__deletionAdapterOfAuthor = new EntityDeletionOrUpdateAdapter<Author>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `author_table` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Author value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfAuthor = new EntityDeletionOrUpdateAdapter<Author>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation makes the statement throw, so the caller's
        // transaction is never marked successful and endTransaction rolls it back.
        return "UPDATE OR ABORT `author_table` SET `uid` = ?,`nick_name` = ?,`phone_number` = ?,`login_id` = ?,`opuses` = ?,`follow_status` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Author value) {
        stmt.bindLong(1, value.getUid());
        if (value.getNickName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNumber());
        }
        if (value.getLoginId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLoginId());
        }
        stmt.bindLong(5, value.getOpuses());
        stmt.bindLong(6, value.getFollowStatus());
        // Parameter 7 feeds the WHERE clause with the same uid as parameter 1, so an update never
        // moves a row to another uid. For example, an Author with uid 5 rewrites row 5, and if no
        // row 5 exists, nothing changes.
        stmt.bindLong(7, value.getUid());
      }
    };
  }

  @Override
  public void insert(Author author) {
    // Room rejects this blocking call inside a coroutine-suspending transaction, so the check runs
    // before a transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAuthor.insert(author);
      // Marks the transaction for commit. If insert throws, this line is skipped and
      // endTransaction in the finally block rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAuthors(Author... authors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All authors go in one transaction; an author whose uid is already kept is skipped and the
      // others are inserted.
      __insertionAdapterOfAuthor.insert(authors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Author author) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds this Author's uid and runs the delete inside the transaction opened above.
      __deletionAdapterOfAuthor.handle(author);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Author author) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure here skips setTransactionSuccessful, so the update is rolled back.
      __updateAdapterOfAuthor.handle(author);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Author> getAll() {
    // SQLite treats identifiers without regard to case, so AUTHOR_TABLE names the same table as
    // author_table in the adapters.
    final String _sql = "SELECT * FROM AUTHOR_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once, before the loop; if a column is missing, this
      // throws instead of reading the wrong field.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfOpuses = CursorUtil.getColumnIndexOrThrow(_cursor, "opuses");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_status");
      // The list is sized to the row count. An empty table gives an empty list, not null.
      final List<Author> _result = new ArrayList<Author>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Author _item;
        _item = new Author();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpNickName;
        // getString returns null for a NULL column, so a null nick name written by bind reads back
        // as null.
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        _item.setNickName(_tmpNickName);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        _item.setLoginId(_tmpLoginId);
        final int _tmpOpuses;
        _tmpOpuses = _cursor.getInt(_cursorIndexOfOpuses);
        _item.setOpuses(_tmpOpuses);
        final int _tmpFollowStatus;
        _tmpFollowStatus = _cursor.getInt(_cursorIndexOfFollowStatus);
        _item.setFollowStatus(_tmpFollowStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to Room's shared pool, and both steps
      // run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Author getAuthorById(int id) {
    final String _sql = "SELECT * FROM AUTHOR_TABLE WHERE UID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound at index 1, the only placeholder in the query.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfOpuses = CursorUtil.getColumnIndexOrThrow(_cursor, "opuses");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_status");
      final Author _result;
      // Only the first matching row is read. With no match, the method returns null rather than
      // throwing, so callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new Author();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        _result.setNickName(_tmpNickName);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        _result.setLoginId(_tmpLoginId);
        final int _tmpOpuses;
        _tmpOpuses = _cursor.getInt(_cursorIndexOfOpuses);
        _result.setOpuses(_tmpOpuses);
        final int _tmpFollowStatus;
        _tmpFollowStatus = _cursor.getInt(_cursorIndexOfFollowStatus);
        _result.setFollowStatus(_tmpFollowStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Author> getAuthorsByFollowStatus(int followStatus) {
    final String _sql = "SELECT * FROM AUTHOR_TABLE WHERE FOLLOW_STATUS = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The filter is an exact integer match on follow_status; a value that no row holds gives an
    // empty list.
    _statement.bindLong(_argIndex, followStatus);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfOpuses = CursorUtil.getColumnIndexOrThrow(_cursor, "opuses");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_status");
      final List<Author> _result = new ArrayList<Author>(_cursor.getCount());
      // Each row becomes a new Author, and rows are added in the order the cursor returns them.
      while(_cursor.moveToNext()) {
        final Author _item;
        _item = new Author();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        _item.setNickName(_tmpNickName);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        _item.setLoginId(_tmpLoginId);
        final int _tmpOpuses;
        _tmpOpuses = _cursor.getInt(_cursorIndexOfOpuses);
        _item.setOpuses(_tmpOpuses);
        final int _tmpFollowStatus;
        _tmpFollowStatus = _cursor.getInt(_cursorIndexOfFollowStatus);
        _item.setFollowStatus(_tmpFollowStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
