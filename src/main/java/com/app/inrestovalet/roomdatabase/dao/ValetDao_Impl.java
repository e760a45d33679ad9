/*
 * Implements the ValetDao interface over a Room database for three tables: car, car_number and
 * car_image. Car, CarNumber and CarImage objects become bound SQL parameters, and cursor rows
 * become those objects again. The constructor builds every insert, update, delete and fixed-SQL
 * statement once against the shared RoomDatabase. Each write method then runs one of them in its
 * own transaction, committed only if no exception escapes. Most read methods acquire a pooled
 * RoomSQLiteQuery, bind the argument, map the cursor by column name, and close the cursor and
 * release the query in finally. Three read methods instead return LiveData that reruns its query
 * whenever the watched table changes.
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

import com.app.inrestovalet.roomdatabase.entity.Car;
import com.app.inrestovalet.roomdatabase.entity.CarImage;
import com.app.inrestovalet.roomdatabase.entity.CarNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are final and set once in the constructor. Blocking methods run on the calling
 * thread. Apart from dropValetTables, each first checks that it is not being called inside a
 * suspending Room transaction. The three LiveData methods defer their queries until the LiveData
 * is observed, so nothing is read at the moment they return.
 */
public final class ValetDao_Impl implements ValetDao {
  /**
   * Shared handle for every statement, cursor and transaction in this class. The adapters and
   * shared statements are all built against this same instance, so their writes take part in
   * whatever transaction is open on it.
   */
  private final RoomDatabase __db;

  /**
   * Upsert path for Car rows. Because its SQL is INSERT OR REPLACE, a row that clashes with an
   * existing key or unique constraint is removed and the new one written in its place. insertCar
   * therefore does not fail on a duplicate key.
   */
  private final EntityInsertionAdapter<Car> __insertionAdapterOfCar;

  /**
   * Same replace-on-conflict rule for car_number rows: a second CarNumber with a clashing key
   * overwrites the first instead of raising an error.
   */
  private final EntityInsertionAdapter<CarNumber> __insertionAdapterOfCarNumber;

  /**
   * Unlike the two adapters above, image inserts use INSERT OR ABORT. Saving a CarImage whose key
   * clashes with a stored row throws a constraint exception instead of overwriting it.
   */
  private final EntityInsertionAdapter<CarImage> __insertionAdapterOfCarImage;

  /**
   * Deletes one car_image row chosen only by its id column; every other field of the passed
   * CarImage is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<CarImage> __deletionAdapterOfCarImage;

  /**
   * Full-row update for Car. It finds the row by both _id and clientLocalId and rewrites all 28
   * columns, those two keys included, from the passed object.
   */
  private final EntityDeletionOrUpdateAdapter<Car> __updateAdapterOfCar;

  /**
   * Full-row update for car_image, located by id alone; every column, id included, is overwritten
   * from the passed object.
   */
  private final EntityDeletionOrUpdateAdapter<CarImage> __updateAdapterOfCarImage;

  /**
   * Fixed-SQL statement that marks the images of one localId as confirmed. Each
   * SharedSQLiteStatement keeps one compiled statement that acquire hands out and release takes
   * back, so repeated calls reuse it instead of recompiling. The methods below must release it in
   * finally; otherwise later calls would each compile a fresh copy.
   */
  private final SharedSQLiteStatement __preparedStmtOfConfirmImages;

