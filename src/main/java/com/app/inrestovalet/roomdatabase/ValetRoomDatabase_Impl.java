/*
 * Defines the on-disk schema for the valet app and hands out the data-access objects that use it.
 * createOpenHelper wires an open callback that creates the seven tables plus a master row holding
 * the schema identity hash, enables foreign keys on every open, and checks each table against its
 * expected shape after migrations. The invalidation tracker watches the same seven tables so
 * observers hear about writes, and clearAllTables empties them inside one transaction. The three
 * DAO getters lazily build one implementation each, shared by all callers and guarded by
 * double-checked locking on the database instance.
 */
package com.app.inrestovalet.roomdatabase;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.app.inrestovalet.roomdatabase.dao.RestaurantDao;
import com.app.inrestovalet.roomdatabase.dao.RestaurantDao_Impl;
import com.app.inrestovalet.roomdatabase.dao.ValetConfigDao;
import com.app.inrestovalet.roomdatabase.dao.ValetConfigDao_Impl;
import com.app.inrestovalet.roomdatabase.dao.ValetDao;
import com.app.inrestovalet.roomdatabase.dao.ValetDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ValetRoomDatabase_Impl extends ValetRoomDatabase {
  // Written once under the lock in valetDao and read without it; volatile makes a fully built
  // instance visible to other threads on the unlocked fast path.
  private volatile ValetDao _valetDao;

  // Lazily built by restDao under the same double-checked scheme as the valet DAO field.
  private volatile RestaurantDao _restaurantDao;

  // Lazily built by valetConfigDao; volatile for the same unlocked read as the other DAO fields.
  private volatile ValetConfigDao _valetConfigDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 19, and the two strings after it are the identity hashes
    // that RoomOpenHelper compares with the value stored in room_master_table on open; the first
    // one must stay equal to the value inserted in createAllTables, or an existing database will
    // be judged to have a different schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19) {
      // Runs only for a brand-new database file, and also after dropAllTables when a destructive
      // migration rebuilds the schema.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key pairs _id with clientLocalId, so two rows may share an _id as long as
        // their clientLocalId differs; every NOT NULL here must match the notNull flags checked in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `car` (`_id` TEXT NOT NULL, `clientLocalId` TEXT NOT NULL, `carNumber` TEXT NOT NULL, `guestphoneno` TEXT NOT NULL, `guestname` TEXT NOT NULL, `oldpLot` TEXT, `pLot` TEXT, `comments` TEXT, `otp` TEXT NOT NULL, `collectedTime` TEXT, `pickupTime` TEXT, `reqTime` TEXT, `valetSentTime` TEXT, `arrivalTime` TEXT, `dropTime` TEXT, `pDriver` TEXT, `dDriver` TEXT, `state` INTEGER NOT NULL, `oldStatus` INTEGER NOT NULL, `status` INTEGER NOT NULL, `crtdTime` TEXT, `requestedSrc` INTEGER NOT NULL, `vType` INTEGER NOT NULL, `premium` INTEGER NOT NULL, `anyValuable` INTEGER NOT NULL, `visitingOutlet` TEXT, `keyTag` TEXT, `synced` INTEGER NOT NULL, PRIMARY KEY(`_id`, `clientLocalId`))");
        // Makes clientLocalId unique by itself, tighter than the composite key: inserting a second
        // car with clientLocalId "L1" fails even if its _id differs.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_car_clientLocalId` ON `car` (`clientLocalId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `car_number` (`localId` TEXT NOT NULL, `status` INTEGER NOT NULL, `state` TEXT NOT NULL, `districtNo` TEXT NOT NULL, `districtCode` TEXT NOT NULL, `number` TEXT NOT NULL, PRIMARY KEY(`localId`))");
        // AUTOINCREMENT makes SQLite hand out ids that never reuse a deleted row's id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `valet_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `employeeDrivers` TEXT NOT NULL, `pLots` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `employee` (`email` TEXT, `employeeId` TEXT, `name` TEXT, `phone` TEXT NOT NULL, `status` INTEGER NOT NULL, `username` TEXT, `_id` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // Deleting an employee whose _id is "e1" also deletes every outlet_info row with
        // employeeId "e1", but only while foreign keys are switched on, which onOpen does; the
        // outlet_ and role_ prefixed columns flatten two nested records into this one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `outlet_info` (`employeeId` TEXT NOT NULL, `_id` TEXT NOT NULL, `outlet__id` TEXT NOT NULL, `outlet_brand` TEXT, `outlet_parentCompany` TEXT, `outlet_restaurantName` TEXT, `outlet_address_area` TEXT, `outlet_address_city` TEXT, `outlet_address_country` TEXT, `outlet_address_state` TEXT, `outlet_address_street` TEXT, `outlet_address_zipCode` TEXT, `outlet_address_zone` TEXT, `role__id` TEXT, `role_valetAppPermission` INTEGER, `role_roleName` TEXT, `role_valetMenu` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`employeeId`) REFERENCES `employee`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `car_image` (`id` TEXT NOT NULL, `localId` TEXT NOT NULL, `localPath` TEXT, `s3Url` TEXT, `confirm` INTEGER NOT NULL, `synced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `parking_lot` (`_id` TEXT NOT NULL, `companyGroupId` TEXT, `restId` TEXT NOT NULL, `totalCapacity` INTEGER NOT NULL, `occupiedCapacity` INTEGER NOT NULL, `shortName` TEXT, `status` INTEGER NOT NULL, `name` TEXT NOT NULL, `color` TEXT, PRIMARY KEY(`_id`))");
        // Single-row bookkeeping table that is not among the tables dropped, cleared or tracked
        // elsewhere in this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under the fixed id, so re-running creation
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ebeb0727c56c24155e94fbca07d6b18')");
      }

      // Drops the seven data tables but leaves room_master_table, whose hash row is overwritten
      // when createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `car`");
        _db.execSQL("DROP TABLE IF EXISTS `car_number`");
        _db.execSQL("DROP TABLE IF EXISTS `valet_config`");
        _db.execSQL("DROP TABLE IF EXISTS `employee`");
        _db.execSQL("DROP TABLE IF EXISTS `outlet_info`");
        _db.execSQL("DROP TABLE IF EXISTS `car_image`");
        _db.execSQL("DROP TABLE IF EXISTS `parking_lot`");
        // The callback list may be null when none were registered, so each loop over it is
        // guarded; callbacks hear about the destructive migration only after every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a fresh database and only forwards the event to registered
      // callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, new or existing.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection on the database object before callbacks run, so code they
        // trigger can already reach it.
        mDatabase = _db;
        // SQLite starts each connection with foreign keys off; without this the cascade from
        // employee to outlet_info never fires.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change-tracking machinery on this connection before callbacks get the chance
        // to write.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before any migration steps run, to clear full-text sync triggers left on the
      // database.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected description of each table and compares it with what TableInfo.read
      // finds in the live database; it stops at the first table that differs and returns a failure
      // whose message shows both versions.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized for the 28 columns of car; each Column takes name, SQL type, notNull flag and
        // primary key position, where 0 means not in the key.
        final HashMap<String, TableInfo.Column> _columnsCar = new HashMap<String, TableInfo.Column>(28);
        // Positions 1 and 2 here and on clientLocalId record the key order, matching PRIMARY
        // KEY(_id, clientLocalId) in createAllTables.
        _columnsCar.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("clientLocalId", new TableInfo.Column("clientLocalId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("carNumber", new TableInfo.Column("carNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("guestphoneno", new TableInfo.Column("guestphoneno", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("guestname", new TableInfo.Column("guestname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("oldpLot", new TableInfo.Column("oldpLot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("pLot", new TableInfo.Column("pLot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("otp", new TableInfo.Column("otp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("collectedTime", new TableInfo.Column("collectedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("pickupTime", new TableInfo.Column("pickupTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("reqTime", new TableInfo.Column("reqTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("valetSentTime", new TableInfo.Column("valetSentTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("arrivalTime", new TableInfo.Column("arrivalTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("dropTime", new TableInfo.Column("dropTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("pDriver", new TableInfo.Column("pDriver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("dDriver", new TableInfo.Column("dDriver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("oldStatus", new TableInfo.Column("oldStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("crtdTime", new TableInfo.Column("crtdTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("requestedSrc", new TableInfo.Column("requestedSrc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("vType", new TableInfo.Column("vType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("anyValuable", new TableInfo.Column("anyValuable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("visitingOutlet", new TableInfo.Column("visitingOutlet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("keyTag", new TableInfo.Column("keyTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // car has no foreign keys, so an empty set is expected; any foreign key found on the live
        // table would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCar = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCar = new HashSet<TableInfo.Index>(1);
        // The true flag marks the index as unique; a plain index with the same name and column
        // would not compare equal.
        _indicesCar.add(new TableInfo.Index("index_car_clientLocalId", true, Arrays.asList("clientLocalId")));
        final TableInfo _infoCar = new TableInfo("car", _columnsCar, _foreignKeysCar, _indicesCar);
        // Reads columns, foreign keys and indices from the live database file.
        final TableInfo _existingCar = TableInfo.read(_db, "car");
        // TableInfo equality covers name, columns, foreign keys and indices, so changing one
        // entity field without a matching migration ends up here.
        if (! _infoCar.equals(_existingCar)) {
          return new RoomOpenHelper.ValidationResult(false, "car(com.app.inrestovalet.roomdatabase.entity.Car).\n"
                  + " Expected:\n" + _infoCar + "\n"
                  + " Found:\n" + _existingCar);
        }
        // car_number has a single-column primary key on localId and no indices or foreign keys.
        final HashMap<String, TableInfo.Column> _columnsCarNumber = new HashMap<String, TableInfo.Column>(6);
        _columnsCarNumber.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarNumber.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // state is TEXT in car_number but INTEGER in car; each table is checked on its own, so the
        // two types do not have to agree.
        _columnsCarNumber.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarNumber.put("districtNo", new TableInfo.Column("districtNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarNumber.put("districtCode", new TableInfo.Column("districtCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarNumber.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCarNumber = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCarNumber = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCarNumber = new TableInfo("car_number", _columnsCarNumber, _foreignKeysCarNumber, _indicesCarNumber);
        final TableInfo _existingCarNumber = TableInfo.read(_db, "car_number");
        if (! _infoCarNumber.equals(_existingCarNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "car_number(com.app.inrestovalet.roomdatabase.entity.CarNumber).\n"
                  + " Expected:\n" + _infoCarNumber + "\n"
                  + " Found:\n" + _existingCarNumber);
        }
        // id is the autoincrement key, marked as primary key position 1.
        final HashMap<String, TableInfo.Column> _columnsValetConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsValetConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValetConfig.put("employeeDrivers", new TableInfo.Column("employeeDrivers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValetConfig.put("pLots", new TableInfo.Column("pLots", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysValetConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesValetConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoValetConfig = new TableInfo("valet_config", _columnsValetConfig, _foreignKeysValetConfig, _indicesValetConfig);
        final TableInfo _existingValetConfig = TableInfo.read(_db, "valet_config");
        if (! _infoValetConfig.equals(_existingValetConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "valet_config(com.app.inrestovalet.roomdatabase.entity.ValetConfig).\n"
                  + " Expected:\n" + _infoValetConfig + "\n"
                  + " Found:\n" + _existingValetConfig);
        }
        // Only phone, status and _id are NOT NULL in employee; the remaining four columns accept
        // null.
        final HashMap<String, TableInfo.Column> _columnsEmployee = new HashMap<String, TableInfo.Column>(7);
        _columnsEmployee.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("employeeId", new TableInfo.Column("employeeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmployee = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmployee = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmployee = new TableInfo("employee", _columnsEmployee, _foreignKeysEmployee, _indicesEmployee);
        final TableInfo _existingEmployee = TableInfo.read(_db, "employee");
        if (! _infoEmployee.equals(_existingEmployee)) {
          return new RoomOpenHelper.ValidationResult(false, "employee(com.app.inrestovalet.roomdatabase.entity.Employee).\n"
                  + " Expected:\n" + _infoEmployee + "\n"
                  + " Found:\n" + _existingEmployee);
        }
        // Checked after employee, so the parent table of its foreign key has already passed
        // validation.
        final HashMap<String, TableInfo.Column> _columnsOutletInfo = new HashMap<String, TableInfo.Column>(17);
        _columnsOutletInfo.put("employeeId", new TableInfo.Column("employeeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("outlet__id", new TableInfo.Column("outlet__id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("outlet_brand", new TableInfo.Column("outlet_brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("outlet_parentCompany", new TableInfo.Column("outlet_parentCompany", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("outlet_restaurantName", new TableInfo.Column("outlet_restaurantName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("outlet_address_area", new TableInfo.Column("outlet_address_area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("outlet_address_city", new TableInfo.Column("outlet_address_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("outlet_address_country", new TableInfo.Column("outlet_address_country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("outlet_address_state", new TableInfo.Column("outlet_address_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("outlet_address_street", new TableInfo.Column("outlet_address_street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("outlet_address_zipCode", new TableInfo.Column("outlet_address_zipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("outlet_address_zone", new TableInfo.Column("outlet_address_zone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("role__id", new TableInfo.Column("role__id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable INTEGER, so a row may have no value here, while other INTEGER columns in this
        // schema are all NOT NULL.
        _columnsOutletInfo.put("role_valetAppPermission", new TableInfo.Column("role_valetAppPermission", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("role_roleName", new TableInfo.Column("role_roleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletInfo.put("role_valetMenu", new TableInfo.Column("role_valetMenu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutletInfo = new HashSet<TableInfo.ForeignKey>(1);
        // Argument order is referenced table, ON DELETE action, ON UPDATE action, local columns,
        // referenced columns, matching the CASCADE and NO ACTION clauses in the CREATE statement.
        _foreignKeysOutletInfo.add(new TableInfo.ForeignKey("employee", "CASCADE", "NO ACTION",Arrays.asList("employeeId"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesOutletInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOutletInfo = new TableInfo("outlet_info", _columnsOutletInfo, _foreignKeysOutletInfo, _indicesOutletInfo);
        final TableInfo _existingOutletInfo = TableInfo.read(_db, "outlet_info");
        if (! _infoOutletInfo.equals(_existingOutletInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "outlet_info(com.app.inrestovalet.roomdatabase.entity.OutletInfo).\n"
                  + " Expected:\n" + _infoOutletInfo + "\n"
                  + " Found:\n" + _existingOutletInfo);
        }
        // car_image has a text primary key id; localId is a plain NOT NULL column with no index or
        // foreign key declared.
        final HashMap<String, TableInfo.Column> _columnsCarImage = new HashMap<String, TableInfo.Column>(6);
        _columnsCarImage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarImage.put("localId", new TableInfo.Column("localId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarImage.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarImage.put("s3Url", new TableInfo.Column("s3Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarImage.put("confirm", new TableInfo.Column("confirm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarImage.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCarImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCarImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCarImage = new TableInfo("car_image", _columnsCarImage, _foreignKeysCarImage, _indicesCarImage);
        final TableInfo _existingCarImage = TableInfo.read(_db, "car_image");
        if (! _infoCarImage.equals(_existingCarImage)) {
          return new RoomOpenHelper.ValidationResult(false, "car_image(com.app.inrestovalet.roomdatabase.entity.CarImage).\n"
                  + " Expected:\n" + _infoCarImage + "\n"
                  + " Found:\n" + _existingCarImage);
        }
        // parking_lot stores capacities as NOT NULL integers; nothing in the schema ties
        // occupiedCapacity to totalCapacity.
        final HashMap<String, TableInfo.Column> _columnsParkingLot = new HashMap<String, TableInfo.Column>(9);
        _columnsParkingLot.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingLot.put("companyGroupId", new TableInfo.Column("companyGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingLot.put("restId", new TableInfo.Column("restId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingLot.put("totalCapacity", new TableInfo.Column("totalCapacity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingLot.put("occupiedCapacity", new TableInfo.Column("occupiedCapacity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingLot.put("shortName", new TableInfo.Column("shortName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingLot.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingLot.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingLot.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParkingLot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParkingLot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParkingLot = new TableInfo("parking_lot", _columnsParkingLot, _foreignKeysParkingLot, _indicesParkingLot);
        final TableInfo _existingParkingLot = TableInfo.read(_db, "parking_lot");
        if (! _infoParkingLot.equals(_existingParkingLot)) {
          return new RoomOpenHelper.ValidationResult(false, "parking_lot(com.app.inrestovalet.roomdatabase.entity.ParkingLot).\n"
                  + " Expected:\n" + _infoParkingLot + "\n"
                  + " Found:\n" + _existingParkingLot);
        }
        // Reached only when all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing needs to run after migrations, so this is left empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "7ebeb0727c56c24155e94fbca07d6b18", "5277cfcfb52a39434dcd3210cd59f456");
    // Passes the configured name through; a null name makes the underlying helper open an
    // in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the configuration builds the actual helper, and the callback built
    // above drives creation, migration, validation and open on it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose writes are reported to observers; a table left out of this list would
  // never notify anyone.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "car","car_number","valet_config","employee","outlet_info","car_image","parking_lot");
  }

  // Empties every data table while keeping the schema and the master row intact.
  @Override
  public void clearAllTables() {
    // Throws when called from the main thread, since the deletes, checkpoint and vacuum below can
    // take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deferring foreign key checks to commit time is used on API 21 and above; older versions
    // switch foreign keys off for the whole clear instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferred checks run only at commit, so deleting in this fixed order cannot hit a
        // constraint error partway, even though employee rows are removed before their outlet_info
        // rows.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `car`");
      _db.execSQL("DELETE FROM `car_number`");
      _db.execSQL("DELETE FROM `valet_config`");
      _db.execSQL("DELETE FROM `employee`");
      _db.execSQL("DELETE FROM `outlet_info`");
      _db.execSQL("DELETE FROM `car_image`");
      _db.execSQL("DELETE FROM `parking_lot`");
      // Marks success only after all seven deletes; if any throws, endTransaction in the finally
      // block rolls every table back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not it succeeded, before the connection-level cleanup that
      // cannot run inside one.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores the foreign key setting that onOpen turned on, so later writes on older devices
        // are checked again.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces a full write-ahead-log checkpoint so the deletes reach the main file; the cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when the connection is not in an outer
      // one, shrinking the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs, so the database can
  // check at setup that every one was supplied through the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ValetDao.class, ValetDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RestaurantDao.class, RestaurantDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ValetConfigDao.class, ValetConfigDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Fast path returns the cached instance without locking; the second null check inside the lock
  // stops two racing threads from each building one.
  @Override
  public ValetDao valetDao() {
    if (_valetDao != null) {
      return _valetDao;
    } else {
      synchronized(this) {
        if(_valetDao == null) {
          // The DAO keeps a reference to this database, so it lives exactly as long as this
          // instance.
          _valetDao = new ValetDao_Impl(this);
        }
        return _valetDao;
      }
    }
  }

  // Same double-checked pattern as valetDao, but locking on the same object, so building one DAO
  // briefly blocks the first build of another.
  @Override
  public RestaurantDao restDao() {
    if (_restaurantDao != null) {
      return _restaurantDao;
    } else {
      synchronized(this) {
        if(_restaurantDao == null) {
          _restaurantDao = new RestaurantDao_Impl(this);
        }
        return _restaurantDao;
      }
    }
  }

  // Returns the one shared ValetConfigDao instance, created on first request under the lock.
  @Override
  public ValetConfigDao valetConfigDao() {
    if (_valetConfigDao != null) {
      return _valetConfigDao;
    } else {
      synchronized(this) {
        if(_valetConfigDao == null) {
          _valetConfigDao = new ValetConfigDao_Impl(this);
        }
        return _valetConfigDao;
      }
    }
  }
}
