/*
 * Maps MarkedItem objects to and from rows of the MarkedItems table through Room's adapter and
 * statement helpers. The constructor only supplies SQL text; each write method (insert, delete,
 * updateMarkState, deleteByState, deleteById) binds its arguments and runs one statement inside a
 * database transaction, and the shared statements are handed back after each use. The two read
 * methods return LiveData whose callable reruns a pooled, pre-bound query whenever the MarkedItems
 * table is invalidated, and that query is released only when the callable is finalized. The
 * MarkState and Date converters held in fields are shared by binding and by reading, and the
 * callable classes in this package reach them through a MarkedItemDao_Impl reference.
 */
package com.renvovan.tvmagnet.models.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.renvovan.tvmagnet.models.DateTypeConverter;
import com.renvovan.tvmagnet.models.MarkStateConverter;
import com.renvovan.tvmagnet.models.entities.MarkState;
import com.renvovan.tvmagnet.models.entities.MarkedItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MarkedItemDao_Impl implements MarkedItemDao {
    /**
     * Room database that every statement here runs against; the callables in this package also
     * read this field directly to run their queries.
     */
    public final RoomDatabase database;

    /**
     * Writes a whole MarkedItem; Room's adapter acquires its statement, calls the bind method
     * below and executes the insert for the item passed to insert().
     */
    public final EntityInsertionAdapter<MarkedItem> insertAdapter;

    /**
     * Deletes by the id column only, so no other field of the MarkedItem passed to delete()
     * affects which row is removed.
     */
    public final EntityDeletionOrUpdateAdapter<MarkedItem> deleteAdapter;

    /**
     * Turns a MarkState into the Integer stored in the state column and back; the same instance
     * serves binding, cursor reading and the callables that hold a MarkedItemDao_Impl.
     */
    public final MarkStateConverter markStateConverter = new MarkStateConverter();

    /**
     * Converts the Date kept in addedOn to and from the Long stored in that column.
     */
    public final DateTypeConverter dateConverter = new DateTypeConverter();

    /**
     * One statement reused across updateMarkState calls: acquire() hands it out and release() must
     * follow each use so it can be handed out again.
     */
    public final SharedSQLiteStatement updateStateStatement;

    public final SharedSQLiteStatement deleteByStateStatement;

    public final SharedSQLiteStatement deleteByUrlStatement;

    /**
     * Each adapter and shared statement here only returns its SQL from createQuery(); Room
     * prepares the statement on first acquire, not in this constructor.
     */
    public MarkedItemDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<MarkedItem>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means an insert that collides on a unique or primary-key constraint
                // removes the existing row and writes this one, so inserting the same item again
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `MarkedItems` (`id`,`title`,`url`,`imageUrl`,`year`,`state`,`producer`,`rating`,`tvdb`,`addedOn`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Parameter indexes 1 to 10 follow the column order of the INSERT; each nullable field
            // is bound with bindNull when absent, because bindString rejects null and unboxing a
            // null Integer or Long for bindLong would throw.
            @Override
            public void bind(SupportSQLiteStatement statement, MarkedItem value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUrl());
                }
                if (value.getImageUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getImageUrl());
                }
                if (value.getYear() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getYear());
                }
                final Integer _tmp;
                // The state column holds the converter's Integer; when the converter returns null
                // for this value, the column gets NULL.
                _tmp = markStateConverter.toInteger(value.getMarkState());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp);
                }
                if (value.getProducer() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getProducer());
                }
                if (value.getRating() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getRating());
                }
                if (value.getTvdbId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getTvdbId());
                }
                final Long _tmp_1;
                // addedOn holds whatever Long the date converter produces; a null result stores
                // NULL, which the readers below turn back into a null Long before calling toDate.
                _tmp_1 = dateConverter.toTimestamp(value.getDateAdded());
                if (_tmp_1 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_1);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<MarkedItem>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `MarkedItems` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MarkedItem value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
            }
        };
        // Update adapter is created but never kept
        new EntityDeletionOrUpdateAdapter<MarkedItem>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation stop this statement with an error;
                // parameters 1 to 10 carry the new values and parameter 11 locates the row.
                return "UPDATE OR ABORT `MarkedItems` SET `id` = ?,`title` = ?,`url` = ?,`imageUrl` = ?,`year` = ?,`state` = ?,`producer` = ?,`rating` = ?,`tvdb` = ?,`addedOn` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MarkedItem value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUrl());
                }
                if (value.getImageUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getImageUrl());
                }
                if (value.getYear() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getYear());
                }
                final Integer _tmp;
                _tmp = markStateConverter.toInteger(value.getMarkState());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp);
                }
                if (value.getProducer() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getProducer());
                }
                if (value.getRating() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getRating());
                }
                if (value.getTvdbId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getTvdbId());
                }
                final Long _tmp_1;
                _tmp_1 = dateConverter.toTimestamp(value.getDateAdded());
                if (_tmp_1 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_1);
                }
                // Index 11 is the WHERE id, read from the same getId() as index 1, so the
                // statement rewrites the row whose id equals the item's current id.
                if (value.getId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getId());
                }
            }
        };
        this.updateStateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches by url, not id, so every row sharing that url gets the new state; a NULL
                // url matches nothing because == NULL is never true in SQLite.
                final String _query = "update MarkedItems set state = ? where url == ?";
                return _query;
            }
        };
        this.deleteByStateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row in the given state in a single statement.
                final String _query = "delete from MarkedItems where state == ?";
                return _query;
            }
        };
        this.deleteByUrlStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Backs deleteById, which therefore deletes by url rather than by the id column.
                final String _query = "delete from MarkedItems where url == ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(MarkedItem item) {
        // Room's check against running this blocking method from within a suspending (coroutine)
        // transaction context.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(item);
            // setTransactionSuccessful() is reached only if the insert did not throw;
            // endTransaction() in finally then commits, or rolls back when it was skipped.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(MarkedItem item) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle() runs the DELETE for this one item; if no row has its id, nothing is removed
            // and no error is raised.
            this.deleteAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateMarkState(String url, MarkState markState) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateStateStatement.acquire();
        final Integer _tmp;
        // Uses the same converter as the insert adapter, so the stored value matches what
        // getItemsByState binds when it queries.
        _tmp = this.markStateConverter.toInteger(markState);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _tmp);
        }
        if (url == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, url);
        }
        // Both parameters are bound before beginTransaction(). The finally block calls
        // endTransaction() and hands _stmt back to updateStateStatement even when execution throws.
        this.database.beginTransaction();
        try {
            // The returned count of changed rows is ignored, so an update that matches no row is
            // not treated as an error.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateStateStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<MarkedItem>> getItemsByState(final MarkState state) {
        // The query is taken from Room's pool and bound once here; every rerun of the callable
        // below executes it with this same binding.
        final String _sql = "SELECT * FROM MarkedItems WHERE state == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final Integer _tmp;
        _tmp = this.markStateConverter.toInteger(state);
        // A null converted state binds NULL, and since state == NULL is never true in SQLite the
        // LiveData then emits an empty list.
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp);
        }
    // The callable runs when the LiveData becomes active and again each time the MarkedItems table
    // is invalidated; false means it is not wrapped in a transaction.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"MarkedItems"}, false, new Callable<List<MarkedItem>>() {
            @Override
            public List<MarkedItem> call() throws Exception {
                // false skips copying the cursor into memory and null passes no cancellation
                // signal; the cursor is closed in finally even if a column lookup throws.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are looked up by name once per run; a missing column throws here
                    // instead of letting fields be read from the wrong index.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
                    final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfProducer = CursorUtil.getColumnIndexOrThrow(_cursor, "producer");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
                    final int _cursorIndexOfTvdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvdb");
                    final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "addedOn");
                    // Capacity is the row count, and no matching rows give an empty list, never
                    // null.
                    final List<MarkedItem> _result = new ArrayList<MarkedItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final MarkedItem _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final String _tmpImageUrl;
                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        final String _tmpYear;
                        _tmpYear = _cursor.getString(_cursorIndexOfYear);
                        final Integer _tmpState;
                        // isNull is checked first because getInt cannot report NULL, so a stored
                        // NULL state reaches toMarkState as null rather than 0.
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getInt(_cursorIndexOfState);
                        }
                        final MarkState _tmpMarkState;
                        _tmpMarkState = markStateConverter.toMarkState(_tmpState);
                        final String _tmpProducer;
                        _tmpProducer = _cursor.getString(_cursorIndexOfProducer);
                        final String _tmpRating;
                        _tmpRating = _cursor.getString(_cursorIndexOfRating);
                        final String _tmpTvdbId;
                        _tmpTvdbId = _cursor.getString(_cursorIndexOfTvdbId);
                        final Long _tmpDateAdded;
                        // Likewise a NULL addedOn stays a null Long instead of becoming 0 before
                        // toDate.
                        if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                            _tmpDateAdded = null;
                        } else {
                            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                        }
                        final Date _tmpDateAdded1;
                        _tmpDateAdded1 = dateConverter.toDate(_tmpDateAdded);
                        // Arguments follow the MarkedItem constructor order, which must stay in
                        // step with the column lookups above.
                        _item = new MarkedItem(_tmpId,_tmpTitle,_tmpUrl,_tmpImageUrl,_tmpYear,_tmpMarkState,_tmpProducer,_tmpRating,_tmpTvdbId,_tmpDateAdded1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Ties _statement.release() to garbage collection of the callable, not to any single call.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<Integer> countById(final String id) {
        // COUNT(*) returns one row even when nothing matches, so an unknown id yields 0; the null
        // branches cover only an empty cursor or a NULL value.
        final String _sql = "SELECT COUNT(*) FROM MarkedItems WHERE id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Re-evaluated whenever MarkedItems is invalidated, so observers see the count change as
        // rows with this id are inserted or deleted.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"MarkedItems"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Released only here, not after call(), because every rerun of the LiveData executes
            // this same bound statement.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void deleteByState(MarkState state) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByStateStatement.acquire();
        final Integer _tmp;
        // A null converted state binds NULL, which matches no row, so nothing is deleted.
        _tmp = this.markStateConverter.toInteger(state);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _tmp);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction(), so the statement is handed out again only once this
            // transaction has closed.
            this.deleteByStateStatement.release(_stmt);
        }
    }

    @Override
    public void deleteById(String url) {
        this.database.assertNotSuspendingTransaction();
        // Parameters are bound before beginTransaction(). The finally block returns _stmt to
        // deleteByUrlStatement whether or not the delete throws.
        final SupportSQLiteStatement _stmt = this.deleteByUrlStatement.acquire();
        // Binds the url argument, so rows are matched on url; a null url binds NULL and removes
        // nothing.
        if (url == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, url);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByUrlStatement.release(_stmt);
        }
    }
}
