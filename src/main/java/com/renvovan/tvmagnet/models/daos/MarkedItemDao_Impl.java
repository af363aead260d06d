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

import l.w.b;
import l.w.c;
import l.w.i_2;
import l.w.k_2;
import l.w.n_2;
import l.y.a.f;

/**
 * Data access for the MarkedItems table. Every statement binds parameters by 1-based position, in
 * the order of the `?` placeholders in its SQL. A null field always takes the one-argument form of
 * the bind call.
 */
public final class MarkedItemDao_Impl implements MarkedItemDao {
    public final i_2 database;

    public final c<MarkedItem> insertAdapter;

    public final b<MarkedItem> deleteAdapter;

    /**
     * The same converter instances encode values on write and decode them on read. The stored
     * integer and timestamp forms therefore round-trip through one mapping.
     */
    public final MarkStateConverter markStateConverter = new MarkStateConverter();

    public final DateTypeConverter dateConverter = new DateTypeConverter();

    public final n_2 updateStateStatement;

    public final n_2 deleteByStateStatement;

    public final n_2 deleteByUrlStatement;

    public MarkedItemDao_Impl(i_2 database) {
        this.database = database;
        this.insertAdapter = new c<MarkedItem>(database) {
            @Override
            public String d() {
                // INSERT OR REPLACE makes a row that collides under a uniqueness constraint
                // replace the stored row rather than fail. This column list fixes positions 1 to
                // 10 for the binder below.
                return "INSERT OR REPLACE INTO `MarkedItems` (`id`,`title`,`url`,`imageUrl`,`year`,`state`,`producer`,`rating`,`tvdb`,`addedOn`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f statement, MarkedItem value) {
                if (value.getId2() == null) {
                    statement.a(1);
                } else {
                    statement.a(1, value.getId2());
                }
                if (value.getTitle() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    statement.a(3);
                } else {
                    statement.a(3, value.getUrl());
                }
                if (value.getImageUrl() == null) {
                    statement.a(4);
                } else {
                    statement.a(4, value.getImageUrl());
                }
                if (value.getYear() == null) {
                    statement.a(5);
                } else {
                    statement.a(5, value.getYear());
                }
                final Integer _tmp;
                // state is stored as the converter's integer. If the converter yields null, the
                // column gets NULL.
                _tmp = markStateConverter.toInteger(value.getMarkState());
                if (_tmp == null) {
                    statement.a(6);
                } else {
                    statement.a(6, _tmp);
                }
                if (value.getProducer() == null) {
                    statement.a(7);
                } else {
                    statement.a(7, value.getProducer());
                }
                if (value.getRating() == null) {
                    statement.a(8);
                } else {
                    statement.a(8, value.getRating());
                }
                if (value.getTvdbId() == null) {
                    statement.a(9);
                } else {
                    statement.a(9, value.getTvdbId());
                }
                final Long _tmp_1;
                // addedOn is stored as a long timestamp. A null from the converter stores NULL.
                _tmp_1 = dateConverter.toTimestamp(value.getDateAdded());
                if (_tmp_1 == null) {
                    statement.a(10);
                } else {
                    statement.a(10, _tmp_1);
                }
            }
        };
        this.deleteAdapter = new b<MarkedItem>(database) {
            @Override
            public String d() {
                // Only id is matched, so the other fields of the passed item play no part.
                return "DELETE FROM `MarkedItems` WHERE `id` = ?";
            }

            @Override
            public void a(f statement, MarkedItem value) {
                // A null id binds NULL. `id = NULL` is never true in SQL, so no row matches.
                if (value.getId2() == null) {
                    statement.a(1);
                } else {
                    statement.a(1, value.getId2());
                }
            }
        };
        // Update adapter is created but never kept
        new b<MarkedItem>(database) {
            @Override
            public String d() {
                return "UPDATE OR ABORT `MarkedItems` SET `id` = ?,`title` = ?,`url` = ?,`imageUrl` = ?,`year` = ?,`state` = ?,`producer` = ?,`rating` = ?,`tvdb` = ?,`addedOn` = ? WHERE `id` = ?";
            }

            @Override
            public void a(f statement, MarkedItem value) {
                if (value.getId2() == null) {
                    statement.a(1);
                } else {
                    statement.a(1, value.getId2());
                }
                if (value.getTitle() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    statement.a(3);
                } else {
                    statement.a(3, value.getUrl());
                }
                if (value.getImageUrl() == null) {
                    statement.a(4);
                } else {
                    statement.a(4, value.getImageUrl());
                }
                if (value.getYear() == null) {
                    statement.a(5);
                } else {
                    statement.a(5, value.getYear());
                }
                final Integer _tmp;
                _tmp = markStateConverter.toInteger(value.getMarkState());
                if (_tmp == null) {
                    statement.a(6);
                } else {
                    statement.a(6, _tmp);
                }
                if (value.getProducer() == null) {
                    statement.a(7);
                } else {
                    statement.a(7, value.getProducer());
                }
                if (value.getRating() == null) {
                    statement.a(8);
                } else {
                    statement.a(8, value.getRating());
                }
                if (value.getTvdbId() == null) {
                    statement.a(9);
                } else {
                    statement.a(9, value.getTvdbId());
                }
                final Long _tmp_1;
                _tmp_1 = dateConverter.toTimestamp(value.getDateAdded());
                if (_tmp_1 == null) {
                    statement.a(10);
                } else {
                    statement.a(10, _tmp_1);
                }
                if (value.getId2() == null) {
                    statement.a(11);
                } else {
                    statement.a(11, value.getId2());
                }
            }
        };
        this.updateStateStatement = new n_2(database) {
            @Override
            public String d() {
                // Every row with this url is updated, which may be none or several.
                final String _query = "update MarkedItems set state = ? where url == ?";
                return _query;
            }
        };
        this.deleteByStateStatement = new n_2(database) {
            @Override
            public String d() {
                // A NULL state binds NULL, and `state == NULL` matches nothing, so no row is
                // deleted.
                final String _query = "delete from MarkedItems where state == ?";
                return _query;
            }
        };
        this.deleteByUrlStatement = new n_2(database) {
            @Override
            public String d() {
                final String _query = "delete from MarkedItems where url == ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(MarkedItem item) {
        this.database.b();
        this.database.c();
        try {
            this.deleteAdapter.a(item);
            this.database.m();
        } finally {
            this.database.e();
        }
    }

    @Override
    public void delete(MarkedItem item) {
        this.database.b();
        this.database.c();
        try {
            this.insertAdapter.a(item);
            this.database.m();
        } finally {
            this.database.e();
        }
    }

    @Override
    public void updateMarkState(String url, MarkState markState) {
        this.database.b();
        final f _stmt = this.updateStateStatement.a();
        final Integer _tmp;
        _tmp = this.markStateConverter.toInteger(markState);
        if (_tmp == null) {
            _stmt.a(1);
        } else {
            _stmt.a(1, _tmp);
        }
        if (url == null) {
            _stmt.a(2);
        } else {
            _stmt.a(2, url);
        }
        // Both parameters are bound before database.c(). The finally block calls database.e() and
        // hands _stmt back to updateStateStatement even when execution throws.
        this.database.c();
        try {
            ((l.y.a.g.f) _stmt).a();
            this.database.m();
        } finally {
            this.database.e();
            this.updateStateStatement.a(_stmt);
        }
    }

    /**
     * The state parameter is bound once, here, and stays fixed for the returned LiveData. Each run
     * of the callable opens its own cursor and closes it in finally.
     */
    @Override
    public LiveData<List<MarkedItem>> getItemsByState(final MarkState state) {
        final String _sql = "SELECT * FROM MarkedItems WHERE state == ?";
        final k_2 _statement = k_2.a(_sql, 1);
        final Integer _tmp;
        _tmp = this.markStateConverter.toInteger(state);
        if (_tmp == null) {
            _statement.a(1);
        } else {
            _statement.a(1, _tmp);
        }
    return this.database.g().a(new String[]{"MarkedItems"}, false, new Callable<List<MarkedItem>>() {
            @Override
            public List<MarkedItem> call() throws Exception {
                final Cursor _cursor = l.w.q.b.a(database, _statement, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter to the mapping below.
                    final int _cursorIndexOfId = k.a.a.a.a.a(_cursor, "id");
                    final int _cursorIndexOfTitle = k.a.a.a.a.a(_cursor, "title");
                    final int _cursorIndexOfUrl = k.a.a.a.a.a(_cursor, "url");
                    final int _cursorIndexOfImageUrl = k.a.a.a.a.a(_cursor, "imageUrl");
                    final int _cursorIndexOfYear = k.a.a.a.a.a(_cursor, "year");
                    final int _cursorIndexOfState = k.a.a.a.a.a(_cursor, "state");
                    final int _cursorIndexOfProducer = k.a.a.a.a.a(_cursor, "producer");
                    final int _cursorIndexOfRating = k.a.a.a.a.a(_cursor, "rating");
                    final int _cursorIndexOfTvdbId = k.a.a.a.a.a(_cursor, "tvdb");
                    final int _cursorIndexOfDateAdded = k.a.a.a.a.a(_cursor, "addedOn");
                    // The list is presized to the row count. No matching rows gives an empty list,
                    // never null.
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
                        // getInt cannot report NULL, so this check keeps a missing state apart
                        // from 0 before conversion.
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
                        // As with state, a NULL addedOn stays null rather than being read as 0L.
                        if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                            _tmpDateAdded = null;
                        } else {
                            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                        }
                        final Date _tmpDateAdded1;
                        _tmpDateAdded1 = dateConverter.toDate(_tmpDateAdded);
                        _item = new MarkedItem(_tmpId,_tmpTitle,_tmpUrl,_tmpImageUrl,_tmpYear,_tmpMarkState,_tmpProducer,_tmpRating,_tmpTvdbId,_tmpDateAdded1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Ties _statement.b() to garbage collection of the callable, not to any single call.
            @Override
            public void finalize() {
                _statement.b();
            }
        });
    }

    /**
     * Yields the number of rows whose id equals the argument, 0 when there are none. A null id
     * binds NULL and so counts 0.
     */
    @Override
    public LiveData<Integer> getMarkStateById(final String id) {
        final String _sql = "SELECT COUNT(*) FROM MarkedItems WHERE id == ?";
        final k_2 _statement = k_2.a(_sql, 1);
        if (id == null) {
            _statement.a(1);
        } else {
            _statement.a(1, id);
        }
        return this.database.g().a(new String[]{"MarkedItems"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = l.w.q.b.a(database, _statement, false, null);
                try {
                    final Integer _result;
                    // COUNT(*) always returns exactly one non-null row, so in practice the result
                    // is an integer of 0 or more.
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

            @Override
            public void finalize() {
                _statement.b();
            }
        });
    }

    /**
     * Removes every row with the given state. If the converter yields null, nothing is removed.
     */
    @Override
    public void deleteByState(MarkState state) {
        this.database.b();
        final f _stmt = this.deleteByStateStatement.a();
        final Integer _tmp;
        _tmp = this.markStateConverter.toInteger(state);
        if (_tmp == null) {
            _stmt.a(1);
        } else {
            _stmt.a(1, _tmp);
        }
        this.database.c();
        try {
            ((l.y.a.g.f) _stmt).a();
            this.database.m();
        } finally {
            this.database.e();
            this.deleteByStateStatement.a(_stmt);
        }
    }

    /**
     * The parameter is bound to the url column, so every row whose url equals it is removed. A
     * null url removes nothing.
     */
    @Override
    public void deleteById(String url) {
        this.database.b();
        // Parameters are bound before database.c(). The finally block returns _stmt to
        // deleteByUrlStatement whether or not the delete throws.
        final f _stmt = this.deleteByUrlStatement.a();
        if (url == null) {
            _stmt.a(1);
        } else {
            _stmt.a(1, url);
        }
        this.database.c();
        try {
            ((l.y.a.g.f) _stmt).a();
            this.database.m();
        } finally {
            this.database.e();
            this.deleteByUrlStatement.a(_stmt);
        }
    }
}