  /**
   * Sets synced to 1 on one localId's images that have a non-empty s3Url and an empty localPath;
   * backs markAllUploadedImagesAsSynced.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAllUploadedImagesAsSynced;

  /**
   * Deletes only those rows of one localId that are both synced and confirmed, leaving every other
   * image of that localId in place.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllS3CarImages;

  /**
   * Deletes car rows by clientLocalId, not by _id. This works even for a car whose _id is null.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCar;

  /**
   * Deletes a car_number row by that table's own localId column.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCarNumber;

  /**
   * Unconditional delete that empties car; unlike the status variant further down it takes no
   * parameter.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCars;

  /**
   * Unconditional delete that empties car_number.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCarNumbers;

  /**
   * Status-filtered counterpart of the car-wide delete. The _1 suffix only keeps it apart from the
   * unfiltered field, because both back overloads named deleteAllCars.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCars_1;

  /**
   * Status-filtered counterpart for car_number, backing the deleteAllCarNumbers(int) overload.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCarNumbers_1;

  /**
   * Removes every image row whose confirm flag is 0, across all localIds in one statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUnconfirmedImages;

  /**
   * Empties car_image with no filter, regardless of each row's confirm or synced state.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCarImagesTable;

  /**
   * Only builds statement holders. No SQL runs here, because each holder compiles its query the
   * first time it is acquired.
   */
  public ValetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter: createQuery supplies the SQL once, and bind fills one row's parameters
    // each time insert is called.
    this.__insertionAdapterOfCar = new EntityInsertionAdapter<Car>(__db) {
      @Override
      public String createQuery() {
        // The 28 column names and 28 placeholders are positional: placeholder n is filled by bind
        // index n. For example, guestname is the fifth column and is bound at index 5. Adding a
        // column means extending both lists and shifting every later bind index.
        return "INSERT OR REPLACE INTO `car` (`_id`,`clientLocalId`,`carNumber`,`guestphoneno`,`guestname`,`oldpLot`,`pLot`,`comments`,`otp`,`collectedTime`,`pickupTime`,`reqTime`,`valetSentTime`,`arrivalTime`,`dropTime`,`pDriver`,`dDriver`,`state`,`oldStatus`,`status`,`crtdTime`,`requestedSrc`,`vType`,`premium`,`anyValuable`,`visitingOutlet`,`keyTag`,`synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Nullable String fields go through bindNull when absent, because bindString does not accept
      // null. A null carNumber is therefore stored as SQL NULL, which an equality filter such as
      // the one in isDuplicateEntry can never match.
      @Override
      public void bind(SupportSQLiteStatement stmt, Car value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        // clientLocalId is the column getEntry, deleteCar, update and the image join all key on. A
        // Car stored with NULL here cannot be reached through any of them.
        if (value.getClientLocalId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientLocalId());
        }
        if (value.getCarNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCarNumber());
        }
        if (value.getGuestphoneno() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGuestphoneno());
        }
        if (value.getGuestname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGuestname());
        }
        if (value.getOldpLot() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOldpLot());
        }
        if (value.getPLot() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPLot());
        }
        if (value.getComments() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getComments());
        }
        if (value.getOtp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOtp());
        }
        if (value.getCollectedTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCollectedTime());
        }
        if (value.getPickupTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPickupTime());
        }
        if (value.getReqTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getReqTime());
        }
        if (value.getValetSentTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getValetSentTime());
        }
        if (value.getArrivalTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getArrivalTime());
        }
        if (value.getDropTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDropTime());
        }
        if (value.getPDriver() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPDriver());
        }
        if (value.getDDriver() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDDriver());
        }
        // state, oldStatus and status are bound with no null check, so these three columns always
        // receive a number from this path and are never NULL.
        stmt.bindLong(18, value.getState());
        stmt.bindLong(19, value.getOldStatus());
        stmt.bindLong(20, value.getStatus());
        if (value.getCrtdTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCrtdTime());
        }
        // requestedSrc, vType and premium are likewise bound as plain integers, with no NULL
        // branch.
        stmt.bindLong(22, value.getRequestedSrc());
        stmt.bindLong(23, value.getVType());
        stmt.bindLong(24, value.getPremium());
        final int _tmp;
        // SQLite has no boolean type, so anyValuable is stored as 1 for true and 0 for false. The
        // readers below turn any nonzero value back into true.
        _tmp = value.getAnyValuable() ? 1 : 0;
        stmt.bindLong(25, _tmp);
        if (value.getVisitingOutlet() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getVisitingOutlet());
        }
        if (value.getKeyTag() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getKeyTag());
        }
        // synced is stored as an integer. The unsynced car queries select rows where it equals 0,
        // so a row holding 2 would appear in neither getUnsyncedAddEntries nor
        // getUnsyncedEditEntries.
        stmt.bindLong(28, value.getSynced());
      }
    };
    // Insert adapter for car_number, with the same replace-on-conflict rule as the Car adapter.
    this.__insertionAdapterOfCarNumber = new EntityInsertionAdapter<CarNumber>(__db) {
      @Override
      public String createQuery() {
        // Six columns, bound in this same order. Here status is an integer and state is a String,
        // whereas Car binds its state column as an integer.
        return "INSERT OR REPLACE INTO `car_number` (`localId`,`status`,`state`,`districtNo`,`districtCode`,`number`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CarNumber value) {
        // localId is the column getCarNumber and deleteCarNumber look rows up by. Storing it as
        // NULL makes the row unreachable through either method.
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalId());
        }
        // status is bound unconditionally. deleteAllCarNumbers(int) compares this column with its
        // argument.
        stmt.bindLong(2, value.getStatus());
        if (value.getState() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getState());
        }
        if (value.getDistrictNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDistrictNo());
        }
        if (value.getDistrictCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDistrictCode());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNumber());
        }
      }
    };
    // Insert adapter for car_image rows, used only by saveImage.
    this.__insertionAdapterOfCarImage = new EntityInsertionAdapter<CarImage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting insert fail. The exception leaves saveImage's transaction
        // unmarked, so the transaction rolls back and the exception reaches the caller.
        return "INSERT OR ABORT INTO `car_image` (`id`,`localId`,`localPath`,`s3Url`,`confirm`,`synced`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CarImage value) {
        // id is the column deleteImage and updateCarImage match on. An image stored with a NULL id
        // cannot later be deleted or updated through those methods.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLocalId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalId());
        }
        // localPath and s3Url are compared with the empty string by several queries below. A NULL
        // in either column fails both the == '' and the != '' tests, so such a row drops out of
        // every one of those filters.
        if (value.getLocalPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalPath());
        }
        if (value.getS3Url() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getS3Url());
        }
        // The queries below test confirm and synced for exactly 0 or 1. For example, a row with
        // confirm 1 and synced 0 is listed by getUnsyncedImages, and once synced becomes 1 it no
        // longer is.
        stmt.bindLong(5, value.getConfirm());
        stmt.bindLong(6, value.getSynced());
      }
    };
    // Delete adapter for car_image; only the key is bound.
    this.__deletionAdapterOfCarImage = new EntityDeletionOrUpdateAdapter<CarImage>(__db) {
      @Override
      public String createQuery() {
        // Matches one id value. handle returns the affected row count, which deleteImage discards.
        return "DELETE FROM `car_image` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CarImage value) {
        // A null id binds NULL, and a comparison with NULL is never true in SQL, so the delete
        // then removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter for Car, used by update.
    this.__updateAdapterOfCar = new EntityDeletionOrUpdateAdapter<Car>(__db) {
      @Override
      public String createQuery() {
        // 28 SET placeholders followed by 2 WHERE placeholders, 30 in all, so bind must fill
        // indices 1 through 30. UPDATE OR ABORT turns a unique-key clash with another row into an
        // exception rather than a silent overwrite.
        return "UPDATE OR ABORT `car` SET `_id` = ?,`clientLocalId` = ?,`carNumber` = ?,`guestphoneno` = ?,`guestname` = ?,`oldpLot` = ?,`pLot` = ?,`comments` = ?,`otp` = ?,`collectedTime` = ?,`pickupTime` = ?,`reqTime` = ?,`valetSentTime` = ?,`arrivalTime` = ?,`dropTime` = ?,`pDriver` = ?,`dDriver` = ?,`state` = ?,`oldStatus` = ?,`status` = ?,`crtdTime` = ?,`requestedSrc` = ?,`vType` = ?,`premium` = ?,`anyValuable` = ?,`visitingOutlet` = ?,`keyTag` = ?,`synced` = ? WHERE `_id` = ? AND `clientLocalId` = ?";
      }

      // Indices 1 to 28 follow the insert adapter's bind order exactly. Keeping both in step with
      // the column list is what keeps each value in its own column.
      @Override
      public void bind(SupportSQLiteStatement stmt, Car value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getClientLocalId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientLocalId());
        }
        if (value.getCarNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCarNumber());
        }
        if (value.getGuestphoneno() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGuestphoneno());
        }
        if (value.getGuestname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGuestname());
        }
        if (value.getOldpLot() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOldpLot());
        }
        if (value.getPLot() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPLot());
        }
        if (value.getComments() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getComments());
        }
        if (value.getOtp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOtp());
        }
        if (value.getCollectedTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCollectedTime());
        }
        if (value.getPickupTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPickupTime());
        }
        if (value.getReqTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getReqTime());
        }
        if (value.getValetSentTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getValetSentTime());
        }
        if (value.getArrivalTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getArrivalTime());
        }
        if (value.getDropTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDropTime());
        }
        if (value.getPDriver() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPDriver());
        }
        if (value.getDDriver() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDDriver());
        }
        stmt.bindLong(18, value.getState());
        stmt.bindLong(19, value.getOldStatus());
        stmt.bindLong(20, value.getStatus());
        if (value.getCrtdTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCrtdTime());
        }
        stmt.bindLong(22, value.getRequestedSrc());
        stmt.bindLong(23, value.getVType());
        stmt.bindLong(24, value.getPremium());
        final int _tmp;
        _tmp = value.getAnyValuable() ? 1 : 0;
        stmt.bindLong(25, _tmp);
        if (value.getVisitingOutlet() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getVisitingOutlet());
        }
        if (value.getKeyTag() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getKeyTag());
        }
        stmt.bindLong(28, value.getSynced());
        // Indices 29 and 30 feed the WHERE clause from the same object's current keys. A Car with
        // _id A and clientLocalId L updates only the row holding A and L. If the object's _id had
        // been changed to B beforehand, no row matches and nothing is written.
        if (value.get_id() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.get_id());
        }
        // If either key is null, its comparison against NULL is never true, so a Car missing
        // either key updates no rows.
        if (value.getClientLocalId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getClientLocalId());
        }
      }
    };
    // Update adapter for car_image, used by updateCarImage.
    this.__updateAdapterOfCarImage = new EntityDeletionOrUpdateAdapter<CarImage>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: six SET values followed by the id in the WHERE clause.
        return "UPDATE OR ABORT `car_image` SET `id` = ?,`localId` = ?,`localPath` = ?,`s3Url` = ?,`confirm` = ?,`synced` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CarImage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLocalId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalId());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalPath());
        }
        if (value.getS3Url() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getS3Url());
        }
        stmt.bindLong(5, value.getConfirm());
        stmt.bindLong(6, value.getSynced());
        // The WHERE id comes from the same object as the SET id. This update therefore cannot move
        // a row to a new id; it only rewrites the row already holding that id.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfConfirmImages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets confirm to 1 for every image of the localId at once. Rows that are already
        // confirmed are rewritten with the same value.
        final String _query = "UPDATE car_image SET confirm=1 WHERE localId==?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllUploadedImagesAsSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Flags as synced only rows with a non-empty s3Url and an empty localPath. confirm is not
        // part of this filter, so an unconfirmed row that meets it is flagged too.
        final String _query = "UPDATE car_image SET synced=1 WHERE localId==? AND s3Url!='' AND localPath==''";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllS3CarImages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both flags must be 1. A row with synced 1 but confirm 0 survives this delete and is left
        // for deleteUnconfirmedImages.
        final String _query = "DELETE from car_image WHERE localId==? AND synced==1 AND confirm==1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters on clientLocalId only. The car_image rows linked to this car through their
        // localId column are not touched by this statement.
        final String _query = "DELETE from car WHERE clientLocalId==?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCarNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes from car_number by its own localId column.
        final String _query = "DELETE from car_number WHERE localId==?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCars = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every car row goes, whatever its status or synced flag.
        final String _query = "DELETE from car";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCarNumbers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every car_number row goes.
        final String _query = "DELETE from car_number";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCars_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder for the status value, which deleteAllCars(int) binds as an integer.
        final String _query = "DELETE from car where status==?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCarNumbers_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same status filter, applied to car_number rows.
        final String _query = "DELETE from car_number where status==?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUnconfirmedImages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets confirm 0 only; confirmed rows stay whether or not they are synced.
        final String _query = "DELETE from car_image WHERE confirm==0";
        return _query;
      }
    };
    this.__preparedStmtOfClearCarImagesTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every image row, confirmed or not, for every localId.
        final String _query = "DELETE from car_image";
        return _query;
      }
    };
  }

  /**
   * Writes one Car in its own transaction. If a transaction is already open on this database, the
   * call nests inside it, and the row then commits or rolls back with the outer one.
   */
  @Override
  public void insertCar(final Car car) {
    // Blocking calls are not allowed inside a suspending Room transaction; this check fails fast,
    // before any statement runs, if that is the case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Replace-on-conflict insert: a Car whose key matches a stored row replaces that whole row,
      // not just the changed fields.
      __insertionAdapterOfCar.insert(car);
      // Success must be marked after the insert. If insert throws, this line is skipped and
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is always closed and commits only when
      // success was marked. Without it, the transaction would stay open on this thread after an
      // exception.
      __db.endTransaction();
    }
  }

  /**
   * Stores a CarNumber through the replace-on-conflict adapter inside its own transaction. When
   * two CarNumbers clash on a key, the later call wins.
   */
  @Override
  public void insertCarNumber(final CarNumber carNumber) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds the six columns and executes; no row id is returned to the caller.
      __insertionAdapterOfCarNumber.insert(carNumber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts a new image row. Because the adapter aborts on conflict, re-saving an image with a
   * clashing key throws and writes nothing; updateCarImage is the method that rewrites an existing
   * row.
   */
  @Override
  public void saveImage(final CarImage carImage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure here skips setTransactionSuccessful below, so the rollback also
      // covers any earlier work in an enclosing transaction.
      __insertionAdapterOfCarImage.insert(carImage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the image row whose id equals the argument's id. An id that matches no row is not an
   * error; the call simply deletes nothing.
   */
  @Override
  public void deleteImage(final CarImage carImage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and executes the delete; its affected-row count is dropped.
      __deletionAdapterOfCarImage.handle(carImage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites one Car row located by its _id and clientLocalId. A Car that matches no row is
   * ignored without error, so update cannot create a row the way insertCar can.
   */
  @Override
  public void update(final Car car) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR ABORT update: if the new values collide with another row's unique key, this throws and
      // the transaction rolls back.
      __updateAdapterOfCar.handle(car);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites one car_image row located by id. As with update, a missing row is skipped without
   * error.
   */
  @Override
  public void updateCarImage(final CarImage data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of rewritten rows is discarded, so the caller cannot tell whether the row
      // existed.
      __updateAdapterOfCarImage.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Unlike the other write methods, this does not call assertNotSuspendingTransaction. It opens a
   * transaction and runs the default body supplied through ValetDao.DefaultImpls. Any DAO methods
   * that body calls nest inside this transaction, so they commit together or not at all.
   */
  @Override
  public void dropValetTables() {
    __db.beginTransaction();
    try {
      // Passing ValetDao_Impl.this hands the default body this implementation, so its calls reach
      // the methods of this class.
      ValetDao.DefaultImpls.dropValetTables(ValetDao_Impl.this);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Marks every image of the given localId as confirmed in one UPDATE, inside its own transaction.
   */
  @Override
  public void confirmImages(final String localId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the cached compiled statement, or a new one if another caller holds it, so
    // concurrent callers never share one statement's bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfConfirmImages.acquire();
    int _argIndex = 1;
    // A null localId is bound as NULL, and localId == NULL matches no rows. The call then changes
    // nothing, rather than confirming images that lack a localId.
    if (localId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localId);
    }
    // Binding happens before the transaction opens; only the execution is inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows. It is ignored, so confirming a
      // localId that has no images is silent.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the cached statement is handed back
      // even when execution throws.
      __preparedStmtOfConfirmImages.release(_stmt);
    }
  }

  /**
   * Sets synced to 1 on the localId's rows that already have an s3Url and no localPath; rows still
   * carrying a localPath keep their synced value.
   */
  @Override
  public void markAllUploadedImagesAsSynced(final String localId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllUploadedImagesAsSynced.acquire();
    int _argIndex = 1;
    if (localId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localId);
    }
    __db.beginTransaction();
    try {
      // For example, take a localId with three images: one with s3Url set and localPath empty, one
      // with both set, and one with s3Url empty. Only the first becomes synced.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllUploadedImagesAsSynced.release(_stmt);
    }
  }

  /**
   * Deletes the localId's images that are both synced and confirmed. Of rows with (synced,
   * confirm) = (1, 1), (1, 0) and (0, 1), only the first is removed.
   */
  @Override
  public void deleteAllS3CarImages(final String localId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllS3CarImages.acquire();
    int _argIndex = 1;
    if (localId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localId);
    }
    __db.beginTransaction();
    try {
      // Any number of rows, including zero, may be deleted; the count is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllS3CarImages.release(_stmt);
    }
  }

  /**
   * Deletes the car row whose clientLocalId equals localId. The car_number and car_image rows with
   * that id are not removed here.
   */
  @Override
  public void deleteCar(final String localId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCar.acquire();
    int _argIndex = 1;
    if (localId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localId);
    }
    __db.beginTransaction();
    try {
      // A null localId binds NULL, which matches no row, so nothing is deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCar.release(_stmt);
    }
  }

  /**
   * Deletes the CarNumber whose localId matches; a null argument matches nothing.
   */
  @Override
  public void deleteCarNumber(final String localId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCarNumber.acquire();
    int _argIndex = 1;
    if (localId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCarNumber.release(_stmt);
    }
  }

  /**
   * Empties the car table. The overload taking a status narrows the delete instead.
   */
  @Override
  public void deleteAllCars() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCars.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCars.release(_stmt);
    }
  }

  /**
   * Empties the car_number table in one statement.
   */
  @Override
  public void deleteAllCarNumbers() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCarNumbers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCarNumbers.release(_stmt);
    }
  }

  /**
   * Deletes only cars whose status equals the argument. For example, status 3 removes exactly the
   * rows getHistoryEntries returns, while cars with every other status stay.
   */
  @Override
  public void deleteAllCars(final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCars_1.acquire();
    int _argIndex = 1;
    // status is a primitive int, so there is no null case; it is bound as a long.
    _stmt.bindLong(_argIndex, status);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCars_1.release(_stmt);
    }
  }

  /**
   * Deletes car_number rows with the given status. Car rows are unaffected even when their status
   * holds the same value.
   */
  @Override
  public void deleteAllCarNumbers(final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCarNumbers_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCarNumbers_1.release(_stmt);
    }
  }

  /**
   * Drops every unconfirmed image in one statement, across all cars.
   */
  @Override
  public void deleteUnconfirmedImages() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnconfirmedImages.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUnconfirmedImages.release(_stmt);
    }
  }

  /**
   * Empties car_image entirely. A LiveData built on car_image reruns its query after this commits
   * and then emits an empty list.
   */
  @Override
  public void clearCarImagesTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCarImagesTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCarImagesTable.release(_stmt);
    }
  }

  /**
   * Looks up a car by carNumber and returns it, or null when none matches. The match is plain
   * equality on the stored value, with no trimming or normalisation done here.
   */
  @Override
  public Car isDuplicateEntry(final String number) {
    // SELECT * returns every column and each is then found by name, so the column order in the
    // table does not matter to this method.
    final String _sql = "SELECT * from car where carNumber==?";
    // acquire takes a pooled query sized for one argument. It must be released in finally, or it
    // is never returned to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number binds NULL, so no row matches and the method returns null.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no copy of the cursor. This method reads the cursor directly and
    // closes it itself.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if a column is missing from the result, instead of
      // reading a wrong index later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfClientLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLocalId");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfGuestphoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "guestphoneno");
      final int _cursorIndexOfGuestname = CursorUtil.getColumnIndexOrThrow(_cursor, "guestname");
      final int _cursorIndexOfOldpLot = CursorUtil.getColumnIndexOrThrow(_cursor, "oldpLot");
      final int _cursorIndexOfPLot = CursorUtil.getColumnIndexOrThrow(_cursor, "pLot");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "otp");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTime");
      final int _cursorIndexOfPickupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTime");
      final int _cursorIndexOfReqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reqTime");
      final int _cursorIndexOfValetSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valetSentTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfDropTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dropTime");
      final int _cursorIndexOfPDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "pDriver");
      final int _cursorIndexOfDDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "dDriver");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfOldStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "oldStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCrtdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crtdTime");
      final int _cursorIndexOfRequestedSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedSrc");
      final int _cursorIndexOfVType = CursorUtil.getColumnIndexOrThrow(_cursor, "vType");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfAnyValuable = CursorUtil.getColumnIndexOrThrow(_cursor, "anyValuable");
      final int _cursorIndexOfVisitingOutlet = CursorUtil.getColumnIndexOrThrow(_cursor, "visitingOutlet");
      final int _cursorIndexOfKeyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "keyTag");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // Only the first row is mapped. If several cars share the carNumber, the rest are ignored,
      // and with no ORDER BY the query does not fix which row comes first.
      final Car _result;
      if(_cursor.moveToFirst()) {
        _result = new Car();
        final String _tmp;
        // Each String column is checked with isNull first, so SQL NULL becomes a Java null rather
        // than a read of a null value.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _result.set_id(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClientLocalId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfClientLocalId);
        }
        _result.setClientLocalId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCarNumber)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCarNumber);
        }
        _result.setCarNumber(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGuestphoneno)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGuestphoneno);
        }
        _result.setGuestphoneno(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuestname)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuestname);
        }
        _result.setGuestname(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOldpLot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOldpLot);
        }
        _result.setOldpLot(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPLot)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPLot);
        }
        _result.setPLot(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfComments);
        }
        _result.setComments(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOtp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfOtp);
        }
        _result.setOtp(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCollectedTime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfCollectedTime);
        }
        _result.setCollectedTime(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfPickupTime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfPickupTime);
        }
        _result.setPickupTime(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfReqTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfReqTime);
        }
        _result.setReqTime(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfValetSentTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfValetSentTime);
        }
        _result.setValetSentTime(_tmp_12);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfArrivalTime)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfArrivalTime);
        }
        _result.setArrivalTime(_tmp_13);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfDropTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfDropTime);
        }
        _result.setDropTime(_tmp_14);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPDriver)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfPDriver);
        }
        _result.setPDriver(_tmp_15);
        final String _tmp_16;
        if (_cursor.isNull(_cursorIndexOfDDriver)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getString(_cursorIndexOfDDriver);
        }
        _result.setDDriver(_tmp_16);
        // The integer columns are read without a null check, mirroring how the adapters bind them
        // without one.
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setOldStatus(_cursor.getInt(_cursorIndexOfOldStatus));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmp_17;
        if (_cursor.isNull(_cursorIndexOfCrtdTime)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getString(_cursorIndexOfCrtdTime);
        }
        _result.setCrtdTime(_tmp_17);
        _result.setRequestedSrc(_cursor.getInt(_cursorIndexOfRequestedSrc));
        _result.setVType(_cursor.getInt(_cursorIndexOfVType));
        _result.setPremium(_cursor.getInt(_cursorIndexOfPremium));
        final boolean _tmp_18;
        // Any nonzero stored value reads back as true, so 1 and 5 both give anyValuable true.
        _tmp_18 = _cursor.getInt(_cursorIndexOfAnyValuable) != 0;
        _result.setAnyValuable(_tmp_18);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfVisitingOutlet)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfVisitingOutlet);
        }
        _result.setVisitingOutlet(_tmp_19);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfKeyTag)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfKeyTag);
        }
        _result.setKeyTag(_tmp_20);
        _result.setSynced(_cursor.getInt(_cursorIndexOfSynced));
      } else {
        // No matching row gives null rather than an empty Car, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released. Both happen even if mapping threw,
      // freeing the result set and returning the query to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns cars whose status is 0, 1 or 2. A car with status 2 is also in
   * getArrivedCarsListLive's LiveData, and statuses 0 and 1 also appear in getParkedEntries, so
   * one car can show up in several lists.
   */
  @Override
  public List<Car> getPickupEntries() {
    final String _sql = "SELECT * from car where status==0 OR status==1 OR status==2";
    // Zero bind arguments: the status values are literals in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfClientLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLocalId");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfGuestphoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "guestphoneno");
      final int _cursorIndexOfGuestname = CursorUtil.getColumnIndexOrThrow(_cursor, "guestname");
      final int _cursorIndexOfOldpLot = CursorUtil.getColumnIndexOrThrow(_cursor, "oldpLot");
      final int _cursorIndexOfPLot = CursorUtil.getColumnIndexOrThrow(_cursor, "pLot");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "otp");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTime");
      final int _cursorIndexOfPickupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTime");
      final int _cursorIndexOfReqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reqTime");
      final int _cursorIndexOfValetSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valetSentTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfDropTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dropTime");
      final int _cursorIndexOfPDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "pDriver");
      final int _cursorIndexOfDDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "dDriver");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfOldStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "oldStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCrtdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crtdTime");
      final int _cursorIndexOfRequestedSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedSrc");
      final int _cursorIndexOfVType = CursorUtil.getColumnIndexOrThrow(_cursor, "vType");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfAnyValuable = CursorUtil.getColumnIndexOrThrow(_cursor, "anyValuable");
      final int _cursorIndexOfVisitingOutlet = CursorUtil.getColumnIndexOrThrow(_cursor, "visitingOutlet");
      final int _cursorIndexOfKeyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "keyTag");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // getCount sizes the list up front. An empty result gives an empty list, never null.
      final List<Car> _result = new ArrayList<Car>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once and the loop
      // ends when it returns false.
      while(_cursor.moveToNext()) {
        final Car _item;
        _item = new Car();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _item.set_id(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClientLocalId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfClientLocalId);
        }
        _item.setClientLocalId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCarNumber)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCarNumber);
        }
        _item.setCarNumber(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGuestphoneno)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGuestphoneno);
        }
        _item.setGuestphoneno(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuestname)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuestname);
        }
        _item.setGuestname(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOldpLot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOldpLot);
        }
        _item.setOldpLot(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPLot)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPLot);
        }
        _item.setPLot(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOtp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfOtp);
        }
        _item.setOtp(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCollectedTime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfCollectedTime);
        }
        _item.setCollectedTime(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfPickupTime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfPickupTime);
        }
        _item.setPickupTime(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfReqTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfReqTime);
        }
        _item.setReqTime(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfValetSentTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfValetSentTime);
        }
        _item.setValetSentTime(_tmp_12);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfArrivalTime)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfArrivalTime);
        }
        _item.setArrivalTime(_tmp_13);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfDropTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfDropTime);
        }
        _item.setDropTime(_tmp_14);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPDriver)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfPDriver);
        }
        _item.setPDriver(_tmp_15);
        final String _tmp_16;
        if (_cursor.isNull(_cursorIndexOfDDriver)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getString(_cursorIndexOfDDriver);
        }
        _item.setDDriver(_tmp_16);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setOldStatus(_cursor.getInt(_cursorIndexOfOldStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmp_17;
        if (_cursor.isNull(_cursorIndexOfCrtdTime)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getString(_cursorIndexOfCrtdTime);
        }
        _item.setCrtdTime(_tmp_17);
        _item.setRequestedSrc(_cursor.getInt(_cursorIndexOfRequestedSrc));
        _item.setVType(_cursor.getInt(_cursorIndexOfVType));
        _item.setPremium(_cursor.getInt(_cursorIndexOfPremium));
        final boolean _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfAnyValuable) != 0;
        _item.setAnyValuable(_tmp_18);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfVisitingOutlet)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfVisitingOutlet);
        }
        _item.setVisitingOutlet(_tmp_19);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfKeyTag)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfKeyTag);
        }
        _item.setKeyTag(_tmp_20);
        _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
        // Rows are added in cursor order, which this query does not fix because it has no ORDER
        // BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Cars with status 4 only. These rows also appear in getParkedEntries.
   */
  @Override
  public List<Car> getDropEntries() {
    final String _sql = "SELECT * from car where status==4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfClientLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLocalId");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfGuestphoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "guestphoneno");
      final int _cursorIndexOfGuestname = CursorUtil.getColumnIndexOrThrow(_cursor, "guestname");
      final int _cursorIndexOfOldpLot = CursorUtil.getColumnIndexOrThrow(_cursor, "oldpLot");
      final int _cursorIndexOfPLot = CursorUtil.getColumnIndexOrThrow(_cursor, "pLot");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "otp");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTime");
      final int _cursorIndexOfPickupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTime");
      final int _cursorIndexOfReqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reqTime");
      final int _cursorIndexOfValetSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valetSentTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfDropTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dropTime");
      final int _cursorIndexOfPDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "pDriver");
      final int _cursorIndexOfDDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "dDriver");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfOldStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "oldStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCrtdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crtdTime");
      final int _cursorIndexOfRequestedSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedSrc");
      final int _cursorIndexOfVType = CursorUtil.getColumnIndexOrThrow(_cursor, "vType");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfAnyValuable = CursorUtil.getColumnIndexOrThrow(_cursor, "anyValuable");
      final int _cursorIndexOfVisitingOutlet = CursorUtil.getColumnIndexOrThrow(_cursor, "visitingOutlet");
      final int _cursorIndexOfKeyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "keyTag");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // Same by-name mapping as the pickup list; only the status filter differs.
      final List<Car> _result = new ArrayList<Car>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Car _item;
        _item = new Car();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _item.set_id(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClientLocalId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfClientLocalId);
        }
        _item.setClientLocalId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCarNumber)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCarNumber);
        }
        _item.setCarNumber(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGuestphoneno)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGuestphoneno);
        }
        _item.setGuestphoneno(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuestname)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuestname);
        }
        _item.setGuestname(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOldpLot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOldpLot);
        }
        _item.setOldpLot(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPLot)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPLot);
        }
        _item.setPLot(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOtp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfOtp);
        }
        _item.setOtp(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCollectedTime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfCollectedTime);
        }
        _item.setCollectedTime(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfPickupTime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfPickupTime);
        }
        _item.setPickupTime(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfReqTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfReqTime);
        }
        _item.setReqTime(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfValetSentTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfValetSentTime);
        }
        _item.setValetSentTime(_tmp_12);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfArrivalTime)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfArrivalTime);
        }
        _item.setArrivalTime(_tmp_13);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfDropTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfDropTime);
        }
        _item.setDropTime(_tmp_14);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPDriver)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfPDriver);
        }
        _item.setPDriver(_tmp_15);
        final String _tmp_16;
        if (_cursor.isNull(_cursorIndexOfDDriver)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getString(_cursorIndexOfDDriver);
        }
        _item.setDDriver(_tmp_16);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setOldStatus(_cursor.getInt(_cursorIndexOfOldStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmp_17;
        if (_cursor.isNull(_cursorIndexOfCrtdTime)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getString(_cursorIndexOfCrtdTime);
        }
        _item.setCrtdTime(_tmp_17);
        _item.setRequestedSrc(_cursor.getInt(_cursorIndexOfRequestedSrc));
        _item.setVType(_cursor.getInt(_cursorIndexOfVType));
        _item.setPremium(_cursor.getInt(_cursorIndexOfPremium));
        final boolean _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfAnyValuable) != 0;
        _item.setAnyValuable(_tmp_18);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfVisitingOutlet)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfVisitingOutlet);
        }
        _item.setVisitingOutlet(_tmp_19);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfKeyTag)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfKeyTag);
        }
        _item.setKeyTag(_tmp_20);
        _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Cars with status -1, 0, 1 or 4. Given cars with statuses -1, 2, 3 and 4, it returns the first
   * and the last; status 2 belongs to the pickup list and 3 to history.
   */
  @Override
  public List<Car> getParkedEntries() {
    final String _sql = "SELECT * from car where status==-1 OR status==0 OR status==1 OR status==4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfClientLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLocalId");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfGuestphoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "guestphoneno");
      final int _cursorIndexOfGuestname = CursorUtil.getColumnIndexOrThrow(_cursor, "guestname");
      final int _cursorIndexOfOldpLot = CursorUtil.getColumnIndexOrThrow(_cursor, "oldpLot");
      final int _cursorIndexOfPLot = CursorUtil.getColumnIndexOrThrow(_cursor, "pLot");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "otp");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTime");
      final int _cursorIndexOfPickupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTime");
      final int _cursorIndexOfReqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reqTime");
      final int _cursorIndexOfValetSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valetSentTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfDropTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dropTime");
      final int _cursorIndexOfPDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "pDriver");
      final int _cursorIndexOfDDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "dDriver");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfOldStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "oldStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCrtdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crtdTime");
      final int _cursorIndexOfRequestedSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedSrc");
      final int _cursorIndexOfVType = CursorUtil.getColumnIndexOrThrow(_cursor, "vType");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfAnyValuable = CursorUtil.getColumnIndexOrThrow(_cursor, "anyValuable");
      final int _cursorIndexOfVisitingOutlet = CursorUtil.getColumnIndexOrThrow(_cursor, "visitingOutlet");
      final int _cursorIndexOfKeyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "keyTag");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // An empty list, not null, comes back when no car has any of the four statuses.
      final List<Car> _result = new ArrayList<Car>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Car _item;
        _item = new Car();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _item.set_id(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClientLocalId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfClientLocalId);
        }
        _item.setClientLocalId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCarNumber)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCarNumber);
        }
        _item.setCarNumber(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGuestphoneno)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGuestphoneno);
        }
        _item.setGuestphoneno(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuestname)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuestname);
        }
        _item.setGuestname(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOldpLot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOldpLot);
        }
        _item.setOldpLot(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPLot)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPLot);
        }
        _item.setPLot(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOtp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfOtp);
        }
        _item.setOtp(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCollectedTime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfCollectedTime);
        }
        _item.setCollectedTime(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfPickupTime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfPickupTime);
        }
        _item.setPickupTime(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfReqTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfReqTime);
        }
        _item.setReqTime(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfValetSentTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfValetSentTime);
        }
        _item.setValetSentTime(_tmp_12);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfArrivalTime)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfArrivalTime);
        }
        _item.setArrivalTime(_tmp_13);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfDropTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfDropTime);
        }
        _item.setDropTime(_tmp_14);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPDriver)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfPDriver);
        }
        _item.setPDriver(_tmp_15);
        final String _tmp_16;
        if (_cursor.isNull(_cursorIndexOfDDriver)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getString(_cursorIndexOfDDriver);
        }
        _item.setDDriver(_tmp_16);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setOldStatus(_cursor.getInt(_cursorIndexOfOldStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmp_17;
        if (_cursor.isNull(_cursorIndexOfCrtdTime)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getString(_cursorIndexOfCrtdTime);
        }
        _item.setCrtdTime(_tmp_17);
        _item.setRequestedSrc(_cursor.getInt(_cursorIndexOfRequestedSrc));
        _item.setVType(_cursor.getInt(_cursorIndexOfVType));
        _item.setPremium(_cursor.getInt(_cursorIndexOfPremium));
        final boolean _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfAnyValuable) != 0;
        _item.setAnyValuable(_tmp_18);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfVisitingOutlet)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfVisitingOutlet);
        }
        _item.setVisitingOutlet(_tmp_19);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfKeyTag)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfKeyTag);
        }
        _item.setKeyTag(_tmp_20);
        _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Only status 3. None of the other status-filtered lists here includes 3, so these rows appear
   * in no other list.
   */
  @Override
  public List<Car> getHistoryEntries() {
    final String _sql = "SELECT * from car where status==3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfClientLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLocalId");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfGuestphoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "guestphoneno");
      final int _cursorIndexOfGuestname = CursorUtil.getColumnIndexOrThrow(_cursor, "guestname");
      final int _cursorIndexOfOldpLot = CursorUtil.getColumnIndexOrThrow(_cursor, "oldpLot");
      final int _cursorIndexOfPLot = CursorUtil.getColumnIndexOrThrow(_cursor, "pLot");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "otp");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTime");
      final int _cursorIndexOfPickupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTime");
      final int _cursorIndexOfReqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reqTime");
      final int _cursorIndexOfValetSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valetSentTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfDropTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dropTime");
      final int _cursorIndexOfPDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "pDriver");
      final int _cursorIndexOfDDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "dDriver");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfOldStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "oldStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCrtdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crtdTime");
      final int _cursorIndexOfRequestedSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedSrc");
      final int _cursorIndexOfVType = CursorUtil.getColumnIndexOrThrow(_cursor, "vType");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfAnyValuable = CursorUtil.getColumnIndexOrThrow(_cursor, "anyValuable");
      final int _cursorIndexOfVisitingOutlet = CursorUtil.getColumnIndexOrThrow(_cursor, "visitingOutlet");
      final int _cursorIndexOfKeyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "keyTag");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // Every matching row becomes a new Car; nothing is cached between calls.
      final List<Car> _result = new ArrayList<Car>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Car _item;
        _item = new Car();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _item.set_id(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClientLocalId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfClientLocalId);
        }
        _item.setClientLocalId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCarNumber)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCarNumber);
        }
        _item.setCarNumber(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGuestphoneno)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGuestphoneno);
        }
        _item.setGuestphoneno(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuestname)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuestname);
        }
        _item.setGuestname(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOldpLot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOldpLot);
        }
        _item.setOldpLot(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPLot)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPLot);
        }
        _item.setPLot(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOtp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfOtp);
        }
        _item.setOtp(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCollectedTime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfCollectedTime);
        }
        _item.setCollectedTime(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfPickupTime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfPickupTime);
        }
        _item.setPickupTime(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfReqTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfReqTime);
        }
        _item.setReqTime(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfValetSentTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfValetSentTime);
        }
        _item.setValetSentTime(_tmp_12);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfArrivalTime)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfArrivalTime);
        }
        _item.setArrivalTime(_tmp_13);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfDropTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfDropTime);
        }
        _item.setDropTime(_tmp_14);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPDriver)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfPDriver);
        }
        _item.setPDriver(_tmp_15);
        final String _tmp_16;
        if (_cursor.isNull(_cursorIndexOfDDriver)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getString(_cursorIndexOfDDriver);
        }
        _item.setDDriver(_tmp_16);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setOldStatus(_cursor.getInt(_cursorIndexOfOldStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmp_17;
        if (_cursor.isNull(_cursorIndexOfCrtdTime)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getString(_cursorIndexOfCrtdTime);
        }
        _item.setCrtdTime(_tmp_17);
        _item.setRequestedSrc(_cursor.getInt(_cursorIndexOfRequestedSrc));
        _item.setVType(_cursor.getInt(_cursorIndexOfVType));
        _item.setPremium(_cursor.getInt(_cursorIndexOfPremium));
        final boolean _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfAnyValuable) != 0;
        _item.setAnyValuable(_tmp_18);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfVisitingOutlet)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfVisitingOutlet);
        }
        _item.setVisitingOutlet(_tmp_19);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfKeyTag)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfKeyTag);
        }
        _item.setKeyTag(_tmp_20);
        _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches one CarNumber by localId, or null when none matches. If several rows share the
   * localId, only the first one read is returned.
   */
  @Override
  public CarNumber getCarNumber(final String localId) {
    final String _sql = "SELECT * from car_number WHERE localId==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only six columns are looked up, matching the six the car_number adapter binds.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDistrictNo = CursorUtil.getColumnIndexOrThrow(_cursor, "districtNo");
      final int _cursorIndexOfDistrictCode = CursorUtil.getColumnIndexOrThrow(_cursor, "districtCode");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final CarNumber _result;
      if(_cursor.moveToFirst()) {
        _result = new CarNumber();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLocalId);
        }
        _result.setLocalId(_tmp);
        // status is read as an int and state as a String here, whereas Car reads its state column
        // as an int.
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfState);
        }
        _result.setState(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDistrictNo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfDistrictNo);
        }
        _result.setDistrictNo(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDistrictCode)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfDistrictCode);
        }
        _result.setDistrictCode(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfNumber);
        }
        _result.setNumber(_tmp_4);
      } else {
        // A missing row gives null, not a CarNumber with empty fields.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches one Car by clientLocalId, the same column that update and deleteCar key on, or null
   * when none exists.
   */
  @Override
  public Car getEntry(final String localId) {
    final String _sql = "SELECT * from car WHERE clientLocalId==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfClientLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLocalId");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfGuestphoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "guestphoneno");
      final int _cursorIndexOfGuestname = CursorUtil.getColumnIndexOrThrow(_cursor, "guestname");
      final int _cursorIndexOfOldpLot = CursorUtil.getColumnIndexOrThrow(_cursor, "oldpLot");
      final int _cursorIndexOfPLot = CursorUtil.getColumnIndexOrThrow(_cursor, "pLot");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "otp");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTime");
      final int _cursorIndexOfPickupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTime");
      final int _cursorIndexOfReqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reqTime");
      final int _cursorIndexOfValetSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valetSentTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfDropTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dropTime");
      final int _cursorIndexOfPDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "pDriver");
      final int _cursorIndexOfDDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "dDriver");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfOldStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "oldStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCrtdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crtdTime");
      final int _cursorIndexOfRequestedSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedSrc");
      final int _cursorIndexOfVType = CursorUtil.getColumnIndexOrThrow(_cursor, "vType");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfAnyValuable = CursorUtil.getColumnIndexOrThrow(_cursor, "anyValuable");
      final int _cursorIndexOfVisitingOutlet = CursorUtil.getColumnIndexOrThrow(_cursor, "visitingOutlet");
      final int _cursorIndexOfKeyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "keyTag");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // With no matching row the result is null; a null localId always leads here.
      final Car _result;
      if(_cursor.moveToFirst()) {
        _result = new Car();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _result.set_id(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClientLocalId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfClientLocalId);
        }
        _result.setClientLocalId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCarNumber)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCarNumber);
        }
        _result.setCarNumber(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGuestphoneno)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGuestphoneno);
        }
        _result.setGuestphoneno(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuestname)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuestname);
        }
        _result.setGuestname(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOldpLot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOldpLot);
        }
        _result.setOldpLot(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPLot)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPLot);
        }
        _result.setPLot(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfComments);
        }
        _result.setComments(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOtp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfOtp);
        }
        _result.setOtp(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCollectedTime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfCollectedTime);
        }
        _result.setCollectedTime(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfPickupTime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfPickupTime);
        }
        _result.setPickupTime(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfReqTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfReqTime);
        }
        _result.setReqTime(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfValetSentTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfValetSentTime);
        }
        _result.setValetSentTime(_tmp_12);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfArrivalTime)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfArrivalTime);
        }
        _result.setArrivalTime(_tmp_13);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfDropTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfDropTime);
        }
        _result.setDropTime(_tmp_14);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPDriver)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfPDriver);
        }
        _result.setPDriver(_tmp_15);
        final String _tmp_16;
        if (_cursor.isNull(_cursorIndexOfDDriver)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getString(_cursorIndexOfDDriver);
        }
        _result.setDDriver(_tmp_16);
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setOldStatus(_cursor.getInt(_cursorIndexOfOldStatus));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmp_17;
        if (_cursor.isNull(_cursorIndexOfCrtdTime)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getString(_cursorIndexOfCrtdTime);
        }
        _result.setCrtdTime(_tmp_17);
        _result.setRequestedSrc(_cursor.getInt(_cursorIndexOfRequestedSrc));
        _result.setVType(_cursor.getInt(_cursorIndexOfVType));
        _result.setPremium(_cursor.getInt(_cursorIndexOfPremium));
        final boolean _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfAnyValuable) != 0;
        _result.setAnyValuable(_tmp_18);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfVisitingOutlet)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfVisitingOutlet);
        }
        _result.setVisitingOutlet(_tmp_19);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfKeyTag)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfKeyTag);
        }
        _result.setKeyTag(_tmp_20);
        _result.setSynced(_cursor.getInt(_cursorIndexOfSynced));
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
   * Returns only the pLot column of the car whose _id matches. This keys on _id, whereas getEntry
   * keys on clientLocalId.
   */
  @Override
  public String getParkingLotForEntry(final String id) {
    final String _sql = "SELECT pLot from car WHERE _id==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // The result holds a single column, so it is read at index 0 rather than by name.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // Null is returned both when no car matches and when the car's pLot is NULL, so the caller
        // cannot tell those cases apart.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Cars with synced 0 and an _id equal to the empty string. Together with getUnsyncedEditEntries,
   * this splits unsynced cars by whether _id is empty. A car with a NULL _id is in neither list,
   * because NULL fails both the == '' and != '' tests.
   */
  @Override
  public List<Car> getUnsyncedAddEntries() {
    final String _sql = "SELECT * from car WHERE synced==0 AND _id==''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfClientLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLocalId");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfGuestphoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "guestphoneno");
      final int _cursorIndexOfGuestname = CursorUtil.getColumnIndexOrThrow(_cursor, "guestname");
      final int _cursorIndexOfOldpLot = CursorUtil.getColumnIndexOrThrow(_cursor, "oldpLot");
      final int _cursorIndexOfPLot = CursorUtil.getColumnIndexOrThrow(_cursor, "pLot");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "otp");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTime");
      final int _cursorIndexOfPickupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTime");
      final int _cursorIndexOfReqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reqTime");
      final int _cursorIndexOfValetSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valetSentTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfDropTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dropTime");
      final int _cursorIndexOfPDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "pDriver");
      final int _cursorIndexOfDDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "dDriver");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfOldStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "oldStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCrtdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crtdTime");
      final int _cursorIndexOfRequestedSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedSrc");
      final int _cursorIndexOfVType = CursorUtil.getColumnIndexOrThrow(_cursor, "vType");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfAnyValuable = CursorUtil.getColumnIndexOrThrow(_cursor, "anyValuable");
      final int _cursorIndexOfVisitingOutlet = CursorUtil.getColumnIndexOrThrow(_cursor, "visitingOutlet");
      final int _cursorIndexOfKeyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "keyTag");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // An empty list comes back when every car is synced or has a non-empty _id.
      final List<Car> _result = new ArrayList<Car>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Car _item;
        _item = new Car();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _item.set_id(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClientLocalId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfClientLocalId);
        }
        _item.setClientLocalId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCarNumber)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCarNumber);
        }
        _item.setCarNumber(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGuestphoneno)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGuestphoneno);
        }
        _item.setGuestphoneno(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuestname)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuestname);
        }
        _item.setGuestname(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOldpLot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOldpLot);
        }
        _item.setOldpLot(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPLot)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPLot);
        }
        _item.setPLot(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOtp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfOtp);
        }
        _item.setOtp(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCollectedTime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfCollectedTime);
        }
        _item.setCollectedTime(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfPickupTime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfPickupTime);
        }
        _item.setPickupTime(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfReqTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfReqTime);
        }
        _item.setReqTime(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfValetSentTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfValetSentTime);
        }
        _item.setValetSentTime(_tmp_12);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfArrivalTime)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfArrivalTime);
        }
        _item.setArrivalTime(_tmp_13);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfDropTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfDropTime);
        }
        _item.setDropTime(_tmp_14);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPDriver)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfPDriver);
        }
        _item.setPDriver(_tmp_15);
        final String _tmp_16;
        if (_cursor.isNull(_cursorIndexOfDDriver)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getString(_cursorIndexOfDDriver);
        }
        _item.setDDriver(_tmp_16);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setOldStatus(_cursor.getInt(_cursorIndexOfOldStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmp_17;
        if (_cursor.isNull(_cursorIndexOfCrtdTime)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getString(_cursorIndexOfCrtdTime);
        }
        _item.setCrtdTime(_tmp_17);
        _item.setRequestedSrc(_cursor.getInt(_cursorIndexOfRequestedSrc));
        _item.setVType(_cursor.getInt(_cursorIndexOfVType));
        _item.setPremium(_cursor.getInt(_cursorIndexOfPremium));
        final boolean _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfAnyValuable) != 0;
        _item.setAnyValuable(_tmp_18);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfVisitingOutlet)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfVisitingOutlet);
        }
        _item.setVisitingOutlet(_tmp_19);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfKeyTag)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfKeyTag);
        }
        _item.setKeyTag(_tmp_20);
        _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Cars with synced 0 and a non-empty _id. An unsynced car with _id A lands here; the same car
   * with an empty _id would be in getUnsyncedAddEntries instead.
   */
  @Override
  public List<Car> getUnsyncedEditEntries() {
    final String _sql = "SELECT * from car WHERE synced==0 AND _id!=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfClientLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLocalId");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfGuestphoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "guestphoneno");
      final int _cursorIndexOfGuestname = CursorUtil.getColumnIndexOrThrow(_cursor, "guestname");
      final int _cursorIndexOfOldpLot = CursorUtil.getColumnIndexOrThrow(_cursor, "oldpLot");
      final int _cursorIndexOfPLot = CursorUtil.getColumnIndexOrThrow(_cursor, "pLot");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "otp");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTime");
      final int _cursorIndexOfPickupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTime");
      final int _cursorIndexOfReqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reqTime");
      final int _cursorIndexOfValetSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valetSentTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfDropTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dropTime");
      final int _cursorIndexOfPDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "pDriver");
      final int _cursorIndexOfDDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "dDriver");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfOldStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "oldStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCrtdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crtdTime");
      final int _cursorIndexOfRequestedSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedSrc");
      final int _cursorIndexOfVType = CursorUtil.getColumnIndexOrThrow(_cursor, "vType");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfAnyValuable = CursorUtil.getColumnIndexOrThrow(_cursor, "anyValuable");
      final int _cursorIndexOfVisitingOutlet = CursorUtil.getColumnIndexOrThrow(_cursor, "visitingOutlet");
      final int _cursorIndexOfKeyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "keyTag");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // As with the add list, the result is never null, only possibly empty.
      final List<Car> _result = new ArrayList<Car>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Car _item;
        _item = new Car();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _item.set_id(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClientLocalId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfClientLocalId);
        }
        _item.setClientLocalId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCarNumber)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCarNumber);
        }
        _item.setCarNumber(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGuestphoneno)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGuestphoneno);
        }
        _item.setGuestphoneno(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuestname)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuestname);
        }
        _item.setGuestname(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOldpLot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOldpLot);
        }
        _item.setOldpLot(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPLot)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPLot);
        }
        _item.setPLot(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOtp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfOtp);
        }
        _item.setOtp(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCollectedTime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfCollectedTime);
        }
        _item.setCollectedTime(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfPickupTime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfPickupTime);
        }
        _item.setPickupTime(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfReqTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfReqTime);
        }
        _item.setReqTime(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfValetSentTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfValetSentTime);
        }
        _item.setValetSentTime(_tmp_12);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfArrivalTime)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfArrivalTime);
        }
        _item.setArrivalTime(_tmp_13);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfDropTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfDropTime);
        }
        _item.setDropTime(_tmp_14);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPDriver)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfPDriver);
        }
        _item.setPDriver(_tmp_15);
        final String _tmp_16;
        if (_cursor.isNull(_cursorIndexOfDDriver)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getString(_cursorIndexOfDDriver);
        }
        _item.setDDriver(_tmp_16);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setOldStatus(_cursor.getInt(_cursorIndexOfOldStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmp_17;
        if (_cursor.isNull(_cursorIndexOfCrtdTime)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getString(_cursorIndexOfCrtdTime);
        }
        _item.setCrtdTime(_tmp_17);
        _item.setRequestedSrc(_cursor.getInt(_cursorIndexOfRequestedSrc));
        _item.setVType(_cursor.getInt(_cursorIndexOfVType));
        _item.setPremium(_cursor.getInt(_cursorIndexOfPremium));
        final boolean _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfAnyValuable) != 0;
        _item.setAnyValuable(_tmp_18);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfVisitingOutlet)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfVisitingOutlet);
        }
        _item.setVisitingOutlet(_tmp_19);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfKeyTag)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfKeyTag);
        }
        _item.setKeyTag(_tmp_20);
        _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All image rows for one localId, regardless of confirm or synced, read once.
   * getValetImageListLive runs the same query as LiveData.
   */
  @Override
  public List<CarImage> getCarImages(final String localId) {
    final String _sql = "SELECT * from car_image WHERE localId==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfS3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "s3Url");
      final int _cursorIndexOfConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "confirm");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // Each row becomes a CarImage with its two flags copied as plain ints.
      final List<CarImage> _result = new ArrayList<CarImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CarImage _item;
        _item = new CarImage();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLocalId);
        }
        _item.setLocalId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfS3Url)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfS3Url);
        }
        _item.setS3Url(_tmp_3);
        _item.setConfirm(_cursor.getInt(_cursorIndexOfConfirm));
        _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same query as getCarImages, wrapped in LiveData that reruns whenever a write changes
   * car_image. Writes to other localIds' rows also trigger a rerun. The valetId is bound once here
   * and stays fixed for the LiveData's life.
   */
  @Override
  public LiveData<List<CarImage>> getValetImageListLive(final String valetId) {
    final String _sql = "SELECT * from car_image WHERE localId==?";
    // The query is not released when this method returns, because the LiveData reruns it later;
    // finalize releases it instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (valetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, valetId);
    }
    // The string array names the only table whose changes trigger a rerun. The false argument
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"car_image"}, false, new Callable<List<CarImage>>() {
      // finalize runs when the Callable is garbage collected. Only then can the bound query go
      // back to the pool.
      @Override
      protected void finalize() {
        _statement.release();
      }

      // Called for each emission. It opens a fresh cursor on the same bound query and closes it in
      // finally, but does not release the query.
      @Override
      public List<CarImage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfS3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "s3Url");
          final int _cursorIndexOfConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "confirm");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final List<CarImage> _result = new ArrayList<CarImage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CarImage _item;
            _item = new CarImage();
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLocalId);
            }
            _item.setLocalId(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item.setLocalPath(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfS3Url)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfS3Url);
            }
            _item.setS3Url(_tmp_3);
            _item.setConfirm(_cursor.getInt(_cursorIndexOfConfirm));
            _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * LiveData of cars with status 2, rerun on any write to car. When read once, these same rows are
   * part of getPickupEntries' result.
   */
  @Override
  public LiveData<List<Car>> getArrivedCarsListLive() {
    final String _sql = "SELECT * from car WHERE status==2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the car table only, so changes to car_image or car_number do not trigger a rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"car"}, false, new Callable<List<Car>>() {
      // Keeps the query alive for the LiveData's lifetime and releases it only when the Callable
      // is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Car> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfClientLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLocalId");
          final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
          final int _cursorIndexOfGuestphoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "guestphoneno");
          final int _cursorIndexOfGuestname = CursorUtil.getColumnIndexOrThrow(_cursor, "guestname");
          final int _cursorIndexOfOldpLot = CursorUtil.getColumnIndexOrThrow(_cursor, "oldpLot");
          final int _cursorIndexOfPLot = CursorUtil.getColumnIndexOrThrow(_cursor, "pLot");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "otp");
          final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTime");
          final int _cursorIndexOfPickupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTime");
          final int _cursorIndexOfReqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reqTime");
          final int _cursorIndexOfValetSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valetSentTime");
          final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
          final int _cursorIndexOfDropTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dropTime");
          final int _cursorIndexOfPDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "pDriver");
          final int _cursorIndexOfDDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "dDriver");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfOldStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "oldStatus");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCrtdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crtdTime");
          final int _cursorIndexOfRequestedSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedSrc");
          final int _cursorIndexOfVType = CursorUtil.getColumnIndexOrThrow(_cursor, "vType");
          final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
          final int _cursorIndexOfAnyValuable = CursorUtil.getColumnIndexOrThrow(_cursor, "anyValuable");
          final int _cursorIndexOfVisitingOutlet = CursorUtil.getColumnIndexOrThrow(_cursor, "visitingOutlet");
          final int _cursorIndexOfKeyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "keyTag");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final List<Car> _result = new ArrayList<Car>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Car _item;
            _item = new Car();
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfId);
            }
            _item.set_id(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfClientLocalId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfClientLocalId);
            }
            _item.setClientLocalId(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCarNumber)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCarNumber);
            }
            _item.setCarNumber(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGuestphoneno)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGuestphoneno);
            }
            _item.setGuestphoneno(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfGuestname)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfGuestname);
            }
            _item.setGuestname(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfOldpLot)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfOldpLot);
            }
            _item.setOldpLot(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPLot)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPLot);
            }
            _item.setPLot(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfComments);
            }
            _item.setComments(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfOtp)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfOtp);
            }
            _item.setOtp(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCollectedTime)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfCollectedTime);
            }
            _item.setCollectedTime(_tmp_9);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfPickupTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfPickupTime);
            }
            _item.setPickupTime(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfReqTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfReqTime);
            }
            _item.setReqTime(_tmp_11);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfValetSentTime)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfValetSentTime);
            }
            _item.setValetSentTime(_tmp_12);
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfArrivalTime)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfArrivalTime);
            }
            _item.setArrivalTime(_tmp_13);
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfDropTime)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfDropTime);
            }
            _item.setDropTime(_tmp_14);
            final String _tmp_15;
            if (_cursor.isNull(_cursorIndexOfPDriver)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfPDriver);
            }
            _item.setPDriver(_tmp_15);
            final String _tmp_16;
            if (_cursor.isNull(_cursorIndexOfDDriver)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getString(_cursorIndexOfDDriver);
            }
            _item.setDDriver(_tmp_16);
            _item.setState(_cursor.getInt(_cursorIndexOfState));
            _item.setOldStatus(_cursor.getInt(_cursorIndexOfOldStatus));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            final String _tmp_17;
            if (_cursor.isNull(_cursorIndexOfCrtdTime)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getString(_cursorIndexOfCrtdTime);
            }
            _item.setCrtdTime(_tmp_17);
            _item.setRequestedSrc(_cursor.getInt(_cursorIndexOfRequestedSrc));
            _item.setVType(_cursor.getInt(_cursorIndexOfVType));
            _item.setPremium(_cursor.getInt(_cursorIndexOfPremium));
            final boolean _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfAnyValuable) != 0;
            _item.setAnyValuable(_tmp_18);
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfVisitingOutlet)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfVisitingOutlet);
            }
            _item.setVisitingOutlet(_tmp_19);
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfKeyTag)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfKeyTag);
            }
            _item.setKeyTag(_tmp_20);
            _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
            _result.add(_item);
          }
          // Each emission builds a new list, so observers never see a list that a later emission
          // mutates.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Confirmed images with synced 0, whatever their s3Url or localPath, read once. This is wider
   * than getUnsyncedImagesLiveData, which adds conditions on both paths.
   */
  @Override
  public List<CarImage> getUnsyncedImages() {
    final String _sql = "SELECT * from car_image WHERE synced==0 AND confirm==1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfS3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "s3Url");
      final int _cursorIndexOfConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "confirm");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final List<CarImage> _result = new ArrayList<CarImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CarImage _item;
        _item = new CarImage();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLocalId);
        }
        _item.setLocalId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfS3Url)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfS3Url);
        }
        _item.setS3Url(_tmp_3);
        _item.setConfirm(_cursor.getInt(_cursorIndexOfConfirm));
        _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<CarImage>> getUnsyncedImagesLiveData() {
    // Narrows unsynced, confirmed images to those with an empty s3Url and a non-empty localPath. A
    // row with localPath set and s3Url empty is listed here. Once s3Url is filled and localPath
    // cleared, it leaves this list and matches getUnsyncedUploadedCarImages instead.
    final String _sql = "SELECT * from car_image WHERE synced==0 AND confirm==1 AND s3Url=='' AND localPath!=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns on every car_image write, so a row drops out of the emitted list as soon as a write
    // makes it miss the filter.
    return __db.getInvalidationTracker().createLiveData(new String[]{"car_image"}, false, new Callable<List<CarImage>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<CarImage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfS3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "s3Url");
          final int _cursorIndexOfConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "confirm");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final List<CarImage> _result = new ArrayList<CarImage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CarImage _item;
            _item = new CarImage();
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLocalId);
            }
            _item.setLocalId(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item.setLocalPath(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfS3Url)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfS3Url);
            }
            _item.setS3Url(_tmp_3);
            _item.setConfirm(_cursor.getInt(_cursorIndexOfConfirm));
            _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Returns only the s3Url strings of one localId's images that are confirmed, not yet synced,
   * have a non-empty s3Url and an empty localPath. These are a subset of the rows
   * markAllUploadedImagesAsSynced flags for the same localId, since that update checks neither
   * confirm nor synced.
   */
  @Override
  public List<String> getUnsyncedUploadedCarImages(final String localId) {
    final String _sql = "SELECT s3Url from car_image WHERE localId==? AND synced==0 AND confirm==1 AND s3Url!='' AND localPath==''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only s3Url is selected, so each row is read at index 0 and one string is added per
      // matching image.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same shape as the query above but with synced 1: the s3Url values of a localId's images that
   * are synced and confirmed. These rows are a subset of what deleteAllS3CarImages removes for
   * that localId, since that delete does not check s3Url or localPath.
   */
  @Override
  public List<String> getAllS3CarImages(final String localId) {
    final String _sql = "SELECT s3Url from car_image WHERE localId==? AND synced==1 AND confirm==1 AND s3Url!='' AND localPath==''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Cars that have at least one image row. The inner join pairs each car with its images on
   * clientLocalId = localId, and GROUP BY folds the pairs back into one row per car, so a car with
   * three images appears once. Cars with no images, or with a NULL clientLocalId, are left out,
   * whatever the images' flags.
   */
  @Override
  public List<Car> getEntriesForImageSync() {
    final String _sql = "SELECT A.* from car A INNER JOIN car_image B ON A.clientLocalId = B.localId GROUP BY A.clientLocalId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A.* keeps only car's columns, so the same by-name lookups used by the plain car queries
      // work on the joined result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfClientLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLocalId");
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carNumber");
      final int _cursorIndexOfGuestphoneno = CursorUtil.getColumnIndexOrThrow(_cursor, "guestphoneno");
      final int _cursorIndexOfGuestname = CursorUtil.getColumnIndexOrThrow(_cursor, "guestname");
      final int _cursorIndexOfOldpLot = CursorUtil.getColumnIndexOrThrow(_cursor, "oldpLot");
      final int _cursorIndexOfPLot = CursorUtil.getColumnIndexOrThrow(_cursor, "pLot");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "otp");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTime");
      final int _cursorIndexOfPickupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTime");
      final int _cursorIndexOfReqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reqTime");
      final int _cursorIndexOfValetSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valetSentTime");
      final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
      final int _cursorIndexOfDropTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dropTime");
      final int _cursorIndexOfPDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "pDriver");
      final int _cursorIndexOfDDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "dDriver");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfOldStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "oldStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCrtdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crtdTime");
      final int _cursorIndexOfRequestedSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedSrc");
      final int _cursorIndexOfVType = CursorUtil.getColumnIndexOrThrow(_cursor, "vType");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfAnyValuable = CursorUtil.getColumnIndexOrThrow(_cursor, "anyValuable");
      final int _cursorIndexOfVisitingOutlet = CursorUtil.getColumnIndexOrThrow(_cursor, "visitingOutlet");
      final int _cursorIndexOfKeyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "keyTag");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final List<Car> _result = new ArrayList<Car>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Car _item;
        _item = new Car();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _item.set_id(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClientLocalId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfClientLocalId);
        }
        _item.setClientLocalId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCarNumber)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCarNumber);
        }
        _item.setCarNumber(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGuestphoneno)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGuestphoneno);
        }
        _item.setGuestphoneno(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuestname)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuestname);
        }
        _item.setGuestname(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfOldpLot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfOldpLot);
        }
        _item.setOldpLot(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPLot)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPLot);
        }
        _item.setPLot(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOtp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfOtp);
        }
        _item.setOtp(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCollectedTime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfCollectedTime);
        }
        _item.setCollectedTime(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfPickupTime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfPickupTime);
        }
        _item.setPickupTime(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfReqTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfReqTime);
        }
        _item.setReqTime(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfValetSentTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfValetSentTime);
        }
        _item.setValetSentTime(_tmp_12);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfArrivalTime)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfArrivalTime);
        }
        _item.setArrivalTime(_tmp_13);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfDropTime)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfDropTime);
        }
        _item.setDropTime(_tmp_14);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPDriver)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfPDriver);
        }
        _item.setPDriver(_tmp_15);
        final String _tmp_16;
        if (_cursor.isNull(_cursorIndexOfDDriver)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getString(_cursorIndexOfDDriver);
        }
        _item.setDDriver(_tmp_16);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setOldStatus(_cursor.getInt(_cursorIndexOfOldStatus));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmp_17;
        if (_cursor.isNull(_cursorIndexOfCrtdTime)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getString(_cursorIndexOfCrtdTime);
        }
        _item.setCrtdTime(_tmp_17);
        _item.setRequestedSrc(_cursor.getInt(_cursorIndexOfRequestedSrc));
        _item.setVType(_cursor.getInt(_cursorIndexOfVType));
        _item.setPremium(_cursor.getInt(_cursorIndexOfPremium));
        final boolean _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfAnyValuable) != 0;
        _item.setAnyValuable(_tmp_18);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfVisitingOutlet)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfVisitingOutlet);
        }
        _item.setVisitingOutlet(_tmp_19);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfKeyTag)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfKeyTag);
        }
        _item.setKeyTag(_tmp_20);
        _item.setSynced(_cursor.getInt(_cursorIndexOfSynced));
        _result.add(_item);
      }
      // The list holds at most one Car per clientLocalId because of the grouping.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every mapped column is a String, an int or a boolean stored as
   * an integer, none of which needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
