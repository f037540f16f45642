/*
 * Defines the view_history database at schema version 2 with a single table and indexes on
 * time_viewed and item_type. It hands out one DAO instance, created lazily. Its open helper
 * creates the schema and checks an existing file against the expected columns and indexes. On
 * create, open and destructive migration it calls each registered callback in list order.
 * clearAllTables removes every history row and then compacts the file.
 */
package flipboard.history;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ViewHistoryDatabase_Impl extends ViewHistoryDatabase {
  /**
   * Volatile so that the double-checked locking in getViewHistoryDao publishes a fully built DAO
   * to other threads.
   */
  private volatile ViewHistoryDataSource viewHistoryDao;

  @Override
  public ViewHistoryDataSource getViewHistoryDao() {
    // The unlocked read handles the common case. The second check inside the lock stops two
    // threads that both saw null from creating two DAOs.
    if (viewHistoryDao != null) {
      return viewHistoryDao;
    } else {
      synchronized(this) {
        if(viewHistoryDao == null) {
          viewHistoryDao = new ViewHistoryDaoImpl(this);
        }
        return viewHistoryDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Blocks calls from the main thread, since deleting rows and VACUUM run on the writable
    // connection.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in a transaction, so on failure endTransaction rolls it back. The finally
      // block still runs the checkpoint.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `view_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoint the WAL and reclaim space once the table is empty
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside an open transaction, so it is skipped while an outer transaction
      // is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, only view_history is tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "view_history");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The version passed here, 2, is the schema version that migration is checked against.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `view_history` (`id` TEXT NOT NULL, `time_viewed` INTEGER NOT NULL, `valid_item` TEXT NOT NULL, `title` TEXT, `publisher_name` TEXT, `domain_name` TEXT, `item_type` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `date_index` ON `view_history` (`time_viewed`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `type_index` ON `view_history` (`item_type`)");
        // The hash stored here must match the first hash passed to RoomOpenHelper below, or
        // opening the file fails the identity check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7210a0e52e32f0d1ae6091ae1b117c2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping the table discards every stored row. Each callback is then told so it can react
        // to the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `view_history`");
        if (ViewHistoryDatabase_Impl.this.mCallbacks != null) {
          final int size = ViewHistoryDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            ViewHistoryDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (ViewHistoryDatabase_Impl.this.mCallbacks != null) {
          final int size = ViewHistoryDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            ViewHistoryDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database and invalidation tracker are set before the callbacks run, so callbacks
        // that query or observe tables see a ready database.
        ViewHistoryDatabase_Impl.this.mDatabase = _db;
        ViewHistoryDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ViewHistoryDatabase_Impl.this.mCallbacks != null) {
          final int size = ViewHistoryDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            ViewHistoryDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Called before migrations run. It removes sync triggers, although this schema declares no
        // FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsViewHistory = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are name, type, NOT NULL flag and primary key position. For example, id
        // is TEXT, NOT NULL and the first primary key column.
        _columnsViewHistory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsViewHistory.put("time_viewed", new TableInfo.Column("time_viewed", "INTEGER", true, 0, null, 1));
        _columnsViewHistory.put("valid_item", new TableInfo.Column("valid_item", "TEXT", true, 0, null, 1));
        _columnsViewHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsViewHistory.put("publisher_name", new TableInfo.Column("publisher_name", "TEXT", false, 0, null, 1));
        _columnsViewHistory.put("domain_name", new TableInfo.Column("domain_name", "TEXT", false, 0, null, 1));
        _columnsViewHistory.put("item_type", new TableInfo.Column("item_type", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViewHistory = new HashSet<TableInfo.Index>(2);
        _indicesViewHistory.add(new TableInfo.Index("date_index", false, Arrays.asList("time_viewed")));
        _indicesViewHistory.add(new TableInfo.Index("type_index", false, Arrays.asList("item_type")));
        final TableInfo _infoViewHistory = new TableInfo("view_history", _columnsViewHistory, _foreignKeysViewHistory, _indicesViewHistory);
        final TableInfo _existingViewHistory = TableInfo.read(_db, "view_history");
        // Any difference in columns, nullability, keys or the two non-unique indexes makes the
        // result invalid. The message lists the expected and found table info, and the open helper
        // rejects the database.
        if (! _infoViewHistory.equals(_existingViewHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "view_history(flipboard.history.ViewHistoryEntity).\n"
                  + " Expected:\n" + _infoViewHistory + "\n"
                  + " Found:\n" + _existingViewHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a7210a0e52e32f0d1ae6091ae1b117c2", "a5547ce7c51a8b759c490c0c1b14841f");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The DAO interface is mapped to an empty converter list, matching
    // ViewHistoryDaoImpl.getRequiredConverters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ViewHistoryDataSource.class, ViewHistoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
