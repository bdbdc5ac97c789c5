/*
 * Implements PoemDao on a Room database for poem_table rows, mapping each Poem's pid, title,
 * author, content and remark to and from SQL columns. The constructor builds three statement
 * adapters that hold the write SQL. insert and insertPoems use the insertion adapter, while delete
 * and update use the deletion and update adapters, and each call runs in its own transaction. The
 * four read methods acquire a pooled query and run it through DBUtil. They read cursor columns by
 * name to rebuild Poem objects, then close the cursor and return the query to the pool in a
 * finally block.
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
public final class PoemDao_Impl implements PoemDao {
  // Database that every adapter and query in this class runs on; all transactions here begin and
  // end on it.
  private final RoomDatabase __db;
  // INSERT OR ABORT: a constraint failure aborts the statement and throws instead of replacing an
  // existing row.
  private final EntityInsertionAdapter __insertionAdapterOfPoem;
  // Matches rows on pid alone, so only the key of the Poem passed in is read.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPoem;
  // Rewrites all five columns of the row whose pid matches the Poem passed in.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPoem;

  // Only builds the adapters; no SQL runs here.
  public PoemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPoem = new EntityInsertionAdapter<Poem>(__db) {
      public String createQuery() {
        return "INSERT OR ABORT INTO `poem_table`(`pid`,`title`,`author`,`content`,`remark`) VALUES (?,?,?,?,?)";
      }

      // Parameter indexes follow the column list in the INSERT text: pid at 1 as a long, then
      // title, author, content and remark at 2 to 5. A getter that returns null is bound as SQL
      // NULL, so a missing field is stored as NULL.
      public void bind(SupportSQLiteStatement stmt, Poem value) {
        stmt.bindLong(1, value.getPid());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthor());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRemark());
        }
      }
    };
    this.__deletionAdapterOfPoem = new EntityDeletionOrUpdateAdapter<Poem>(__db) {
      public String createQuery() {
        return "DELETE FROM `poem_table` WHERE `pid` = ?";
      }

      // Fills the single WHERE placeholder; title, author, content and remark of the passed Poem
      // are not read.
      public void bind(SupportSQLiteStatement stmt, Poem value) {
        stmt.bindLong(1, value.getPid());
      }
    };
    this.__updateAdapterOfPoem = new EntityDeletionOrUpdateAdapter<Poem>(__db) {
      public String createQuery() {
        return "UPDATE OR ABORT `poem_table` SET `pid` = ?,`title` = ?,`author` = ?,`content` = ?,`remark` = ? WHERE `pid` = ?";
      }

      // Six placeholders: 1 to 5 fill the SET list in the same order as the insert, and 6 fills
      // WHERE with pid again, so the key is matched and left unchanged. For example, a Poem with
      // pid 7 runs SET pid = 7, ... WHERE pid = 7.
      public void bind(SupportSQLiteStatement stmt, Poem value) {
        stmt.bindLong(1, value.getPid());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthor());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRemark());
        }
        // Without this bind the WHERE parameter stays unset, which SQLite treats as NULL, so no
        // row would match.
        stmt.bindLong(6, value.getPid());
      }
    };
  }

  // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
  // block rolls the insert back.
  public void insert(Poem poem) {
    // Throws when the calling thread is inside a suspending Room transaction, where this blocking
    // call is not allowed.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfPoem.insert(poem);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // All poems go in under one transaction, so a failure on any element rolls back the ones
  // inserted before it. An empty array commits an empty transaction.
  public void insertPoems(Poem... poems) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfPoem.insert(poems);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // Removes the row whose pid equals poem's pid; a pid with no stored row deletes nothing and does
  // not throw.
  public void delete(Poem poem) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfPoem.handle(poem);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // A pid with no stored row updates nothing rather than inserting one.
  public void update(Poem poem) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfPoem.handle(poem);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // Reads every row into a new list, so an empty table yields an empty list, not null. The
  // upper-case table name still matches poem_table because SQLite compares table names without
  // regard to case.
  public List<Poem> getAll() {
    final String _sql = "SELECT * FROM POEM_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // The false flag runs the query without first copying the cursor into memory, so the cursor
    // stays live until the finally block closes it.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
    try {
      // Indexes are resolved by name once before the loop; a missing column throws here rather
      // than inside it.
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      // Presized with the cursor's row count so the list does not grow while rows are added.
      final List<Poem> _result = new ArrayList<Poem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Poem _item;
        final long _tmpPid;
        _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        // Built through the five-argument constructor in table column order; a NULL text column
        // comes back as a null string.
        _item = new Poem(_tmpPid,_tmpTitle,_tmpAuthor,_tmpContent,_tmpRemark);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception; the query goes back to the shared pool only
      // after the cursor built from it is closed.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up at most one Poem by pid; the int argument widens to long when bound. With no match,
  // moveToFirst returns false and null is returned. With several matches, only the first row the
  // cursor yields is used.
  public Poem getPoemById(int pid) {
    final String _sql = "SELECT * FROM POEM_TABLE WHERE pid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pid);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
    try {
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final Poem _result;
      if (_cursor.moveToFirst()) {
        final long _tmpPid;
        _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _result = new Poem(_tmpPid,_tmpTitle,_tmpAuthor,_tmpContent,_tmpRemark);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose author equals the argument, or null. A null author is bound as SQL
  // NULL, and author = NULL is never true in SQL, so that call returns null even for rows with no
  // author. With several matches the row chosen depends on SQLite, since the query has no ORDER
  // BY.
  public Poem getPoemByAuthor(String author) {
    final String _sql = "SELECT * FROM POEM_TABLE WHERE author = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (author == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, author);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
    try {
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final Poem _result;
      if (_cursor.moveToFirst()) {
        final long _tmpPid;
        _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _result = new Poem(_tmpPid,_tmpTitle,_tmpAuthor,_tmpContent,_tmpRemark);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup as getPoemByAuthor but keyed on title: it returns the first matching row or null,
  // and a null title never matches.
  public Poem getPoemByTitle(String title) {
    final String _sql = "SELECT * FROM POEM_TABLE WHERE title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
    try {
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final Poem _result;
      if (_cursor.moveToFirst()) {
        final long _tmpPid;
        _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _result = new Poem(_tmpPid,_tmpTitle,_tmpAuthor,_tmpContent,_tmpRemark);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
