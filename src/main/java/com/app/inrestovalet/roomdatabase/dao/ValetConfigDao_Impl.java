/*
 * Moves parking lots and the single valet configuration between app objects and SQLite rows
 * through Room. Each write runs inside its own transaction, which commits only if no exception
 * escapes. The insert and update adapters are built once in the constructor. The bulk deletes and
 * the occupancy reset reuse shared compiled statements, which are acquired and released around
 * each call. Reads map cursor columns by name back into entities, and one ValetConverters instance
 * turns the list fields into JSON text and back in both directions. Parking lots can be read as a
 * blocking list or as LiveData that re-queries whenever the parking_lot table changes.
 */
package com.app.inrestovalet.roomdatabase.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.inrestovalet.roomdatabase.converters.ValetConverters;
import com.app.inrestovalet.roomdatabase.entity.ParkingLot;
import com.app.inrestovalet.roomdatabase.entity.ValetConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed implementation of ValetConfigDao over the parking_lot and valet_config tables. The
 * lot's restId and the config's driver and lot lists are stored as JSON text by ValetConverters.
 */
public final class ValetConfigDao_Impl implements ValetConfigDao {
  /**
   * Database that every adapter and statement is bound to; it also supplies the transactions and
   * the invalidation tracking used below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ParkingLot> __insertionAdapterOfParkingLot;

  /**
   * One converter shared by every write binder and read mapper, so JSON written for restId,
   * employeeDrivers and pLots is parsed back by the same code.
   */
  private final ValetConverters __valetConverters = new ValetConverters();

  private final EntityInsertionAdapter<ValetConfig> __insertionAdapterOfValetConfig;

  private final EntityDeletionOrUpdateAdapter<ValetConfig> __updateAdapterOfValetConfig;

  private final SharedSQLiteStatement __preparedStmtOfDeleteParkingLots;

  private final SharedSQLiteStatement __preparedStmtOfDeleteValetConfig;

  private final SharedSQLiteStatement __preparedStmtOfRefreshOccupiedCountOfParkingLots;

