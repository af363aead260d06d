/*
 * Maps the first row of a bound query to a single MarkedItem, or returns null when the query
 * yields no rows, using the database and converters of a MarkedItemDao_Impl. daoImpl and query are
 * public fields the caller assigns before call(); each call opens and closes one cursor, and query
 * returns to Room's pool only in finalize().
 */
package com.renvovan.tvmagnet.models.daos;

import android.database.Cursor;

import com.renvovan.tvmagnet.models.entities.MarkState;
import com.renvovan.tvmagnet.models.entities.MarkedItem;

import java.util.Date;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public class MarkedItemLookupCallable implements Callable<MarkedItem>
{
  /**
   * call() reads its database and converters, so this field must be non-null before call() runs.
   */
  public MarkedItemDao_Impl daoImpl;
    /**
     * The query is released here, on collection, so it stays bound for every call(); query must be
     * assigned by then.
     */
    @Override
    public void finalize() {
        query.release();
    }

    public RoomSQLiteQuery query;

    @Override
    public MarkedItem call() throws
    Exception{
        // Column indexes are resolved before checking for rows, so a missing column throws even
        // when the result would be empty.
        final Cursor _cursor=DBUtil.query(daoImpl.database,query,false,null);try{final int
        _cursorIndexOfId=CursorUtil.getColumnIndexOrThrow(_cursor,"id");final int
                _cursorIndexOfTitle=CursorUtil.getColumnIndexOrThrow(_cursor,"title");final int
                _cursorIndexOfUrl=CursorUtil.getColumnIndexOrThrow(_cursor,"url");final int
                _cursorIndexOfImageUrl=CursorUtil.getColumnIndexOrThrow(_cursor,"imageUrl");final int
                _cursorIndexOfYear=CursorUtil.getColumnIndexOrThrow(_cursor,"year");final int
                _cursorIndexOfState=CursorUtil.getColumnIndexOrThrow(_cursor,"state");final int
                _cursorIndexOfProducer=CursorUtil.getColumnIndexOrThrow(_cursor,"producer");final int
                _cursorIndexOfRating=CursorUtil.getColumnIndexOrThrow(_cursor,"rating");final int
                _cursorIndexOfTvdbId=CursorUtil.getColumnIndexOrThrow(_cursor,"tvdb");final int
                _cursorIndexOfDateAdded=CursorUtil.getColumnIndexOrThrow(_cursor,"addedOn");final MarkedItem _result;
            // Only the first row is read; any further rows the query returns are ignored.
            if(_cursor.moveToFirst()){
                final String _tmpId;_tmpId= _cursor.getString(_cursorIndexOfId);final String _tmpTitle;
                _tmpTitle= _cursor.getString(_cursorIndexOfTitle);final String _tmpUrl;
                _tmpUrl= _cursor.getString(_cursorIndexOfUrl);final String _tmpImageUrl;_tmpImageUrl= _cursor.getString(_cursorIndexOfImageUrl);final
                String _tmpYear;_tmpYear= _cursor.getString(_cursorIndexOfYear);final Integer
                _tmpState;if(_cursor.isNull(_cursorIndexOfState)){_tmpState=null;}else{_tmpState=
                _cursor.getInt(_cursorIndexOfState);}final MarkState _tmpMarkState;_tmpMarkState=
                daoImpl.markStateConverter.toMarkState(_tmpState);final String _tmpProducer;_tmpProducer=
                _cursor.getString(_cursorIndexOfProducer);final String _tmpRating;_tmpRating= _cursor.getString(_cursorIndexOfRating);final
                String _tmpTvdbId;_tmpTvdbId= _cursor.getString(_cursorIndexOfTvdbId);final Long
                _tmpDateAdded;if(_cursor.isNull(_cursorIndexOfDateAdded)){_tmpDateAdded=null;}else{
                // A NULL addedOn stays a null Long for toDate instead of becoming 0, as with the
                // state column above.
                _tmpDateAdded= _cursor.getLong(_cursorIndexOfDateAdded);}final Date
                _tmpDateAdded1;_tmpDateAdded1=
                daoImpl.dateConverter.toDate(_tmpDateAdded);_result=new
                MarkedItem(_tmpId,_tmpTitle,_tmpUrl,_tmpImageUrl,_tmpYear,_tmpMarkState,_tmpProducer,_tmpRating,_tmpTvdbId,_tmpDateAdded1);
                       }else{
                       // An empty result gives null, which callers must handle; the cursor is
                       // still closed by finally.
                       _result=null;}return _result;
                               } finally{_cursor.close();}
    }
}
