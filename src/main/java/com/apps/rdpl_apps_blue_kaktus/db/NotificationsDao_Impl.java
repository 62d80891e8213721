/*
 * Stores and reads notification rows for the NOTIFICATIONS table through Room, using a
 * RoomDatabase passed in at construction. Writes go through one insertion adapter and three
 * reusable prepared statements, all built once in the constructor and bound fresh on each call.
 * Each write runs inside its own transaction. Plain reads query once and return, while the list
 * and count reads return LiveData that re-runs its query whenever Room's invalidation tracker
 * reports a change to NOTIFICATIONS. Booleans are stored as 1 or 0 and read back as true for any
 * nonzero value.
 */
package com.apps.rdpl_apps_blue_kaktus.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class NotificationsDao_Impl implements NotificationsDao {
  /**
   * Database handle shared by every method here; all statements and queries are compiled and run
   * against it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for one NotificationDetailsModel; its column order must match the
   * bind indexes 1 to 11 below.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNotificationDetailsModel;

  /**
   * Reusable DELETE for a single id; acquire and release must be paired so the compiled statement
   * can be reused by later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNotification;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotifications;

  /**
   * Reusable UPDATE whose only parameter is the new SEEN value; it has no WHERE clause, so it
   * touches every row in the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationsSeen;

  /**
   * Only compiles nothing yet; each statement's SQL is requested from createQuery when Room first
   * needs it.
   */
  public NotificationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationDetailsModel = new EntityInsertionAdapter<NotificationDetailsModel>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR IGNORE, a row that breaks a table constraint is skipped without an error.
        // The nullif(?, 0) stores a NOTIFICATION_ID of 0 as NULL and any other id as given, so a
        // model built with id 0 does not write 0 into that column.
        return "INSERT OR IGNORE INTO `NOTIFICATIONS`(`REF_TYPE`,`NOTIFICATION_ID`,`USER_ID`,`NOTIFICATION_TYPE`,`NOTIFICATION_TITLE`,`NOTIFICATION_MSG`,`NOTIFICATION_BY`,`REF_NO`,`NOTIFICATION_DATE`,`SEEN`,`DELETED`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationDetailsModel value) {
        // Each nullable String is bound with bindNull when absent, because bindString does not
        // accept a null value.
        if (value.getRefType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRefType());
        }
        stmt.bindLong(2, value.getNotificationId());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getNotificationType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotificationType());
        }
        if (value.getNotificationTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotificationTitle());
        }
        if (value.getNotificationMsg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotificationMsg());
        }
        if (value.getNotificationBy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotificationBy());
        }
        if (value.getRefNo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRefNo());
        }
        // The date is stored as a long in NOTIFICATION_DATE; later reads sort and filter on this
        // number, so callers must use one consistent time unit.
        stmt.bindLong(9, value.getDt());
        final int _tmp;
        // The boolean becomes 1 or 0, the form the count query compares against and the readers
        // turn back into a boolean.
        _tmp = value.getSeen() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
      }
    };
    this.__preparedStmtOfDeleteNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NOTIFICATIONS WHERE NOTIFICATION_ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NOTIFICATIONS WHERE USER_ID = ? AND NOTIFICATION_DATE < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNotificationsSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE NOTIFICATIONS SET Seen = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertNotification(NotificationDetailsModel model) {
    // Room throws here if the call is made inside a coroutine-based transaction, where a blocking
    // call on this thread could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction is marked successful only after the insert returns; if it throws,
      // endTransaction in finally rolls it back.
      __insertionAdapterOfNotificationDetailsModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotification(int notificationId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction begins, and it is released in finally so
    // another caller can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotification.acquire();
    int _argIndex = 1;
    // Deletes at most the rows with this exact id. If no row has it, nothing changes and no error
    // is raised.
    _stmt.bindLong(_argIndex, notificationId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotification.release(_stmt);
    }
  }

  @Override
  public void deleteNotifications(String userId, long notificationTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotifications.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, notificationTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotifications.release(_stmt);
    }
  }

  @Override
  public void updateNotificationsSeen(boolean Seen) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotificationsSeen.acquire();
    int _argIndex = 1;
    final int _tmp;
    // The new value is applied to all rows regardless of user, as the query has no filter.
    _tmp = Seen ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNotificationsSeen.release(_stmt);
    }
  }

  @Override
  public int getLastNotificationId() {
    // On an empty table MAX returns one row holding NULL, so moveToFirst still succeeds and
    // Android's cursor reads that NULL as 0.
    final String _sql = "SELECT MAX(NOTIFICATION_ID) FROM NOTIFICATIONS";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Starts at 0 so a cursor with no row also yields 0.
      int _result = 0;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<NotificationDetailsModel>> notificationList(String userId) {
    // Rows come newest first by NOTIFICATION_DATE. A null userId binds NULL, which matches
    // nothing, so the list is then always empty.
    final String _sql = "SELECT * FROM NOTIFICATIONS WHERE USER_ID = ? ORDER BY NOTIFICATION_DATE DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The false flag runs the query outside a transaction. Room runs the Callable while the
    // LiveData is active and again after each write to NOTIFICATIONS, reusing the same bound
    // statement each time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"NOTIFICATIONS"}, false, new Callable<List<NotificationDetailsModel>>() {
      @Override
      public List<NotificationDetailsModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name once per run, before the loop, and a missing
          // column throws rather than reading a wrong index.
          final int _cursorIndexOfRefType = CursorUtil.getColumnIndexOrThrow(_cursor, "REF_TYPE");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_ID");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
          final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_TYPE");
          final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_TITLE");
          final int _cursorIndexOfNotificationMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_MSG");
          final int _cursorIndexOfNotificationBy = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_BY");
          final int _cursorIndexOfRefNo = CursorUtil.getColumnIndexOrThrow(_cursor, "REF_NO");
          final int _cursorIndexOfDt = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_DATE");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "SEEN");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "DELETED");
          // Sized from the row count to avoid growing the list while it is filled.
          final List<NotificationDetailsModel> _result = new ArrayList<NotificationDetailsModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationDetailsModel _item;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpNotificationType;
            _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
            final String _tmpNotificationTitle;
            _tmpNotificationTitle = _cursor.getString(_cursorIndexOfNotificationTitle);
            final String _tmpNotificationMsg;
            _tmpNotificationMsg = _cursor.getString(_cursorIndexOfNotificationMsg);
            final String _tmpNotificationBy;
            _tmpNotificationBy = _cursor.getString(_cursorIndexOfNotificationBy);
            final String _tmpRefNo;
            _tmpRefNo = _cursor.getString(_cursorIndexOfRefNo);
            final long _tmpDt;
            _tmpDt = _cursor.getLong(_cursorIndexOfDt);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSeen);
            // Any nonzero stored value reads as true, not only 1.
            _tmpSeen = _tmp != 0;
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            // REF_TYPE is not a constructor argument, so it is filled in through the setter right
            // after the model is built.
            _item = new NotificationDetailsModel(_tmpNotificationId,_tmpUserId,_tmpNotificationType,_tmpNotificationTitle,_tmpNotificationMsg,_tmpNotificationBy,_tmpRefNo,_tmpDt,_tmpSeen,_tmpDeleted);
            final String _tmpRefType;
            _tmpRefType = _cursor.getString(_cursorIndexOfRefType);
            _item.setRefType(_tmpRefType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> notificationCount(String userId, boolean Seen) {
    // SQLite matches column names regardless of case, so Seen here refers to the SEEN column. The
    // count covers only rows whose flag equals the bound 1 or 0.
    final String _sql = "SELECT COUNT(*) FROM NOTIFICATIONS WHERE USER_ID = ? AND Seen = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = Seen ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return __db.getInvalidationTracker().createLiveData(new String[]{"NOTIFICATIONS"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // COUNT(*) always produces exactly one non-null row, so this reads the count; a table
          // with no matching rows gives 0, not null.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public NotificationDetailsModel getNotification(int Id) {
    final String _sql = "SELECT * FROM NOTIFICATIONS WHERE NOTIFICATION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, Id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfRefType = CursorUtil.getColumnIndexOrThrow(_cursor, "REF_TYPE");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_ID");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
      final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_TYPE");
      final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_TITLE");
      final int _cursorIndexOfNotificationMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_MSG");
      final int _cursorIndexOfNotificationBy = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_BY");
      final int _cursorIndexOfRefNo = CursorUtil.getColumnIndexOrThrow(_cursor, "REF_NO");
      final int _cursorIndexOfDt = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTIFICATION_DATE");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "SEEN");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "DELETED");
      final NotificationDetailsModel _result;
      // Only the first row is read, even if more than one row shares this id.
      if(_cursor.moveToFirst()) {
        final int _tmpNotificationId;
        _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpNotificationType;
        _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
        final String _tmpNotificationTitle;
        _tmpNotificationTitle = _cursor.getString(_cursorIndexOfNotificationTitle);
        final String _tmpNotificationMsg;
        _tmpNotificationMsg = _cursor.getString(_cursorIndexOfNotificationMsg);
        final String _tmpNotificationBy;
        _tmpNotificationBy = _cursor.getString(_cursorIndexOfNotificationBy);
        final String _tmpRefNo;
        _tmpRefNo = _cursor.getString(_cursorIndexOfRefNo);
        final long _tmpDt;
        _tmpDt = _cursor.getLong(_cursorIndexOfDt);
        final boolean _tmpSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result = new NotificationDetailsModel(_tmpNotificationId,_tmpUserId,_tmpNotificationType,_tmpNotificationTitle,_tmpNotificationMsg,_tmpNotificationBy,_tmpRefNo,_tmpDt,_tmpSeen,_tmpDeleted);
        final String _tmpRefType;
        _tmpRefType = _cursor.getString(_cursorIndexOfRefType);
        _result.setRefType(_tmpRefType);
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
