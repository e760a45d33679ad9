/*
 * Moves Employee and OutletInfo objects to and from SQLite through Room. Each insert runs an
 * EntityInsertionAdapter inside a transaction, and the adapter's bind method fills the numbered
 * placeholders in column order, binding NULL for absent values. Each read acquires a
 * RoomSQLiteQuery, runs it with DBUtil.query and turns every row into an entity with a
 * cursor-converter method. It then closes the cursor and releases the statement in a finally
 * block. OutletInfo's nested Outlet, Address and Role are flattened into prefixed columns on
 * write, and on read they are rebuilt only when some of their columns hold values. Every method
 * first asserts it is not inside a suspending transaction, then blocks until the database work is
 * done.
 */
package com.app.inrestovalet.roomdatabase.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.inrestovalet.roomdatabase.converters.OutletInfoConverters;
import com.app.inrestovalet.roomdatabase.entity.Employee;
import com.app.inrestovalet.roomdatabase.entity.Outlet;
import com.app.inrestovalet.roomdatabase.entity.OutletInfo;
import com.app.inrestovalet.roomdatabase.entity.Role;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-backed implementation of RestaurantDao over the employee and outlet_info tables. The PIN an
 * employee signs in with is the username column; outlets are looked up by the employee's _id.
 */
public final class RestaurantDao_Impl implements RestaurantDao {
  /**
   * The database that every statement and transaction here runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Employee> __insertionAdapterOfEmployee;

  private final EntityInsertionAdapter<OutletInfo> __insertionAdapterOfOutletInfo;

  /**
   * One converter instance, used to turn Role.valetMenu into a string on write and back into an
   * object on read.
   */
  private final OutletInfoConverters __outletInfoConverters = new OutletInfoConverters();

