/*
 * Sets up the Room database behind AppDatabase, which holds a single NOTIFICATIONS table. The
 * open-helper callback creates the table and records the identity hash in room_master_table. After
 * a migration it checks the live table against the expected columns. On open it stores the
 * connection and starts invalidation tracking before any user callbacks run. The invalidation
 * tracker watches NOTIFICATIONS, clearAllTables empties it through the shared open helper, and
 * notificationsDao hands out one DAO per database instance, created on first use.
 */
package com.apps.rdpl_apps_blue_kaktus.db;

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
  // Kept volatile so the unlocked read in notificationsDao sees a fully constructed DAO that
  // another thread published inside the lock.
  private volatile NotificationsDao _notificationsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 7, as AppDatabase declares. Both hashes passed below must match the one
    // written into room_master_table, or the open is rejected.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, so inserts must supply all of them. AUTOINCREMENT stops SQLite
        // from reusing the ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NOTIFICATIONS` (`REF_TYPE` TEXT NOT NULL, `NOTIFICATION_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `USER_ID` TEXT NOT NULL, `NOTIFICATION_TYPE` TEXT NOT NULL, `NOTIFICATION_TITLE` TEXT NOT NULL, `NOTIFICATION_MSG` TEXT NOT NULL, `NOTIFICATION_BY` TEXT NOT NULL, `REF_NO` TEXT NOT NULL, `NOTIFICATION_DATE` INTEGER NOT NULL, `SEEN` INTEGER NOT NULL, `DELETED` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 keeps a single hash row. INSERT OR REPLACE overwrites that row
        // instead of failing when creation runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0304c50671caa24f85eb85b046a0722c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only NOTIFICATIONS is dropped. room_master_table survives and is rewritten by
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `NOTIFICATIONS`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before the tracker is initialised and callbacks run, so both already see the
        // open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the schema as it must look after migrating. NOTIFICATION_ID carries
        // primary-key position 1 and every other column 0. With no foreign keys or indices
        // expected, a migration that adds an index also fails the equality check.
        final HashMap<String, TableInfo.Column> _columnsNOTIFICATIONS = new HashMap<String, TableInfo.Column>(11);
        _columnsNOTIFICATIONS.put("REF_TYPE", new TableInfo.Column("REF_TYPE", "TEXT", true, 0));
        _columnsNOTIFICATIONS.put("NOTIFICATION_ID", new TableInfo.Column("NOTIFICATION_ID", "INTEGER", true, 1));
        _columnsNOTIFICATIONS.put("USER_ID", new TableInfo.Column("USER_ID", "TEXT", true, 0));
        _columnsNOTIFICATIONS.put("NOTIFICATION_TYPE", new TableInfo.Column("NOTIFICATION_TYPE", "TEXT", true, 0));
        _columnsNOTIFICATIONS.put("NOTIFICATION_TITLE", new TableInfo.Column("NOTIFICATION_TITLE", "TEXT", true, 0));
        _columnsNOTIFICATIONS.put("NOTIFICATION_MSG", new TableInfo.Column("NOTIFICATION_MSG", "TEXT", true, 0));
        _columnsNOTIFICATIONS.put("NOTIFICATION_BY", new TableInfo.Column("NOTIFICATION_BY", "TEXT", true, 0));
        _columnsNOTIFICATIONS.put("REF_NO", new TableInfo.Column("REF_NO", "TEXT", true, 0));
        _columnsNOTIFICATIONS.put("NOTIFICATION_DATE", new TableInfo.Column("NOTIFICATION_DATE", "INTEGER", true, 0));
        _columnsNOTIFICATIONS.put("SEEN", new TableInfo.Column("SEEN", "INTEGER", true, 0));
        _columnsNOTIFICATIONS.put("DELETED", new TableInfo.Column("DELETED", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNOTIFICATIONS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNOTIFICATIONS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNOTIFICATIONS = new TableInfo("NOTIFICATIONS", _columnsNOTIFICATIONS, _foreignKeysNOTIFICATIONS, _indicesNOTIFICATIONS);
        final TableInfo _existingNOTIFICATIONS = TableInfo.read(_db, "NOTIFICATIONS");
        // Raised when a migration leaves a table that differs from the expected one. Both
        // descriptions go into the message so the mismatch can be read directly.
        if (! _infoNOTIFICATIONS.equals(_existingNOTIFICATIONS)) {
          throw new IllegalStateException("Migration didn't properly handle NOTIFICATIONS(com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel).\n"
                  + " Expected:\n" + _infoNOTIFICATIONS + "\n"
                  + " Found:\n" + _existingNOTIFICATIONS);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "0304c50671caa24f85eb85b046a0722c", "af50ff7e59e071d6e0a529883a4602bb");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The maps are empty because the schema has no FTS shadow tables and no views. Only
    // NOTIFICATIONS is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NOTIFICATIONS");
  }

  @Override
  public void clearAllTables() {
    // The delete, checkpoint and VACUUM below block, so calls from the main thread are refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NOTIFICATIONS`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. A full checkpoint moves WAL contents into the main file.
      // VACUUM cannot run inside a transaction, hence the inTransaction check when this call is
      // nested in an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotificationsDao notificationsDao() {
    // Fast path without locking. The second null check inside the lock stops two racing threads
    // from each creating a DAO.
    if (_notificationsDao != null) {
      return _notificationsDao;
    } else {
      synchronized(this) {
        if(_notificationsDao == null) {
          _notificationsDao = new NotificationsDao_Impl(this);
        }
        return _notificationsDao;
      }
    }
  }
}