  public ValetConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfParkingLot = new EntityInsertionAdapter<ParkingLot>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a lot that conflicts with an existing key overwrites that row, so inserting
        // a fresh server list refreshes old rows instead of failing.
        return "INSERT OR REPLACE INTO `parking_lot` (`_id`,`companyGroupId`,`restId`,`totalCapacity`,`occupiedCapacity`,`shortName`,`status`,`name`,`color`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParkingLot value) {
        // Nullable text fields bind SQL NULL when unset; placeholders 1 to 9 follow the column
        // order of the INSERT above.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getCompanyGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyGroupId());
        }
        final String _tmp;
        // restId is a list and is stored as one JSON string; a null from the converter is bound as
        // NULL.
        _tmp = __valetConverters.fromArrayList(value.getRestId());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // Capacities and status are bound as integers with no null branch.
        stmt.bindLong(4, value.getTotalCapacity());
        stmt.bindLong(5, value.getOccupiedCapacity());
        if (value.getShortName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShortName());
        }
        stmt.bindLong(7, value.getStatus());
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
      }
    };
    // id is AUTOINCREMENT: nullif turns the unset id 0 into NULL, so SQLite assigns the next id.
    this.__insertionAdapterOfValetConfig = new EntityInsertionAdapter<ValetConfig>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: when a row with the same id already exists, the insert is skipped and the
        // stored config stays as it was, so changing it needs updateValetConfig.
        return "INSERT OR IGNORE INTO `valet_config` (`id`,`employeeDrivers`,`pLots`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ValetConfig value) {
        // For example, an id of 3 is inserted as 3, and if row 3 already exists OR IGNORE drops
        // the new one.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = __valetConverters.fromEmployeeList(value.getEmployeeDrivers());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __valetConverters.fromPLotList(value.getPLots());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfValetConfig = new EntityDeletionOrUpdateAdapter<ValetConfig>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint failure aborts the statement and throws; when no row has this id,
        // nothing changes and no error is raised.
        return "UPDATE OR ABORT `valet_config` SET `id` = ?,`employeeDrivers` = ?,`pLots` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ValetConfig value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = __valetConverters.fromEmployeeList(value.getEmployeeDrivers());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __valetConverters.fromPLotList(value.getPLots());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // The id fills both SET and WHERE, so the key itself stays the same and only the two list
        // columns change.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteParkingLots = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM parking_lot";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteValetConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM valet_config";
        return _query;
      }
    };
    this.__preparedStmtOfRefreshOccupiedCountOfParkingLots = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets occupiedCapacity to 0 on every lot and leaves totalCapacity and the rest of each
        // row as they are.
        final String _query = "UPDATE parking_lot SET occupiedCapacity = 0";
        return _query;
      }
    };
  }

  @Override
  public void insertParkingLots(final List<ParkingLot> lots) {
    // Fails fast if called from inside a coroutine-based Room transaction, where this blocking
    // call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All lots go in under one transaction: if any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole list.
      __insertionAdapterOfParkingLot.insert(lots);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertValetConfig(final ValetConfig data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A duplicate skipped by OR IGNORE is not an error, so the transaction still commits.
      __insertionAdapterOfValetConfig.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateValetConfig(final ValetConfig data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity; zero matching rows is not an error.
      __updateAdapterOfValetConfig.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void dropConfigTables() {
    __db.beginTransaction();
    try {
      // Runs the interface's default body on this DAO, so every call it makes shares this outer
      // transaction and commits or rolls back with it.
      ValetConfigDao.DefaultImpls.dropConfigTables(ValetConfigDao_Impl.this);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteParkingLots() {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is borrowed from the shared holder and returned in finally, after the
    // transaction ends, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteParkingLots.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteParkingLots.release(_stmt);
    }
  }

  @Override
  public void deleteValetConfig() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteValetConfig.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteValetConfig.release(_stmt);
    }
  }

  @Override
  public void refreshOccupiedCountOfParkingLots() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRefreshOccupiedCountOfParkingLots.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRefreshOccupiedCountOfParkingLots.release(_stmt);
    }
  }

  @Override
  public List<ParkingLot> getAllParkingLots() {
    final String _sql = "SELECT * FROM parking_lot";
    // The query takes no bound arguments; the pooled query object is returned in finally, along
    // with the closed cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Blocking read on the calling thread that returns a full snapshot, or an empty list when the
    // table has no rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __parkingLotsFromCursor(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ParkingLot>> getAvailableParkingLotsLive() {
    final String _sql = "SELECT * FROM parking_lot";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes parking_lot, so each change to that table re-runs call() in the background and the
    // LiveData emits the new list; false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"parking_lot"}, false, new Callable<List<ParkingLot>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ParkingLot> call() throws Exception {
        // Only the cursor is closed after each run; the statement stays open for the next
        // invalidation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __parkingLotsFromCursor(_cursor);
        } finally {
          _cursor.close();
        }
      }
    });
  }

  private List<ParkingLot> __parkingLotsFromCursor(final Cursor _cursor) {
    // Column positions are looked up by name once, before the loop; a missing column throws
    // instead of reading the wrong field.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfCompanyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyGroupId");
    final int _cursorIndexOfRestId = CursorUtil.getColumnIndexOrThrow(_cursor, "restId");
    final int _cursorIndexOfTotalCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCapacity");
    final int _cursorIndexOfOccupiedCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "occupiedCapacity");
    final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
    final List<ParkingLot> _result = new ArrayList<ParkingLot>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final ParkingLot _item;
      final String _tmpName;
      if (_cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = _cursor.getString(_cursorIndexOfName);
      }
      final String _tmpColor;
      if (_cursor.isNull(_cursorIndexOfColor)) {
        _tmpColor = null;
      } else {
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
      }
      // name and color go through the constructor and every other field is set afterwards; null
      // text columns come back as null.
      _item = new ParkingLot(_tmpName,_tmpColor);
      final String _tmp_id;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmp_id = null;
      } else {
        _tmp_id = _cursor.getString(_cursorIndexOfId);
      }
      _item.set_id(_tmp_id);
      final String _tmpCompanyGroupId;
      if (_cursor.isNull(_cursorIndexOfCompanyGroupId)) {
        _tmpCompanyGroupId = null;
      } else {
        _tmpCompanyGroupId = _cursor.getString(_cursorIndexOfCompanyGroupId);
      }
      _item.setCompanyGroupId(_tmpCompanyGroupId);
      final String _tmp;
      if (_cursor.isNull(_cursorIndexOfRestId)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getString(_cursorIndexOfRestId);
      }
      // Turns the JSON text back into the restId list with the same converter that wrote it.
      _item.setRestId(__valetConverters.fromString(_tmp));
      _item.setTotalCapacity(_cursor.getInt(_cursorIndexOfTotalCapacity));
      _item.setOccupiedCapacity(_cursor.getInt(_cursorIndexOfOccupiedCapacity));
      final String _tmpShortName;
      if (_cursor.isNull(_cursorIndexOfShortName)) {
        _tmpShortName = null;
      } else {
        _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
      }
      _item.setShortName(_tmpShortName);
      _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
      _result.add(_item);
    }
    return _result;
  }

  @Override
  public ValetConfig getValetConfig() {
    // LIMIT 1: only the first row is read, even if several configs are stored.
    final String _sql = "SELECT * FROM valet_config LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmployeeDrivers = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeDrivers");
      final int _cursorIndexOfPLots = CursorUtil.getColumnIndexOrThrow(_cursor, "pLots");
      final ValetConfig _result;
      // An empty table yields null rather than a default config, so callers must handle null.
      if(_cursor.moveToFirst()) {
        _result = new ValetConfig();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfEmployeeDrivers)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfEmployeeDrivers);
        }
        _result.setEmployeeDrivers(__valetConverters.fromEmployeeString(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPLots)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPLots);
        }
        _result.setPLots(__valetConverters.fromPLotString(_tmp_1));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty, because the converter is created directly in the field above, so Room needs no
   * converter instance from the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