  /**
   * Compiled once and reused. deleteEmployees acquires it and must release it after each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEmployees;

  public RestaurantDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds an Employee's seven fields to the placeholders of the OR IGNORE insert below.
    this.__insertionAdapterOfEmployee = new EntityInsertionAdapter<Employee>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves an existing row that conflicts untouched and drops the new one, so a
        // later insert that conflicts with a stored employee does not update it. Placeholders 1 to
        // 7 follow the column list.
        return "INSERT OR IGNORE INTO `employee` (`email`,`employeeId`,`name`,`phone`,`status`,`username`,`_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Employee value) {
        // Each nullable String goes through bindNull when it is absent, because bindString needs a
        // non-null value.
        if (value.getEmail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmail());
        }
        if (value.getEmployeeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmployeeId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone());
        }
        // status is a primitive int, so it is always bound as a number and has no null branch.
        stmt.bindLong(5, value.getStatus());
        if (value.getUsername() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUsername());
        }
        if (value.get_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.get_id());
        }
      }
    };
    // Binds an OutletInfo, flattening its Outlet, Address and Role into the prefixed columns.
    this.__insertionAdapterOfOutletInfo = new EntityInsertionAdapter<OutletInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a conflicting row and inserts this one, so inserting again refreshes
        // the row. The 17 placeholders are employeeId and _id, then 4 outlet fields, 7 address
        // fields and 4 role fields.
        return "INSERT OR REPLACE INTO `outlet_info` (`employeeId`,`_id`,`outlet__id`,`outlet_brand`,`outlet_parentCompany`,`outlet_restaurantName`,`outlet_address_area`,`outlet_address_city`,`outlet_address_country`,`outlet_address_state`,`outlet_address_street`,`outlet_address_zipCode`,`outlet_address_zone`,`role__id`,`role_valetAppPermission`,`role_roleName`,`role_valetMenu`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutletInfo value) {
        if (value.getEmployeeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmployeeId());
        }
        if (value.get_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.get_id());
        }
        // A missing Outlet nulls placeholders 3 to 13, address included. The read side then sees
        // all of them NULL and builds a null outlet.
        final Outlet _tmpOutlet = value.getOutlet();
        if(_tmpOutlet != null) {
          if (_tmpOutlet.get_id() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpOutlet.get_id());
          }
          if (_tmpOutlet.getBrand() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpOutlet.getBrand());
          }
          if (_tmpOutlet.getParentCompany() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpOutlet.getParentCompany());
          }
          if (_tmpOutlet.getRestaurantName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpOutlet.getRestaurantName());
          }
          // A missing Address nulls only placeholders 7 to 13; the outlet's own fields are still
          // bound.
          final Outlet.Address _tmpAddress = _tmpOutlet.getAddress();
          if(_tmpAddress != null) {
            if (_tmpAddress.getArea() == null) {
              stmt.bindNull(7);
            } else {
              stmt.bindString(7, _tmpAddress.getArea());
            }
            if (_tmpAddress.getCity() == null) {
              stmt.bindNull(8);
            } else {
              stmt.bindString(8, _tmpAddress.getCity());
            }
            if (_tmpAddress.getCountry() == null) {
              stmt.bindNull(9);
            } else {
              stmt.bindString(9, _tmpAddress.getCountry());
            }
            if (_tmpAddress.getState() == null) {
              stmt.bindNull(10);
            } else {
              stmt.bindString(10, _tmpAddress.getState());
            }
            if (_tmpAddress.getStreet() == null) {
              stmt.bindNull(11);
            } else {
              stmt.bindString(11, _tmpAddress.getStreet());
            }
            if (_tmpAddress.getZipCode() == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, _tmpAddress.getZipCode());
            }
            if (_tmpAddress.getZone() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, _tmpAddress.getZone());
            }
          } else {
            stmt.bindNull(7);
            stmt.bindNull(8);
            stmt.bindNull(9);
            stmt.bindNull(10);
            stmt.bindNull(11);
            stmt.bindNull(12);
            stmt.bindNull(13);
          }
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        final Role _tmpRole = value.getRole();
        if(_tmpRole != null) {
          if (_tmpRole.get_id() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpRole.get_id());
          }
          final Integer _tmp;
          // The Boolean is stored as an integer: true gives 1, false gives 0, and null stays NULL.
          _tmp = _tmpRole.getValetAppPermission() == null ? null : (_tmpRole.getValetAppPermission() ? 1 : 0);
          if (_tmp == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, _tmp);
          }
          if (_tmpRole.getRoleName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpRole.getRoleName());
          }
          final String _tmp_1;
          // valetMenu is stored as the string the converter produces; a null string is bound as
          // NULL.
          _tmp_1 = __outletInfoConverters.objectToString(_tmpRole.getValetMenu());
          if (_tmp_1 == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmp_1);
          }
        } else {
          // A missing Role nulls the last four placeholders, 14 to 17.
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
      }
    };
    this.__preparedStmtOfDeleteEmployees = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every employee row is removed.
        final String _query = "DELETE FROM employee";
        return _query;
      }
    };
  }

  @Override
  public void insertEmployee(final Employee employee) {
    // Throws when called from inside a coroutine transaction, where Room does not allow this
    // blocking call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmployee.insert(employee);
      // Marking success before endTransaction commits the insert. If insert throws, this step is
      // skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOutlet(final OutletInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insertEmployee, so a failed insert leaves outlet_info
      // unchanged.
      __insertionAdapterOfOutletInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deleting an employee cascades to its outlet_info rows.
   */
  @Override
  public void deleteEmployees() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement goes back
    // for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmployees.acquire();
    __db.beginTransaction();
    try {
      // The returned row count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEmployees.release(_stmt);
    }
  }

  /**
   * The PIN is matched against username, as PIN sign-in does.
   */
  @Override
  public Employee getEmployee(final String pin) {
    // With LIMIT 1, only one row is read even if several usernames match. A null pin binds NULL,
    // and username = NULL is never true, so the result is then null.
    final String _sql = "SELECT * FROM employee WHERE username = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pin);
    }
    return __queryEmployee(_statement);
  }

  @Override
  public Employee queryEmployee(final String password) {
    // Same match as getEmployee but without LIMIT. __queryEmployee still reads only the first row,
    // so both methods return one Employee or null.
    final String _sql = "SELECT * FROM employee WHERE username = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (password == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, password);
    }
    return __queryEmployee(_statement);
  }

  /**
   * Shared by both employee lookups. It returns the first row as an Employee, or null when the
   * cursor is empty, and always closes the cursor and releases the statement.
   */
  private Employee __queryEmployee(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned rather than copied first; null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Employee _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comAppInrestovaletRoomdatabaseEntityEmployee(_cursor);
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
  public List<Employee> getEmployees() {
    // Reads every employee row, in no set order, since the query has no ORDER BY.
    final String _sql = "SELECT * FROM employee";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count, so an empty table gives an empty list, never null.
      final List<Employee> _result = new ArrayList<Employee>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comAppInrestovaletRoomdatabaseEntityEmployee(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the outlets of the employee whose _id is given.
   */
  @Override
  public List<OutletInfo> getOutletInfo(final String id) {
    // Delegates to __queryOutletInfo, which matches on the employeeId column of outlet_info.
    return __queryOutletInfo(id);
  }

  /**
   * Returns the outlets of the employee whose _id is given; the caller keeps the permitted ones.
   */
  @Override
  public List<OutletInfo> getPermittedOutletsList(final String id) {
    // Runs the very same query as getOutletInfo, so both return the same rows for the same id.
    return __queryOutletInfo(id);
  }

  /**
   * Returns every outlet_info row whose employeeId equals the argument. A null argument binds
   * NULL, matches nothing and yields an empty list.
   */
  private List<OutletInfo> __queryOutletInfo(final String employeeId) {
    final String _sql = "SELECT * FROM outlet_info WHERE employeeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (employeeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, employeeId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the match count, so no match gives an empty list.
      final List<OutletInfo> _result = new ArrayList<OutletInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comAppInrestovaletRoomdatabaseEntityOutletInfo(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds an Employee from the cursor's current row. Each column index is found by name, and a
   * missing column throws IllegalArgumentException.
   */
  private Employee __entityCursorConverter_comAppInrestovaletRoomdatabaseEntityEmployee(Cursor cursor) {
    final Employee _entity;
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
    final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(cursor, "employeeId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "username");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
    // Created empty, then filled by setters one column at a time.
    _entity = new Employee();
    final String _tmpEmail;
    // SQL NULL is tested first, so a NULL text column becomes a null field.
    if (cursor.isNull(_cursorIndexOfEmail)) {
      _tmpEmail = null;
    } else {
      _tmpEmail = cursor.getString(_cursorIndexOfEmail);
    }
    _entity.setEmail(_tmpEmail);
    final String _tmpEmployeeId;
    if (cursor.isNull(_cursorIndexOfEmployeeId)) {
      _tmpEmployeeId = null;
    } else {
      _tmpEmployeeId = cursor.getString(_cursorIndexOfEmployeeId);
    }
    _entity.setEmployeeId(_tmpEmployeeId);
    final String _tmpName;
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    _entity.setName(_tmpName);
    final String _tmpPhone;
    if (cursor.isNull(_cursorIndexOfPhone)) {
      _tmpPhone = null;
    } else {
      _tmpPhone = cursor.getString(_cursorIndexOfPhone);
    }
    _entity.setPhone(_tmpPhone);
    // status has no NULL check because the field is an int.
    _entity.setStatus(cursor.getInt(_cursorIndexOfStatus));
    final String _tmpUsername;
    if (cursor.isNull(_cursorIndexOfUsername)) {
      _tmpUsername = null;
    } else {
      _tmpUsername = cursor.getString(_cursorIndexOfUsername);
    }
    _entity.setUsername(_tmpUsername);
    final String _tmp_id;
    if (cursor.isNull(_cursorIndexOfId)) {
      _tmp_id = null;
    } else {
      _tmp_id = cursor.getString(_cursorIndexOfId);
    }
    _entity.set_id(_tmp_id);
    return _entity;
  }

  /**
   * Builds an OutletInfo from the current row. Outlet, its Address and Role are rebuilt only when
   * their column groups are not entirely NULL.
   */
  private OutletInfo __entityCursorConverter_comAppInrestovaletRoomdatabaseEntityOutletInfo(Cursor cursor) {
    final OutletInfo _entity;
    final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(cursor, "employeeId");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
    // Three _id columns exist: the row's _id, outlet__id and role__id. Their indexes are held in
    // _cursorIndexOfId, _cursorIndexOfId_1 and _cursorIndexOfId_2.
    final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "outlet__id");
    final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(cursor, "outlet_brand");
    final int _cursorIndexOfParentCompany = CursorUtil.getColumnIndexOrThrow(cursor, "outlet_parentCompany");
    final int _cursorIndexOfRestaurantName = CursorUtil.getColumnIndexOrThrow(cursor, "outlet_restaurantName");
    final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(cursor, "outlet_address_area");
    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "outlet_address_city");
    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursor, "outlet_address_country");
    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "outlet_address_state");
    final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(cursor, "outlet_address_street");
    final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(cursor, "outlet_address_zipCode");
    final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(cursor, "outlet_address_zone");
    final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(cursor, "role__id");
    final int _cursorIndexOfValetAppPermission = CursorUtil.getColumnIndexOrThrow(cursor, "role_valetAppPermission");
    final int _cursorIndexOfRoleName = CursorUtil.getColumnIndexOrThrow(cursor, "role_roleName");
    final int _cursorIndexOfValetMenu = CursorUtil.getColumnIndexOrThrow(cursor, "role_valetMenu");
    // _id is read before anything else because it is the argument of the OutletInfo constructor at
    // the end.
    final String _tmp_id;
    if (cursor.isNull(_cursorIndexOfId)) {
      _tmp_id = null;
    } else {
      _tmp_id = cursor.getString(_cursorIndexOfId);
    }
    final Outlet _tmpOutlet;
    // The outlet is created when at least one of its 11 columns, address columns included, has a
    // value. If all are NULL the outlet is null, so an outlet whose fields were all null reads
    // back as null.
    if (! (cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfBrand) && cursor.isNull(_cursorIndexOfParentCompany) && cursor.isNull(_cursorIndexOfRestaurantName) && cursor.isNull(_cursorIndexOfArea) && cursor.isNull(_cursorIndexOfCity) && cursor.isNull(_cursorIndexOfCountry) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfStreet) && cursor.isNull(_cursorIndexOfZipCode) && cursor.isNull(_cursorIndexOfZone))) {
      _tmpOutlet = new Outlet();
      final String _tmp_id_1;
      if (cursor.isNull(_cursorIndexOfId_1)) {
        _tmp_id_1 = null;
      } else {
        _tmp_id_1 = cursor.getString(_cursorIndexOfId_1);
      }
      _tmpOutlet.set_id(_tmp_id_1);
      final String _tmpBrand;
      if (cursor.isNull(_cursorIndexOfBrand)) {
        _tmpBrand = null;
      } else {
        _tmpBrand = cursor.getString(_cursorIndexOfBrand);
      }
      _tmpOutlet.setBrand(_tmpBrand);
      final String _tmpParentCompany;
      if (cursor.isNull(_cursorIndexOfParentCompany)) {
        _tmpParentCompany = null;
      } else {
        _tmpParentCompany = cursor.getString(_cursorIndexOfParentCompany);
      }
      _tmpOutlet.setParentCompany(_tmpParentCompany);
      final String _tmpRestaurantName;
      if (cursor.isNull(_cursorIndexOfRestaurantName)) {
        _tmpRestaurantName = null;
      } else {
        _tmpRestaurantName = cursor.getString(_cursorIndexOfRestaurantName);
      }
      _tmpOutlet.setRestaurantName(_tmpRestaurantName);
      final Outlet.Address _tmpAddress;
      // The same rule applies to the 7 address columns: an outlet whose address was null, or had
      // only null fields, reads back with a null address.
      if (! (cursor.isNull(_cursorIndexOfArea) && cursor.isNull(_cursorIndexOfCity) && cursor.isNull(_cursorIndexOfCountry) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfStreet) && cursor.isNull(_cursorIndexOfZipCode) && cursor.isNull(_cursorIndexOfZone))) {
        _tmpAddress = new Outlet.Address();
        final String _tmpArea;
        if (cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = cursor.getString(_cursorIndexOfArea);
        }
        _tmpAddress.setArea(_tmpArea);
        final String _tmpCity;
        if (cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = cursor.getString(_cursorIndexOfCity);
        }
        _tmpAddress.setCity(_tmpCity);
        final String _tmpCountry;
        if (cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = cursor.getString(_cursorIndexOfCountry);
        }
        _tmpAddress.setCountry(_tmpCountry);
        final String _tmpState;
        if (cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = cursor.getString(_cursorIndexOfState);
        }
        _tmpAddress.setState(_tmpState);
        final String _tmpStreet;
        if (cursor.isNull(_cursorIndexOfStreet)) {
          _tmpStreet = null;
        } else {
          _tmpStreet = cursor.getString(_cursorIndexOfStreet);
        }
        _tmpAddress.setStreet(_tmpStreet);
        final String _tmpZipCode;
        if (cursor.isNull(_cursorIndexOfZipCode)) {
          _tmpZipCode = null;
        } else {
          _tmpZipCode = cursor.getString(_cursorIndexOfZipCode);
        }
        _tmpAddress.setZipCode(_tmpZipCode);
        final String _tmpZone;
        if (cursor.isNull(_cursorIndexOfZone)) {
          _tmpZone = null;
        } else {
          _tmpZone = cursor.getString(_cursorIndexOfZone);
        }
        _tmpAddress.setZone(_tmpZone);
      } else {
        _tmpAddress = null;
      }
      _tmpOutlet.setAddress(_tmpAddress);
    } else {
      _tmpOutlet = null;
    }
    final Role _tmpRole;
    // Role is rebuilt when any of its 4 columns has a value.
    if (! (cursor.isNull(_cursorIndexOfId_2) && cursor.isNull(_cursorIndexOfValetAppPermission) && cursor.isNull(_cursorIndexOfRoleName) && cursor.isNull(_cursorIndexOfValetMenu))) {
      _tmpRole = new Role();
      final String _tmp_id_2;
      if (cursor.isNull(_cursorIndexOfId_2)) {
        _tmp_id_2 = null;
      } else {
        _tmp_id_2 = cursor.getString(_cursorIndexOfId_2);
      }
      _tmpRole.set_id(_tmp_id_2);
      final Boolean _tmpValetAppPermission;
      final Integer _tmp;
      if (cursor.isNull(_cursorIndexOfValetAppPermission)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfValetAppPermission);
      }
      // 0 reads as false, any other integer as true, and NULL as null.
      _tmpValetAppPermission = _tmp == null ? null : _tmp != 0;
      _tmpRole.setValetAppPermission(_tmpValetAppPermission);
      final String _tmpRoleName;
      if (cursor.isNull(_cursorIndexOfRoleName)) {
        _tmpRoleName = null;
      } else {
        _tmpRoleName = cursor.getString(_cursorIndexOfRoleName);
      }
      _tmpRole.setRoleName(_tmpRoleName);
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfValetMenu)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfValetMenu);
      }
      // The stored string, or null when the column is NULL, is handed to the converter to rebuild
      // valetMenu.
      _tmpRole.setValetMenu(__outletInfoConverters.stringToObject(_tmp_1));
    } else {
      _tmpRole = null;
    }
    // Created with its _id, then the remaining fields are set, including a null outlet or role.
    _entity = new OutletInfo(_tmp_id);
    final String _tmpEmployeeId;
    if (cursor.isNull(_cursorIndexOfEmployeeId)) {
      _tmpEmployeeId = null;
    } else {
      _tmpEmployeeId = cursor.getString(_cursorIndexOfEmployeeId);
    }
    _entity.setEmployeeId(_tmpEmployeeId);
    _entity.setOutlet(_tmpOutlet);
    _entity.setRole(_tmpRole);
    return _entity;
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty, so no converter has to be supplied from outside; OutletInfoConverters is created by
    // this class itself.
    return Collections.emptyList();
  }
}
