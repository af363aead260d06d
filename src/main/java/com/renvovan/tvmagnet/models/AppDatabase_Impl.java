/*
 * Opens and tracks the SQLite database behind AppDatabase. createOpenHelper wires Room's open
 * helper to create the one table on first open, store the identity hash in Room's master table,
 * and start invalidation tracking on every open. The invalidation tracker watches that table so
 * queries observed through the DAO refresh after writes. clearAllTables empties the table in one
 * transaction. markedItemDao builds a single DAO lazily and hands the same instance to every
 * caller.
 */
package com.renvovan.tvmagnet.models;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.renvovan.tvmagnet.models.daos.MarkedItemDao;
import com.renvovan.tvmagnet.models.daos.MarkedItemDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * The database class that Room.databaseBuilder(...).build() loads by name, written by hand in the
 * shape room-compiler generates (no annotation processor runs in this build). Version 1 holds one
 * table, MarkedItems, with the columns MarkedItemDao_Impl reads and writes. The identity hash must
 * never change, or an existing database fails to open.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Passed to RoomOpenHelper as both the identity hash and the legacy hash, and written into the
     * master table when the tables are created. Room compares the stored value with this one on
     * every open.
     */
    private static final String IDENTITY_HASH = "d4457dc652e92b8af55aff47e5fbd8d2";

    /**
     * volatile, so the unlocked first check in markedItemDao sees a fully built DAO published by
     * another thread.
     */
    private volatile MarkedItemDao _markedItemDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. RoomOpenHelper compares it with the file's stored
        // version to decide between creating the tables and migrating.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL, and id is the primary key, so two rows can never share
                // an id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MarkedItems` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `year` TEXT NOT NULL, `state` INTEGER NOT NULL, `producer` TEXT NOT NULL, `rating` TEXT NOT NULL, `tvdb` TEXT NOT NULL, `addedOn` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The master table is created before the hash row is inserted, because the insert
                // needs the table to exist.
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Called on a destructive migration. After the drop, each registered callback gets
                // onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `MarkedItems`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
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
                // Stored before the tracker is set up and before the callbacks run, so both find
                // an open database on this instance.
                mDatabase = _db;
                // Without this the tracker never learns of writes, and the DAO's LiveData never
                // refreshes.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // There is only version 1, created by createAllTables above.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The table name must match the one MarkedItemDao_Impl's LiveData queries observe.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "MarkedItems");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete runs synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Going through RoomDatabase's transaction methods lets the invalidation tracker see
            // the change. If the delete throws, setTransactionSuccessful is skipped and
            // endTransaction rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `MarkedItems`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public MarkedItemDao markedItemDao() {
        if (_markedItemDao != null) {
            return _markedItemDao;
        }
        // The second null test, made while holding the lock, stops two threads that both passed
        // the first test from each building a DAO.
        synchronized (this) {
            if (_markedItemDao == null) {
                _markedItemDao = new MarkedItemDao_Impl(this);
            }
            return _markedItemDao;
        }
    }
}
