/*
 * Stores, removes and reads notification records in the NOTIFICATIONS table of a Room database,
 * mapping each row to and from NotificationDetailsModel. The constructor builds one insertion
 * adapter and three reusable compiled statements, which must exist before any method runs. Each
 * write binds its values into one of these, runs it inside a transaction and releases it in a
 * finally block. Reads bind a RoomSQLiteQuery and turn cursor rows back into models, with booleans
 * stored as 1/0 integers. The list and count reads return LiveData that re-runs the query whenever
 * the table changes.
 */
package com.apps.rdpl_apps_blue_kaktus.data.local.db;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationsDao_Impl implements NotificationsDao {
  // Database handle shared by every method; it supplies the transactions, cursors and invalidation
  // tracker used below.
  private final RoomDatabase __db;

  // Converts one NotificationDetailsModel into a bound INSERT; only insertNotification uses it.
  private final EntityInsertionAdapter __insertionAdapterOfNotificationDetailsModel;

  // Compiled DELETE by notification id, acquired and released on each deleteNotification call so
  // the SQL is compiled once and reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNotification;

  // Compiled DELETE by user and date cutoff, reused across deleteNotifications calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNotifications;

  // Compiled UPDATE of the seen flag, reused across updateNotificationsSeen calls.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationsSeen;

  public NotificationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE means a row that hits a uniqueness conflict is skipped without an
    // exception, so inserting the same notification twice keeps the first copy unchanged.
    this.__insertionAdapterOfNotificationDetailsModel = new EntityInsertionAdapter<NotificationDetailsModel>(__db) {
      @Override
      public String createQuery() {
        // The id placeholder is wrapped in nullif, so an id of 0 is written as NULL and any other
        // id is written as given.
        return "INSERT OR IGNORE INTO `NOTIFICATIONS`(`REF_TYPE`,`NOTIFICATION_ID`,`USER_ID`,`NOTIFICATION_TYPE`,`NOTIFICATION_TITLE`,`NOTIFICATION_MSG`,`NOTIFICATION_BY`,`REF_NO`,`NOTIFICATION_DATE`,`SEEN`,`DELETED`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationDetailsModel value) {
        // Each string property goes through the same null check, because a null must be bound with
        // bindNull rather than bindString.
        if (value.getRefType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRefType());
        }
        // The id goes to placeholder 2, which nullif wraps, so 0 here becomes NULL in the table.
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
        // The date is bound as a long and read back with getLong, so its value round-trips
        // unchanged.
        stmt.bindLong(9, value.getDt());
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false; the readers below treat any non-zero
        // value as true.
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
        // The comparison is strict: with a cutoff of 1000, a row dated 999 is deleted and a row
        // dated 1000 is kept.
        final String _query = "DELETE FROM NOTIFICATIONS WHERE USER_ID = ? AND NOTIFICATION_DATE < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNotificationsSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this sets the flag on every row in the table, whatever its user.
        final String _query = "UPDATE NOTIFICATIONS SET Seen = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertNotification(NotificationDetailsModel notification) {
    // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
    // insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationDetailsModel.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotification(int notificationId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is borrowed here and must be returned through release, which the
    // finally block does even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotification.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, notificationId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction, so the statement stays in use until the transaction
      // has finished.
      __preparedStmtOfDeleteNotification.release(_stmt);
    }
  }

  @Override
  public void deleteNotifications(String userId, long fromdate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotifications.acquire();
    int _argIndex = 1;
    // A null user id binds NULL, and USER_ID = NULL is never true in SQL, so nothing is deleted in
    // that case.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // Rows for this user whose NOTIFICATION_DATE is below fromdate are removed in one statement.
    _stmt.bindLong(_argIndex, fromdate);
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
  public void updateNotificationsSeen(boolean seen) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotificationsSeen.acquire();
    int _argIndex = 1;
    final int _tmp;
    // Converts the flag to the same 1/0 form used by insertNotification, so the stored values stay
    // comparable with notificationCount.
    _tmp = seen ? 1 : 0;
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
    // MAX returns one row even when the table is empty, holding NULL; getInt reads that NULL as 0,
    // so an empty table gives 0 and otherwise the highest stored id is returned.
    final String _sql = "SELECT MAX(NOTIFICATION_ID) FROM NOTIFICATIONS";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same query and mapping as getLastNotificationId, so both methods always return the
  // same value.
  @Override
  public int maxNotificationId() {
    final String _sql = "SELECT MAX(NOTIFICATION_ID) FROM NOTIFICATIONS";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<NotificationDetailsModel>> notificationList(String accountno) {
    // Newest notifications come first; a null accountno binds NULL, which matches no rows and
    // yields an empty list.
    final String _sql = "SELECT * FROM NOTIFICATIONS WHERE USER_ID = ? ORDER BY NOTIFICATION_DATE DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountno == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountno);
    }
    // The callable is re-run whenever the NOTIFICATIONS table is invalidated, so observers get a
    // fresh list after each insert, delete or update through this database.
    return __db.getInvalidationTracker().createLiveData(new String[]{"NOTIFICATIONS"}, false, new Callable<List<NotificationDetailsModel>>() {
      @Override
      public List<NotificationDetailsModel> call() throws Exception {
        // The same bound statement is reused on every re-run, so it is not released here; only the
        // cursor is closed after each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name, so SELECT * works whatever the column order; a
          // missing column throws instead of reading the wrong value.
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
          // Sizing the list to the cursor's row count avoids regrowing it while rows are added.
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
            _tmpSeen = _tmp != 0;
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            // The constructor does not take the reference type, so it is set afterwards through
            // setRefType.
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
        // The statement lives as long as this callable, so it is released only when the callable
        // is finalized, not after each query.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> notificationCount(String accountno, boolean seen) {
    // Counts this user's rows whose flag equals the requested value, for example the unseen count
    // when seen is false.
    final String _sql = "SELECT COUNT(*) FROM NOTIFICATIONS WHERE USER_ID = ? AND Seen = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountno == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountno);
    }
    _argIndex = 2;
    final int _tmp;
    // The flag is bound as 1 or 0 to match how insertNotification and updateNotificationsSeen
    // store it.
    _tmp = seen ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return __db.getInvalidationTracker().createLiveData(new String[]{"NOTIFICATIONS"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // If there is a first row, its value is boxed into the Integer result, and a NULL
            // value stays null.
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
  public NotificationDetailsModel getNotification(int ntfId) {
    final String _sql = "SELECT * FROM NOTIFICATIONS WHERE NOTIFICATION_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // NOTIFICATION_ID is matched against the id bound as a long.
    _statement.bindLong(_argIndex, ntfId);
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
      // Only the first matching row is mapped; when no row has this id, the method returns null,
      // so callers must handle that.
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
        // As in notificationList, the reference type is applied after construction because the
        // constructor does not take it.
        _result.setRefType(_tmpRefType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released in the same finally block as the cursor because this query runs
      // only once.
      _statement.release();
    }
  }
}
