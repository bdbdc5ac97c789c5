/*
 * Stores and loads Opus objects in opus_table through a RoomDatabase, as the implementation of
 * OpusDao. The constructor builds three statement adapters once: insert, delete by oid, and update
 * by oid. Each adapter pairs its SQL with the binding of Opus fields to numbered placeholders.
 * Each write method runs its adapter inside a transaction that commits only if the adapter call
 * returns normally. Each query acquires a pooled RoomSQLiteQuery, binds its argument and runs it
 * with DBUtil.query, then finds column indexes by name and copies each row into a new Opus.
 * Booleans are stored as 0/1 integers, null strings become SQL NULL, and the cursor and statement
 * are released in finally.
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
public final class OpusDao_Impl implements OpusDao {
  // Shared by the three adapters and every query method; each method first runs Room's check
  // against use inside a suspending transaction.
  private final RoomDatabase db;

  // Holds the INSERT text and the field-to-placeholder binding; insert and insertOpuses both go
  // through this one adapter.
  private final EntityInsertionAdapter<Opus> __insertionAdapterOfOpus;

  // Binds only the oid, so deletion depends on nothing but that field of the passed object.
  private final EntityDeletionOrUpdateAdapter<Opus> __deletionAdapterOfOpus;

  // Binds all fourteen columns plus the oid a second time for the WHERE clause, fifteen
  // placeholders in all.
  private final EntityDeletionOrUpdateAdapter<Opus> __updateAdapterOfOpus;

  public OpusDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfOpus = new EntityInsertionAdapter<Opus>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match the bind indexes below: author_name is placeholder 4
        // and comment_count is 14. OR ABORT makes a constraint violation throw, and the
        // surrounding transaction in insert or insertOpuses then rolls back.
        return "INSERT OR ABORT INTO `opus_table`(`oid`,`type`,`author_id`,`author_name`,`timestamp`,`topic`,`content`,`location`,`star`,`favorite`,`images`,`star_count`,`favorite_count`,`comment_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Opus value) {
        // The oid is bound as a plain value, so the row is written with exactly the caller's oid,
        // including 0.
        stmt.bindLong(1, value.getOid());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getAuthorId());
        // Each nullable string goes through the same test. A null field is bound with bindNull and
        // stored as SQL NULL, and getString in the queries reads it back as null, so null
        // round-trips.
        if (value.getAuthorName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthorName());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimestamp());
        }
        if (value.getTopic() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTopic());
        }
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocation());
        }
        final int _tmp;
        // Booleans become integers: true binds 1 and false binds 0. The queries turn any nonzero
        // value back into true.
        _tmp = value.isStar() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getImages() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImages());
        }
        // The three counters are bound without a null test, so they are written just as the
        // getters return them.
        stmt.bindLong(12, value.getStarCount());
        stmt.bindLong(13, value.getFavoriteCount());
        stmt.bindLong(14, value.getCommentCount());
      }
    };
    this.__deletionAdapterOfOpus = new EntityDeletionOrUpdateAdapter<Opus>(__db) {
      @Override
      public String createQuery() {
        // Only the oid decides which row goes. If no row has that oid, nothing is deleted and no
        // error is raised.
        return "DELETE FROM `opus_table` WHERE `oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Opus value) {
        stmt.bindLong(1, value.getOid());
      }
    };
    this.__updateAdapterOfOpus = new EntityDeletionOrUpdateAdapter<Opus>(__db) {
      @Override
      public String createQuery() {
        // Every column, oid included, is set from the object, and the row is found by the same oid
        // at placeholder 15, so this path never changes a row's oid. An oid with no row updates
        // zero rows and raises no error.
        return "UPDATE OR ABORT `opus_table` SET `oid` = ?,`type` = ?,`author_id` = ?,`author_name` = ?,`timestamp` = ?,`topic` = ?,`content` = ?,`location` = ?,`star` = ?,`favorite` = ?,`images` = ?,`star_count` = ?,`favorite_count` = ?,`comment_count` = ? WHERE `oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Opus value) {
        // Placeholders 1 to 14 follow the same order and null handling as the insertion binding; a
        // column change must be made in both.
        stmt.bindLong(1, value.getOid());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getAuthorId());
        if (value.getAuthorName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthorName());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimestamp());
        }
        if (value.getTopic() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTopic());
        }
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocation());
        }
        final int _tmp;
        _tmp = value.isStar() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getImages() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImages());
        }
        stmt.bindLong(12, value.getStarCount());
        stmt.bindLong(13, value.getFavoriteCount());
        stmt.bindLong(14, value.getCommentCount());
        // The fifteenth placeholder fills the WHERE oid = ? condition, so the object's oid both
        // selects the row and is rewritten unchanged.
        stmt.bindLong(15, value.getOid());
      }
    };
  }

  @Override
  public void insert(final Opus opus) {
    // Room's guard against calling this blocking method from inside a suspending transaction on
    // this database.
    db.assertNotSuspendingTransaction();
    // beginTransaction, setTransactionSuccessful, and endTransaction in finally must stay in this
    // order. An exception from the adapter skips setTransactionSuccessful, so endTransaction rolls
    // back instead of committing.
    db.beginTransaction();
    try {
      __insertionAdapterOfOpus.insert(opus);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertOpuses(final Opus... opus) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole varargs array goes in one transaction. If any row aborts, the rows already
      // inserted from the same call are rolled back too. An empty array commits a transaction that
      // changed nothing.
      __insertionAdapterOfOpus.insert(opus);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final Opus opus) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle returns the number of rows affected, which is discarded here, so callers cannot
      // tell whether a row matched.
      __deletionAdapterOfOpus.handle(opus);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final Opus opus) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // As in delete, the affected-row count from handle is dropped; an update of a missing oid
      // looks the same as a successful one.
      __updateAdapterOfOpus.handle(opus);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Opus> getAll() {
    // SQLite matches table names without regard to case, so OPUS_TABLE names the same table as
    // opus_table in the adapters.
    final String _sql = "SELECT * FROM OPUS_TABLE";
    // The query object comes from Room's shared pool with room for zero arguments. It must be
    // given back through release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, so rows are read straight from the database cursor
    // until it is closed.
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      // Indexes are looked up by column name once, before the loop, so the column order of SELECT
      // * does not matter. A missing column throws here, before any row is read.
      final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfStar = CursorUtil.getColumnIndexOrThrow(_cursor, "star");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfStarCount = CursorUtil.getColumnIndexOrThrow(_cursor, "star_count");
      final int _cursorIndexOfFavoriteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_count");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      // The list is sized from the row count. An empty table yields an empty list, never null.
      final List<Opus> _result = new ArrayList<Opus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Opus _item;
        _item = new Opus();
        final long _tmpOid;
        // The oid is read as a long and each of the other integer columns with getInt, matching
        // how they are bound on insert.
        _tmpOid = _cursor.getLong(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpAuthorId;
        _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
        _item.setAuthorId(_tmpAuthorId);
        final String _tmpAuthorName;
        // getString returns null for an SQL NULL, so fields written as null come back as null.
        _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        _item.setAuthorName(_tmpAuthorName);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        _item.setTopic(_tmpTopic);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        final boolean _tmpStar;
        final int _tmp;
        // The stored integer becomes a boolean by comparing it with zero: 1 gives true, 0 gives
        // false. A NULL reads as 0 through getInt and so also gives false.
        _tmp = _cursor.getInt(_cursorIndexOfStar);
        _tmpStar = _tmp != 0;
        _item.setStar(_tmpStar);
        final boolean _tmpFavorite;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_1 != 0;
        _item.setFavorite(_tmpFavorite);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(_tmpImages);
        final int _tmpStarCount;
        _tmpStarCount = _cursor.getInt(_cursorIndexOfStarCount);
        _item.setStarCount(_tmpStarCount);
        final int _tmpFavoriteCount;
        _tmpFavoriteCount = _cursor.getInt(_cursorIndexOfFavoriteCount);
        _item.setFavoriteCount(_tmpFavoriteCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.setCommentCount(_tmpCommentCount);
        // Each row yields a fresh Opus, so the list holds no shared instances.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and statement are released in finally even when mapping throws. The statement must
      // not be touched after release, because the pool may hand it out again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Opus getOpusById(final int oid) {
    // Fetches at most one row by oid; the single placeholder is bound from the int parameter.
    final String _sql = "SELECT * FROM OPUS_TABLE WHERE oid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The parameter is an int while oid is stored and read as a long, so this method can only
    // reach rows whose oid fits in an int.
    _statement.bindLong(_argIndex, oid);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfStar = CursorUtil.getColumnIndexOrThrow(_cursor, "star");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfStarCount = CursorUtil.getColumnIndexOrThrow(_cursor, "star_count");
      final int _cursorIndexOfFavoriteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_count");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final Opus _result;
      // Only the first row is used. If several rows shared an oid, the cursor's first would win.
      // With no match the result is null.
      if(_cursor.moveToFirst()) {
        _result = new Opus();
        final long _tmpOid;
        _tmpOid = _cursor.getLong(_cursorIndexOfOid);
        _result.setOid(_tmpOid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpAuthorId;
        _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
        _result.setAuthorId(_tmpAuthorId);
        final String _tmpAuthorName;
        _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        _result.setAuthorName(_tmpAuthorName);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        _result.setTopic(_tmpTopic);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _result.setLocation(_tmpLocation);
        final boolean _tmpStar;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStar);
        _tmpStar = _tmp != 0;
        _result.setStar(_tmpStar);
        final boolean _tmpFavorite;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_1 != 0;
        _result.setFavorite(_tmpFavorite);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _result.setImages(_tmpImages);
        final int _tmpStarCount;
        _tmpStarCount = _cursor.getInt(_cursorIndexOfStarCount);
        _result.setStarCount(_tmpStarCount);
        final int _tmpFavoriteCount;
        _tmpFavoriteCount = _cursor.getInt(_cursorIndexOfFavoriteCount);
        _result.setFavoriteCount(_tmpFavoriteCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.setCommentCount(_tmpCommentCount);
      } else {
        // Callers must handle null here, since a missing oid is not reported by an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup as getAll: close the cursor, then return the statement to the pool, whichever
      // branch ran.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Opus> getPoemByAuthorId(final int authorId) {
    // Returns every row whose author_id equals the argument. Its mapping matches getAll line for
    // line.
    final String _sql = "SELECT * FROM OPUS_TABLE WHERE author_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int author id is bound as a long at placeholder 1, the only argument of this query.
    _statement.bindLong(_argIndex, authorId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfStar = CursorUtil.getColumnIndexOrThrow(_cursor, "star");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfStarCount = CursorUtil.getColumnIndexOrThrow(_cursor, "star_count");
      final int _cursorIndexOfFavoriteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_count");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      // With no matching author the loop never runs and an empty list is returned, not null.
      final List<Opus> _result = new ArrayList<Opus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Opus _item;
        _item = new Opus();
        final long _tmpOid;
        _tmpOid = _cursor.getLong(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpAuthorId;
        _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
        _item.setAuthorId(_tmpAuthorId);
        final String _tmpAuthorName;
        _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        _item.setAuthorName(_tmpAuthorName);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        _item.setTopic(_tmpTopic);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        final boolean _tmpStar;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStar);
        _tmpStar = _tmp != 0;
        _item.setStar(_tmpStar);
        final boolean _tmpFavorite;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_1 != 0;
        _item.setFavorite(_tmpFavorite);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(_tmpImages);
        final int _tmpStarCount;
        _tmpStarCount = _cursor.getInt(_cursorIndexOfStarCount);
        _item.setStarCount(_tmpStarCount);
        final int _tmpFavoriteCount;
        _tmpFavoriteCount = _cursor.getInt(_cursorIndexOfFavoriteCount);
        _item.setFavoriteCount(_tmpFavoriteCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.setCommentCount(_tmpCommentCount);
        // Rows are added in cursor order; the SQL has no ORDER BY, so no particular order is
        // guaranteed.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Opus> getPoemByType(final int type) {
    // Returns every row with the given type value, mapped exactly as in getAll and
    // getPoemByAuthorId.
    final String _sql = "SELECT * FROM OPUS_TABLE WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The type is bound at placeholder 1; a value that no row has gives an empty list.
    _statement.bindLong(_argIndex, type);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfOid = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfStar = CursorUtil.getColumnIndexOrThrow(_cursor, "star");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfStarCount = CursorUtil.getColumnIndexOrThrow(_cursor, "star_count");
      final int _cursorIndexOfFavoriteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_count");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      // The list is sized from the cursor count; zero matches give an empty list.
      final List<Opus> _result = new ArrayList<Opus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Opus _item;
        _item = new Opus();
        final long _tmpOid;
        _tmpOid = _cursor.getLong(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpAuthorId;
        _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
        _item.setAuthorId(_tmpAuthorId);
        final String _tmpAuthorName;
        _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        _item.setAuthorName(_tmpAuthorName);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        _item.setTopic(_tmpTopic);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        final boolean _tmpStar;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStar);
        _tmpStar = _tmp != 0;
        _item.setStar(_tmpStar);
        final boolean _tmpFavorite;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        // A nonzero favorite value reads as true, and 0 or NULL reads as false, as in the other
        // queries.
        _tmpFavorite = _tmp_1 != 0;
        _item.setFavorite(_tmpFavorite);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(_tmpImages);
        final int _tmpStarCount;
        _tmpStarCount = _cursor.getInt(_cursorIndexOfStarCount);
        _item.setStarCount(_tmpStarCount);
        final int _tmpFavoriteCount;
        _tmpFavoriteCount = _cursor.getInt(_cursorIndexOfFavoriteCount);
        _item.setFavoriteCount(_tmpFavoriteCount);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.setCommentCount(_tmpCommentCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup in finally frees the pooled statement even if a column lookup above throws.
      _cursor.close();
      _statement.release();
    }
  }
}
