/*
 * Supplies the concrete Room database behind IxdenexRoomDatabase: it defines an eleven-table
 * SQLite schema at version 5, builds the open helper that creates, validates or drops those
 * tables, and hands out one lazily built DAO per data area. On open, RoomOpenHelper calls back
 * into the delegate. A fresh file gets createAllTables and onCreate, a schema change runs through
 * onPreMigrate, migration and onPostMigrate, and onValidateSchema then compares every table's live
 * shape with the expected one. The invalidation tracker watches the same table names, and
 * clearAllTables empties them in one transaction. The DAO getters share this instance as their
 * lock.
 */
package com.ixdenex.android.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.ChannelSearchHistoryDao;
import app.db.dao.ChannelSearchHistoryDaoImpl;
import app.db.dao.ClipsDiscoverySearchHistoryDao;
import app.db.dao.ClipsSearchHistoryDaoImpl;
import app.db.dao.DiscoverySearchHistoryDao;
import app.db.dao.DiscoverySearchHistoryDaoImpl;
import app.db.dao.DraftDao;
import app.db.dao.DraftDao2;
import app.db.dao.MDSearchHistoryDao;
import app.db.dao.SearchHistoryDao;
import app.db.dao.NotificationDao;
import app.db.dao.NotificationDao2;
import dao.NotificationInfoDao;
import dao.NotificationInfoDaoImpl;
import app.db.dao.UploadIxdenexDao;
import dao.UploadLomotifDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class is final and extends IxdenexRoomDatabase, so callers reach it only through that type's
 * abstract DAO accessors and the RoomDatabase lifecycle. It keeps no state of its own beyond the
 * cached DAO fields below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IxdenexRoomDatabase_Impl extends IxdenexRoomDatabase {
  // Each DAO field starts null and is set at most once by its getter. The field is volatile so
  // that the unsynchronized null check in the getter sees a fully built instance published by
  // another thread.
  private volatile ClipsDiscoverySearchHistoryDao clipsDiscoverySearchHistoryDao;

  // Cached DiscoverySearchHistoryDao, filled on first call of discoverySearchHistoryDao() and then
  // reused.
  private volatile DiscoverySearchHistoryDao discoverySearchHistoryDao;

  // Cached DraftDao, built as a DraftDao2 bound to this database.
  private volatile DraftDao draftDao;

  // Cached MDSearchHistoryDao, built as a SearchHistoryDao bound to this database.
  private volatile MDSearchHistoryDao mdSearchHistoryDao;

  // Cached NotificationDao, built as a NotificationDao2 bound to this database.
  private volatile NotificationDao notificationDao;

  // Cached NotificationInfoDao, built as a NotificationInfoDaoImpl bound to this database.
  private volatile NotificationInfoDao notificationInfoDao;

  // Cached UploadIxdenexDao, built as an UploadLomotifDaoImpl bound to this database.
  private volatile UploadIxdenexDao uploadIxdenexDao;

  // Cached ChannelSearchHistoryDao, built as a ChannelSearchHistoryDaoImpl bound to this database.
  private volatile ChannelSearchHistoryDao channelSearchHistoryDao;

  // RoomDatabase calls this once during init to get the helper through which every connection is
  // opened. The delegate built here decides what happens when the file is new, outdated or
  // mismatched.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(5) declares schema version 5. The two hash strings after the delegate are the
    // identity hash and the legacy hash that RoomOpenHelper checks against room_master_table. The
    // first one must equal the value inserted in createAllTables, or an existing file will not be
    // recognised as this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs on a brand-new file and after dropAllTables during a destructive migration. Every
      // statement uses IF NOT EXISTS, so rerunning it over tables that are already there leaves
      // them untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Single-key table: identifier is the primary key, so inserting a second row with the same
        // identifier conflicts instead of adding a duplicate. Every column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clips_dis_serach_his_table` (`identifier` TEXT NOT NULL, `dataJsonString` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        // Four text columns keyed by identifier. type is TEXT here, while search_history_table
        // stores its type as INTEGER, and onValidateSchema checks each table against its own
        // declared type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `discovery_search_history_table` (`type` TEXT NOT NULL, `identifier` TEXT NOT NULL, `dataJsonString` TEXT NOT NULL, `typedDataJsonString` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft_table` (`dataId` TEXT NOT NULL, `dataJson` TEXT NOT NULL, PRIMARY KEY(`dataId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `md_search_history_table` (`identifier` TEXT NOT NULL, `dataJsonString` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        // Sixteen NOT NULL columns keyed by notificationId. The is* flags are INTEGER columns, and
        // timestamp is kept as TEXT rather than a number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_table` (`notificationId` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `message` TEXT NOT NULL, `text` TEXT NOT NULL, `actorName` TEXT NOT NULL, `actorImageUrl` TEXT NOT NULL, `isFollowing` INTEGER NOT NULL, `isVerified` INTEGER NOT NULL, `notificationObject` TEXT NOT NULL, `notificationObjectUrl` TEXT NOT NULL, `notificationObjectName` TEXT NOT NULL, `verb` TEXT NOT NULL, `isRead` INTEGER NOT NULL, `isSeen` INTEGER NOT NULL, `isChallenge` INTEGER NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`notificationId`))");
        // Unlike the other tables, id is AUTOINCREMENT, so SQLite assigns increasing ids that are
        // not reused after deletes. nextPageUrl and previousPageUrl are the only nullable columns
        // in the schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_info_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unseenCount` INTEGER NOT NULL, `nextPageUrl` TEXT, `previousPageUrl` TEXT)");
        // Keyed by identifier alone, so two rows with the same searchTerm but different
        // identifiers can coexist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history_table` (`type` INTEGER NOT NULL, `searchTerm` TEXT NOT NULL, `identifier` TEXT NOT NULL, `dataJsonString` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `watermark_table` (`watermarkName` TEXT NOT NULL, `watermarkUrl` TEXT NOT NULL, `watermarkFeatureType` TEXT NOT NULL, `watermarkGroup` TEXT NOT NULL, PRIMARY KEY(`watermarkName`))");
        // The primary key is associatedWatermarkUsername, which is the second declared column. The
        // key follows the PRIMARY KEY clause, not column order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `watermark_info_table` (`shouldHideUsername` INTEGER NOT NULL, `associatedWatermarkUsername` TEXT NOT NULL, PRIMARY KEY(`associatedWatermarkUsername`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_search_history_table` (`identifier` TEXT NOT NULL, `dataJsonString` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        // id is a plain INTEGER primary key without AUTOINCREMENT, and in_progress is a NOT NULL
        // integer flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_ixdenex` (`id` INTEGER NOT NULL, `draftId` TEXT NOT NULL, `json` TEXT NOT NULL, `in_progress` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is Room's bookkeeping table. It is created last so that the identity
        // hash is written only after all data tables exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so recreating the schema
        // overwrites the stored hash instead of adding a second one. The string must match the
        // identity hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '73b8b75a187f42130e21ca2345559657')");
      }

      // Used for destructive migration, where existing data is discarded and createAllTables
      // rebuilds the schema. It drops the same eleven tables that createAllTables creates, so a
      // table added there must be added here too.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop succeed on a file where some of these tables were never created.
        _db.execSQL("DROP TABLE IF EXISTS `clips_dis_serach_his_table`");
        _db.execSQL("DROP TABLE IF EXISTS `discovery_search_history_table`");
        _db.execSQL("DROP TABLE IF EXISTS `draft_table`");
        _db.execSQL("DROP TABLE IF EXISTS `md_search_history_table`");
        _db.execSQL("DROP TABLE IF EXISTS `notification_table`");
        _db.execSQL("DROP TABLE IF EXISTS `notification_info_table`");
        _db.execSQL("DROP TABLE IF EXISTS `search_history_table`");
        _db.execSQL("DROP TABLE IF EXISTS `watermark_table`");
        _db.execSQL("DROP TABLE IF EXISTS `watermark_info_table`");
        _db.execSQL("DROP TABLE IF EXISTS `channel_search_history_table`");
        _db.execSQL("DROP TABLE IF EXISTS `upload_ixdenex`");
        // mCallbacks is inherited from RoomDatabase and may be null when no callbacks were
        // registered. Each registered callback is told, in registration order, that its data was
        // wiped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Fires only for a newly created database, after createAllTables, and simply forwards to
      // every registered callback in order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The null check mirrors dropAllTables: with no registered callbacks there is nothing to
        // notify.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration and validation have passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the connection in mDatabase comes first because RoomDatabase reads it for
        // transactions and isOpen checks. The tracker and callbacks that follow may already use
        // it.
        mDatabase = _db;
        // Initialising the invalidation tracker before user onOpen callbacks means any writes
        // those callbacks make are already observed and reported to listeners of the tracked
        // tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migrations run. It removes Room's FTS content-sync triggers so that
      // migration steps work on the bare tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Called after creation or migration, and returns at the first table whose live shape
      // differs from the expected shape. RoomOpenHelper rejects the database with an exception
      // carrying the returned message, so a migration that leaves any table wrong stops the open
      // instead of continuing with a bad schema.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity matches the column count, and keys are column names, so lookup and
        // comparison do not depend on column order.
        final HashMap<String, TableInfo.Column> _columnsClipsDisSerachHisTable = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, SQL type affinity, notNull, primary-key position and default
        // value. Position 1 marks the first and only key column, 0 marks a non-key column, and
        // null means no default is expected.
        _columnsClipsDisSerachHisTable.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClipsDisSerachHisTable.put("dataJsonString", new TableInfo.Column("dataJsonString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the expected table has none. A live table that
        // gained an index or foreign key would fail the equality check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClipsDisSerachHisTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClipsDisSerachHisTable = new HashSet<TableInfo.Index>(0);
        // Expected description built from the entity definition; it must agree column for column
        // with the CREATE TABLE statement in createAllTables.
        final TableInfo _infoClipsDisSerachHisTable = new TableInfo("clips_dis_serach_his_table", _columnsClipsDisSerachHisTable, _foreignKeysClipsDisSerachHisTable, _indicesClipsDisSerachHisTable);
        final TableInfo _existingClipsDisSerachHisTable = TableInfo.read(_db, "clips_dis_serach_his_table");
        // Comparison covers table name, columns, foreign keys and indices. For example, a live
        // table where dataJsonString allowed NULL would differ in its notNull flag and fail here.
        if (!_infoClipsDisSerachHisTable.equals(_existingClipsDisSerachHisTable)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions so the mismatch can be read from the crash log.
          return new RoomOpenHelper.ValidationResult(false, "clips_dis_serach_his_table(com.ixdenex.android.db.room.entity.EntityClipsDiscoverySearchHistory).\n"
                  + " Expected:\n" + _infoClipsDisSerachHisTable + "\n"
                  + " Found:\n" + _existingClipsDisSerachHisTable);
        }
        // The same pattern repeats for each table: build the expected columns, read the live table
        // and return at the first mismatch. Only identifier carries key position 1.
        final HashMap<String, TableInfo.Column> _columnsDiscoverySearchHistoryTable = new HashMap<String, TableInfo.Column>(4);
        _columnsDiscoverySearchHistoryTable.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverySearchHistoryTable.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverySearchHistoryTable.put("dataJsonString", new TableInfo.Column("dataJsonString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverySearchHistoryTable.put("typedDataJsonString", new TableInfo.Column("typedDataJsonString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiscoverySearchHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiscoverySearchHistoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiscoverySearchHistoryTable = new TableInfo("discovery_search_history_table", _columnsDiscoverySearchHistoryTable, _foreignKeysDiscoverySearchHistoryTable, _indicesDiscoverySearchHistoryTable);
        final TableInfo _existingDiscoverySearchHistoryTable = TableInfo.read(_db, "discovery_search_history_table");
        if (!_infoDiscoverySearchHistoryTable.equals(_existingDiscoverySearchHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "discovery_search_history_table(com.ixdenex.android.db.room.entity.EntityDiscoverySearchHistory).\n"
                  + " Expected:\n" + _infoDiscoverySearchHistoryTable + "\n"
                  + " Found:\n" + _existingDiscoverySearchHistoryTable);
        }
        // draft_table is keyed by dataId, so dataId carries position 1 and dataJson carries 0.
        final HashMap<String, TableInfo.Column> _columnsDraftTable = new HashMap<String, TableInfo.Column>(2);
        _columnsDraftTable.put("dataId", new TableInfo.Column("dataId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("dataJson", new TableInfo.Column("dataJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraftTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraftTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraftTable = new TableInfo("draft_table", _columnsDraftTable, _foreignKeysDraftTable, _indicesDraftTable);
        final TableInfo _existingDraftTable = TableInfo.read(_db, "draft_table");
        if (!_infoDraftTable.equals(_existingDraftTable)) {
          return new RoomOpenHelper.ValidationResult(false, "draft_table(com.ixdenex.android.db.room.entity.EntityDraft).\n"
                  + " Expected:\n" + _infoDraftTable + "\n"
                  + " Found:\n" + _existingDraftTable);
        }
        // Same two-column shape as clips_dis_serach_his_table, checked as a separate table with
        // its own entity in the message.
        final HashMap<String, TableInfo.Column> _columnsMdSearchHistoryTable = new HashMap<String, TableInfo.Column>(2);
        _columnsMdSearchHistoryTable.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMdSearchHistoryTable.put("dataJsonString", new TableInfo.Column("dataJsonString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMdSearchHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMdSearchHistoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMdSearchHistoryTable = new TableInfo("md_search_history_table", _columnsMdSearchHistoryTable, _foreignKeysMdSearchHistoryTable, _indicesMdSearchHistoryTable);
        final TableInfo _existingMdSearchHistoryTable = TableInfo.read(_db, "md_search_history_table");
        if (!_infoMdSearchHistoryTable.equals(_existingMdSearchHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "md_search_history_table(com.ixdenex.android.db.room.entity.EntityMDSearchHistory).\n"
                  + " Expected:\n" + _infoMdSearchHistoryTable + "\n"
                  + " Found:\n" + _existingMdSearchHistoryTable);
        }
        // Sixteen entries, matching the sixteen columns in createAllTables. If a live table
        // lacked, say, the tag column, TableInfo.read would report fifteen columns, equality would
        // fail and the open would stop with this table named.
        final HashMap<String, TableInfo.Column> _columnsNotificationTable = new HashMap<String, TableInfo.Column>(16);
        _columnsNotificationTable.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("actorName", new TableInfo.Column("actorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("actorImageUrl", new TableInfo.Column("actorImageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("isFollowing", new TableInfo.Column("isFollowing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationObject", new TableInfo.Column("notificationObject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationObjectUrl", new TableInfo.Column("notificationObjectUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationObjectName", new TableInfo.Column("notificationObjectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("verb", new TableInfo.Column("verb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("isSeen", new TableInfo.Column("isSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("isChallenge", new TableInfo.Column("isChallenge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationTable = new TableInfo("notification_table", _columnsNotificationTable, _foreignKeysNotificationTable, _indicesNotificationTable);
        final TableInfo _existingNotificationTable = TableInfo.read(_db, "notification_table");
        if (!_infoNotificationTable.equals(_existingNotificationTable)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_table(com.ixdenex.android.db.room.entity.EntityNotification).\n"
                  + " Expected:\n" + _infoNotificationTable + "\n"
                  + " Found:\n" + _existingNotificationTable);
        }
        // AUTOINCREMENT is not part of TableInfo, so id is expected only as a NOT NULL INTEGER
        // with key position 1.
        final HashMap<String, TableInfo.Column> _columnsNotificationInfoTable = new HashMap<String, TableInfo.Column>(4);
        _columnsNotificationInfoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfoTable.put("unseenCount", new TableInfo.Column("unseenCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false on both page URL columns matches the nullable TEXT columns in
        // createAllTables. Marking either as true here would make every existing install fail
        // validation.
        _columnsNotificationInfoTable.put("nextPageUrl", new TableInfo.Column("nextPageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInfoTable.put("previousPageUrl", new TableInfo.Column("previousPageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationInfoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationInfoTable = new TableInfo("notification_info_table", _columnsNotificationInfoTable, _foreignKeysNotificationInfoTable, _indicesNotificationInfoTable);
        final TableInfo _existingNotificationInfoTable = TableInfo.read(_db, "notification_info_table");
        if (!_infoNotificationInfoTable.equals(_existingNotificationInfoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_info_table(com.ixdenex.android.db.room.entity.EntityNotificationInfo).\n"
                  + " Expected:\n" + _infoNotificationInfoTable + "\n"
                  + " Found:\n" + _existingNotificationInfoTable);
        }
        // type is expected as INTEGER here. A live table holding it as TEXT, like the discovery
        // table, would not match.
        final HashMap<String, TableInfo.Column> _columnsSearchHistoryTable = new HashMap<String, TableInfo.Column>(4);
        _columnsSearchHistoryTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistoryTable.put("searchTerm", new TableInfo.Column("searchTerm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistoryTable.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistoryTable.put("dataJsonString", new TableInfo.Column("dataJsonString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistoryTable = new TableInfo("search_history_table", _columnsSearchHistoryTable, _foreignKeysSearchHistoryTable, _indicesSearchHistoryTable);
        final TableInfo _existingSearchHistoryTable = TableInfo.read(_db, "search_history_table");
        if (!_infoSearchHistoryTable.equals(_existingSearchHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "search_history_table(com.ixdenex.android.db.room.entity.EntitySearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistoryTable + "\n"
                  + " Found:\n" + _existingSearchHistoryTable);
        }
        // watermarkName is the only key column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsWatermarkTable = new HashMap<String, TableInfo.Column>(4);
        _columnsWatermarkTable.put("watermarkName", new TableInfo.Column("watermarkName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkTable.put("watermarkUrl", new TableInfo.Column("watermarkUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkTable.put("watermarkFeatureType", new TableInfo.Column("watermarkFeatureType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkTable.put("watermarkGroup", new TableInfo.Column("watermarkGroup", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatermarkTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatermarkTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatermarkTable = new TableInfo("watermark_table", _columnsWatermarkTable, _foreignKeysWatermarkTable, _indicesWatermarkTable);
        final TableInfo _existingWatermarkTable = TableInfo.read(_db, "watermark_table");
        if (!_infoWatermarkTable.equals(_existingWatermarkTable)) {
          return new RoomOpenHelper.ValidationResult(false, "watermark_table(com.ixdenex.android.db.room.entity.EntityWatermark).\n"
                  + " Expected:\n" + _infoWatermarkTable + "\n"
                  + " Found:\n" + _existingWatermarkTable);
        }
        // Even though associatedWatermarkUsername is declared second, it alone has key position 1,
        // because the position counts within the PRIMARY KEY clause rather than among all columns.
        final HashMap<String, TableInfo.Column> _columnsWatermarkInfoTable = new HashMap<String, TableInfo.Column>(2);
        _columnsWatermarkInfoTable.put("shouldHideUsername", new TableInfo.Column("shouldHideUsername", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatermarkInfoTable.put("associatedWatermarkUsername", new TableInfo.Column("associatedWatermarkUsername", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatermarkInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatermarkInfoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatermarkInfoTable = new TableInfo("watermark_info_table", _columnsWatermarkInfoTable, _foreignKeysWatermarkInfoTable, _indicesWatermarkInfoTable);
        final TableInfo _existingWatermarkInfoTable = TableInfo.read(_db, "watermark_info_table");
        if (!_infoWatermarkInfoTable.equals(_existingWatermarkInfoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "watermark_info_table(com.ixdenex.android.db.room.entity.EntityWatermarkInfo).\n"
                  + " Expected:\n" + _infoWatermarkInfoTable + "\n"
                  + " Found:\n" + _existingWatermarkInfoTable);
        }
        // Same two-column identifier and JSON shape as the other search-history tables.
        final HashMap<String, TableInfo.Column> _columnsChannelSearchHistoryTable = new HashMap<String, TableInfo.Column>(2);
        _columnsChannelSearchHistoryTable.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelSearchHistoryTable.put("dataJsonString", new TableInfo.Column("dataJsonString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelSearchHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelSearchHistoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelSearchHistoryTable = new TableInfo("channel_search_history_table", _columnsChannelSearchHistoryTable, _foreignKeysChannelSearchHistoryTable, _indicesChannelSearchHistoryTable);
        final TableInfo _existingChannelSearchHistoryTable = TableInfo.read(_db, "channel_search_history_table");
        if (!_infoChannelSearchHistoryTable.equals(_existingChannelSearchHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "channel_search_history_table(com.ixdenex.android.db.room.entity.EntityChannelSearchHistory).\n"
                  + " Expected:\n" + _infoChannelSearchHistoryTable + "\n"
                  + " Found:\n" + _existingChannelSearchHistoryTable);
        }
        // The last table checked. id is the INTEGER key at position 1, and in_progress is a NOT
        // NULL INTEGER.
        final HashMap<String, TableInfo.Column> _columnsUploadIxdenex = new HashMap<String, TableInfo.Column>(4);
        _columnsUploadIxdenex.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadIxdenex.put("draftId", new TableInfo.Column("draftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadIxdenex.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadIxdenex.put("in_progress", new TableInfo.Column("in_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadIxdenex = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadIxdenex = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadIxdenex = new TableInfo("upload_ixdenex", _columnsUploadIxdenex, _foreignKeysUploadIxdenex, _indicesUploadIxdenex);
        final TableInfo _existingUploadIxdenex = TableInfo.read(_db, "upload_ixdenex");
        if (!_infoUploadIxdenex.equals(_existingUploadIxdenex)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_ixdenex(com.ixdenex.android.db.room.entity.EntityUploadIxdenex).\n"
                  + " Expected:\n" + _infoUploadIxdenex + "\n"
                  + " Found:\n" + _existingUploadIxdenex);
        }
        // Reached only when all eleven tables matched; a null message signals success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Intentionally empty; nothing needs restoring after migrations for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "73b8b75a187f42130e21ca2345559657", "992cae7f7973c6e050a2afaf96aba067");
    // Passing configuration.name through means a null name yields an in-memory database, while a
    // non-null name opens a file of that name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation is chosen by whoever
    // built the database. The returned helper opens lazily and runs the callback on first access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that maps table writes to change notifications for observers such as
  // LiveData or Flow queries.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views to resolve back
    // to base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables listed here can be observed. A table created in createAllTables but missing
    // from this list would be written without notifying anyone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "clips_dis_serach_his_table","discovery_search_history_table","draft_table","md_search_history_table","notification_table","notification_info_table","search_history_table","watermark_table","watermark_info_table","channel_search_history_table","upload_ixdenex");
  }

  // Deletes every row but keeps the schema, so DAOs stay usable afterwards.
  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, because the deletes and VACUUM below can block for a long
    // time.
    super.assertNotMainThread();
    // getWritableDatabase opens the file, and creates or migrates it, if it is not open yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Starting the transaction through RoomDatabase rather than on _db directly lets the
      // invalidation tracker see the deletes and notify observers.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `clips_dis_serach_his_table`");
      _db.execSQL("DELETE FROM `discovery_search_history_table`");
      _db.execSQL("DELETE FROM `draft_table`");
      _db.execSQL("DELETE FROM `md_search_history_table`");
      _db.execSQL("DELETE FROM `notification_table`");
      _db.execSQL("DELETE FROM `notification_info_table`");
      _db.execSQL("DELETE FROM `search_history_table`");
      _db.execSQL("DELETE FROM `watermark_table`");
      _db.execSQL("DELETE FROM `watermark_info_table`");
      _db.execSQL("DELETE FROM `channel_search_history_table`");
      _db.execSQL("DELETE FROM `upload_ixdenex`");
      // Marked successful only after all eleven deletes. If any delete throws, endTransaction
      // rolls them all back, so the tables are never left partly cleared.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction always runs, and the cleanup after it runs whether or not the deletes
      // committed.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log pages into the main file before VACUUM. The
      // query's cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open. A call nested in a caller's transaction skips compaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Room checks this map against the converters supplied at build time. Each key is a DAO
  // interface and each value is the converter classes its implementation needs.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each key is paired with the implementation class its getter instantiates, such as
    // ClipsSearchHistoryDaoImpl for ClipsDiscoverySearchHistoryDao. Keep each pair in step with
    // its getter.
    _typeConvertersMap.put(ClipsDiscoverySearchHistoryDao.class, ClipsSearchHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DiscoverySearchHistoryDao.class, DiscoverySearchHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DraftDao.class, DraftDao2.getRequiredConverters());
    // MDSearchHistoryDao maps to SearchHistoryDao, the same class that mdSearchHistoryDao()
    // creates.
    _typeConvertersMap.put(MDSearchHistoryDao.class, SearchHistoryDao.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao2.getRequiredConverters());
    _typeConvertersMap.put(NotificationInfoDao.class, NotificationInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UploadIxdenexDao.class, UploadLomotifDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChannelSearchHistoryDao.class, ChannelSearchHistoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns a new empty set each call: this schema declares no auto-migration specs that the
  // builder must supply.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The spec map is ignored since there are no specs. Any move between schema versions must come
  // from migrations supplied in the configuration.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // An empty list, so Room adds no automatic migrations of its own.
    return Arrays.asList();
  }

  // Double-checked lazy creation: the fast path returns the cached instance without locking. The
  // slow path locks, rechecks and builds at most one instance, and every caller then gets that
  // same object.
  @Override
  public ChannelSearchHistoryDao channelSearchHistoryDao() {
    // The unlocked read is sound only because the field is volatile.
    if (channelSearchHistoryDao != null) {
      return channelSearchHistoryDao;
    } else {
      // All DAO getters lock on this database instance, so first-time creation of different DAOs
      // is serialised against each other.
      synchronized(this) {
        // The recheck inside the lock stops two threads that both saw null from building two
        // instances.
        if(channelSearchHistoryDao == null) {
          channelSearchHistoryDao = new ChannelSearchHistoryDaoImpl(this);
        }
        return channelSearchHistoryDao;
      }
    }
  }

  // Same lazy pattern, but the instance is a ClipsSearchHistoryDaoImpl bound to this database.
  @Override
  public ClipsDiscoverySearchHistoryDao clipsDiscoverySearchHistoryDao() {
    if (clipsDiscoverySearchHistoryDao != null) {
      return clipsDiscoverySearchHistoryDao;
    } else {
      synchronized(this) {
        if(clipsDiscoverySearchHistoryDao == null) {
          clipsDiscoverySearchHistoryDao = new ClipsSearchHistoryDaoImpl(this);
        }
        return clipsDiscoverySearchHistoryDao;
      }
    }
  }

  // Same lazy pattern, building a DiscoverySearchHistoryDaoImpl on first call.
  @Override
  public DiscoverySearchHistoryDao discoverySearchHistoryDao() {
    if (discoverySearchHistoryDao != null) {
      return discoverySearchHistoryDao;
    } else {
      synchronized(this) {
        if(discoverySearchHistoryDao == null) {
          discoverySearchHistoryDao = new DiscoverySearchHistoryDaoImpl(this);
        }
        return discoverySearchHistoryDao;
      }
    }
  }

  // Same lazy pattern, with DraftDao2 as the implementation.
  @Override
  public DraftDao draftDao() {
    if (draftDao != null) {
      return draftDao;
    } else {
      synchronized(this) {
        if(draftDao == null) {
          draftDao = new DraftDao2(this);
        }
        return draftDao;
      }
    }
  }

  // Same lazy pattern, with SearchHistoryDao implementing MDSearchHistoryDao.
  @Override
  public MDSearchHistoryDao mdSearchHistoryDao() {
    if (mdSearchHistoryDao != null) {
      return mdSearchHistoryDao;
    } else {
      synchronized(this) {
        if(mdSearchHistoryDao == null) {
          mdSearchHistoryDao = new SearchHistoryDao(this);
        }
        return mdSearchHistoryDao;
      }
    }
  }

  // Same lazy pattern, with NotificationDao2 as the implementation.
  @Override
  public NotificationDao notificationDao() {
    if (notificationDao != null) {
      return notificationDao;
    } else {
      synchronized(this) {
        if(notificationDao == null) {
          notificationDao = new NotificationDao2(this);
        }
        return notificationDao;
      }
    }
  }

  // Same lazy pattern, building a NotificationInfoDaoImpl on first call.
  @Override
  public NotificationInfoDao notificationInfoDao() {
    if (notificationInfoDao != null) {
      return notificationInfoDao;
    } else {
      synchronized(this) {
        if(notificationInfoDao == null) {
          notificationInfoDao = new NotificationInfoDaoImpl(this);
        }
        return notificationInfoDao;
      }
    }
  }

  // Same lazy pattern, with UploadLomotifDaoImpl implementing UploadIxdenexDao.
  @Override
  public UploadIxdenexDao uploadIxdenexDao() {
    if (uploadIxdenexDao != null) {
      return uploadIxdenexDao;
    } else {
      synchronized(this) {
        if(uploadIxdenexDao == null) {
          uploadIxdenexDao = new UploadLomotifDaoImpl(this);
        }
        return uploadIxdenexDao;
      }
    }
  }
}
