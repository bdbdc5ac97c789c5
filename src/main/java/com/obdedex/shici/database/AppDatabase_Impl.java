/*
 * Concrete Room database: createOpenHelper wires a RoomOpenHelper whose delegate creates, drops
 * and validates the four tables, the invalidation tracker watches those same tables, and
 * clearAllTables empties them. Room calls createOpenHelper and createInvalidationTracker while it
 * initializes; onOpen then stores the open database and starts the tracker before any registered
 * callbacks run. Each DAO is built on first request and cached in a volatile field, so all callers
 * share one DAO object per database instance.
 */
package com.obdedex.shici.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until userDao() first runs; volatile so the unlocked fast-path read in the getter sees a
  // fully constructed DAO.
  private volatile UserDao _userDao;

  private volatile PoemDao _poemDao;

  private volatile OpusDao _opusDao;

  private volatile AuthorDao _authorDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version, and RoomOpenHelper checks the identity hash stored
    // in room_master_table against the two hash strings passed at the end of this call, failing
    // the open when neither matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match validateMigration below exactly; int
        // columns such as rank and coins are NOT NULL, while the text columns allow null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`uid` INTEGER NOT NULL, `nick_name` TEXT, `password` TEXT, `area_code` TEXT, `phone_number` TEXT, `login_id` TEXT, `login_status` TEXT, `session_id` TEXT, `rank` INTEGER NOT NULL, `coins` INTEGER NOT NULL, `access_key` TEXT, `secret_key` TEXT, `app_key` TEXT, `master_secret` TEXT, `toKen` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `poem_table` (`pid` INTEGER NOT NULL, `title` TEXT NOT NULL, `author` TEXT, `content` TEXT NOT NULL, `remark` TEXT, PRIMARY KEY(`pid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `opus_table` (`oid` INTEGER NOT NULL, `type` INTEGER NOT NULL, `author_id` INTEGER NOT NULL, `author_name` TEXT, `timestamp` TEXT NOT NULL, `topic` TEXT NOT NULL, `content` TEXT NOT NULL, `location` TEXT, `star` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `images` TEXT, `star_count` INTEGER NOT NULL, `favorite_count` INTEGER NOT NULL, `comment_count` INTEGER NOT NULL, PRIMARY KEY(`oid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `author_table` (`uid` INTEGER NOT NULL, `nick_name` TEXT, `phone_number` TEXT, `login_id` TEXT, `opuses` INTEGER NOT NULL, `follow_status` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // Room's bookkeeping table holding the single row whose identity hash is checked each time
        // the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row even when the tables are created again after
        // dropAllTables, which leaves this table in place.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '73b2bb3b5344ee9acfabcc065d21d322')");
      }

      // Used when Room recreates the schema instead of migrating; room_master_table is not
      // dropped, and createAllTables afterwards rewrites its hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user_table`");
        _db.execSQL("DROP TABLE IF EXISTS `poem_table`");
        _db.execSQL("DROP TABLE IF EXISTS `opus_table`");
        _db.execSQL("DROP TABLE IF EXISTS `author_table`");
      }

      // Runs after the tables are first created and forwards to each callback registered on the
      // database builder, in registration order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker initialized before the callbacks, so a
      // callback that queries or observes tables finds both ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes FTS sync triggers before migrations run; none of the four tables is declared as an
      // FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // After a migration, builds the expected shape of each table and compares it with what
      // TableInfo.read finds in the database, stopping at the first mismatch with an
      // IllegalStateException that prints both. Column arguments are name, type affinity, NOT NULL
      // and primary-key position: ("uid", "INTEGER", true, 1) is a non-null integer that is the
      // first and only key column, while position 0 means the column is not part of the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUserTable = new HashMap<String, TableInfo.Column>(15);
        _columnsUserTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsUserTable.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0));
        _columnsUserTable.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsUserTable.put("area_code", new TableInfo.Column("area_code", "TEXT", false, 0));
        _columnsUserTable.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0));
        _columnsUserTable.put("login_id", new TableInfo.Column("login_id", "TEXT", false, 0));
        _columnsUserTable.put("login_status", new TableInfo.Column("login_status", "TEXT", false, 0));
        _columnsUserTable.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0));
        _columnsUserTable.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0));
        _columnsUserTable.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0));
        _columnsUserTable.put("access_key", new TableInfo.Column("access_key", "TEXT", false, 0));
        _columnsUserTable.put("secret_key", new TableInfo.Column("secret_key", "TEXT", false, 0));
        _columnsUserTable.put("app_key", new TableInfo.Column("app_key", "TEXT", false, 0));
        _columnsUserTable.put("master_secret", new TableInfo.Column("master_secret", "TEXT", false, 0));
        _columnsUserTable.put("toKen", new TableInfo.Column("toKen", "TEXT", false, 0));
        // Empty because the entities declare no foreign keys or indices; an index added to an
        // entity must also appear here or the comparison fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTable = new TableInfo("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        final TableInfo _existingUserTable = TableInfo.read(_db, "user_table");
        // The comparison covers columns, foreign keys and indices, so a missing, extra or retyped
        // column in the database all trip this check.
        if (! _infoUserTable.equals(_existingUserTable)) {
          throw new IllegalStateException("Migration didn't properly handle user_table(com.obdedex.shici.database.User).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        // title and content are NOT NULL while author and remark allow null, mirroring the CREATE
        // statement for poem_table.
        final HashMap<String, TableInfo.Column> _columnsPoemTable = new HashMap<String, TableInfo.Column>(5);
        _columnsPoemTable.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1));
        _columnsPoemTable.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsPoemTable.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsPoemTable.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsPoemTable.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoemTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoemTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPoemTable = new TableInfo("poem_table", _columnsPoemTable, _foreignKeysPoemTable, _indicesPoemTable);
        final TableInfo _existingPoemTable = TableInfo.read(_db, "poem_table");
        if (! _infoPoemTable.equals(_existingPoemTable)) {
          throw new IllegalStateException("Migration didn't properly handle poem_table(com.obdedex.shici.database.Poem).\n"
                  + " Expected:\n" + _infoPoemTable + "\n"
                  + " Found:\n" + _existingPoemTable);
        }
        // timestamp is declared TEXT, not INTEGER, and must stay TEXT here as in the CREATE
        // statement or validation fails after every migration.
        final HashMap<String, TableInfo.Column> _columnsOpusTable = new HashMap<String, TableInfo.Column>(14);
        _columnsOpusTable.put("oid", new TableInfo.Column("oid", "INTEGER", true, 1));
        _columnsOpusTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsOpusTable.put("author_id", new TableInfo.Column("author_id", "INTEGER", true, 0));
        _columnsOpusTable.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0));
        _columnsOpusTable.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0));
        _columnsOpusTable.put("topic", new TableInfo.Column("topic", "TEXT", true, 0));
        _columnsOpusTable.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsOpusTable.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsOpusTable.put("star", new TableInfo.Column("star", "INTEGER", true, 0));
        _columnsOpusTable.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
        _columnsOpusTable.put("images", new TableInfo.Column("images", "TEXT", false, 0));
        _columnsOpusTable.put("star_count", new TableInfo.Column("star_count", "INTEGER", true, 0));
        _columnsOpusTable.put("favorite_count", new TableInfo.Column("favorite_count", "INTEGER", true, 0));
        _columnsOpusTable.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOpusTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOpusTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOpusTable = new TableInfo("opus_table", _columnsOpusTable, _foreignKeysOpusTable, _indicesOpusTable);
        final TableInfo _existingOpusTable = TableInfo.read(_db, "opus_table");
        if (! _infoOpusTable.equals(_existingOpusTable)) {
          throw new IllegalStateException("Migration didn't properly handle opus_table(com.obdedex.shici.database.Opus).\n"
                  + " Expected:\n" + _infoOpusTable + "\n"
                  + " Found:\n" + _existingOpusTable);
        }
        final HashMap<String, TableInfo.Column> _columnsAuthorTable = new HashMap<String, TableInfo.Column>(6);
        _columnsAuthorTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsAuthorTable.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0));
        _columnsAuthorTable.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0));
        _columnsAuthorTable.put("login_id", new TableInfo.Column("login_id", "TEXT", false, 0));
        _columnsAuthorTable.put("opuses", new TableInfo.Column("opuses", "INTEGER", true, 0));
        _columnsAuthorTable.put("follow_status", new TableInfo.Column("follow_status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthorTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthorTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuthorTable = new TableInfo("author_table", _columnsAuthorTable, _foreignKeysAuthorTable, _indicesAuthorTable);
        final TableInfo _existingAuthorTable = TableInfo.read(_db, "author_table");
        if (! _infoAuthorTable.equals(_existingAuthorTable)) {
          throw new IllegalStateException("Migration didn't properly handle author_table(com.obdedex.shici.database.Author).\n"
                  + " Expected:\n" + _infoAuthorTable + "\n"
                  + " Found:\n" + _existingAuthorTable);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "73b2bb3b5344ee9acfabcc065d21d322", "d97bfd5ddcf94b500725643a3f75a22d");
    // Builds the SQLite configuration from Room's settings: the database name from the builder and
    // the callback above, which drives create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so a different SQLite implementation
    // plugs in here without changes to this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Observes the four tables by name; the empty maps mean there are no FTS shadow tables and no
  // views to map back to base tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_table","poem_table","opus_table","author_table");
  }

  // Deletes every row in the four tables but keeps their schema; it must run off the main thread,
  // since assertNotMainThread throws there.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction, so a failure in any of them rolls back all of them
      // and no table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_table`");
      _db.execSQL("DELETE FROM `poem_table`");
      _db.execSQL("DELETE FROM `opus_table`");
      _db.execSQL("DELETE FROM `author_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise the deletes
      // are rolled back before the exception propagates.
      super.endTransaction();
      // A full WAL checkpoint writes the deletions into the main database file before VACUUM
      // reclaims the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still has an
      // outer transaction open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking on this: the first check avoids locking once the DAO exists, and the
  // second stops two threads that both saw null from building two DAOs. poemDao, opusDao and
  // authorDao follow the same pattern.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public PoemDao poemDao() {
    if (_poemDao != null) {
      return _poemDao;
    } else {
      synchronized(this) {
        if(_poemDao == null) {
          _poemDao = new PoemDao_Impl(this);
        }
        return _poemDao;
      }
    }
  }

  @Override
  public OpusDao opusDao() {
    if (_opusDao != null) {
      return _opusDao;
    } else {
      synchronized(this) {
        if(_opusDao == null) {
          _opusDao = new OpusDao_Impl(this);
        }
        return _opusDao;
      }
    }
  }

  @Override
  public AuthorDao authorDao() {
    if (_authorDao != null) {
      return _authorDao;
    } else {
      synchronized(this) {
        if(_authorDao == null) {
          _authorDao = new AuthorDao_Impl(this);
        }
        return _authorDao;
      }
    }
  }
}
