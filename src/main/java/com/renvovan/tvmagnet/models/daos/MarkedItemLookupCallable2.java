package com.renvovan.tvmagnet.models.daos;

import android.database.Cursor;

import com.renvovan.tvmagnet.models.entities.MarkState;
import com.renvovan.tvmagnet.models.entities.MarkedItem;

import java.util.Date;
import java.util.concurrent.Callable;

import k.a.a.a.a;

import l.w.k_2;
import l.w.q.b;

/**
 * Reads at most one MarkedItem from query. daoImpl and query must be assigned before call(), and
 * query must be assigned before finalize().
 */
public class MarkedItemLookupCallable2  implements Callable<MarkedItem>{

    public MarkedItemDao_Impl daoImpl;
    @Override
    public void finalize() {
        query.b();
    }

    public k_2 query;


    @Override
    public MarkedItem call() throws
            Exception{
        // Indexes are resolved by column name, so column order is irrelevant. The finally block
        // closes the cursor whether or not mapping throws.
        final Cursor _cursor=b.a(daoImpl.database,query,false,null);try{final int
                _cursorIndexOfId=a.a(_cursor,"id");final int
                _cursorIndexOfTitle=a.a(_cursor,"title");final int
                _cursorIndexOfUrl=a.a(_cursor,"url");final int
                _cursorIndexOfImageUrl=a.a(_cursor,"imageUrl");final int
                _cursorIndexOfYear=a.a(_cursor,"year");final int
                _cursorIndexOfState=a.a(_cursor,"state");final int
                _cursorIndexOfProducer=a.a(_cursor,"producer");final int
                _cursorIndexOfRating=a.a(_cursor,"rating");final int
                _cursorIndexOfTvdbId=a.a(_cursor,"tvdb");final int
                _cursorIndexOfDateAdded=a.a(_cursor,"addedOn");final MarkedItem _result;
            // Only the first row is mapped and any later rows are ignored. With no rows the result
            // is null.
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
                // A NULL addedOn or state stays null rather than reading as 0, and the dao's
                // converters then decode it.
                _tmpDateAdded= _cursor.getLong(_cursorIndexOfDateAdded);}final Date
                _tmpDateAdded1;_tmpDateAdded1=
                daoImpl.dateConverter.toDate(_tmpDateAdded);_result=new
                MarkedItem(_tmpId,_tmpTitle,_tmpUrl,_tmpImageUrl,_tmpYear,_tmpMarkState,_tmpProducer,_tmpRating,_tmpTvdbId,_tmpDateAdded1);
            }else{
                _result=null;}return _result;
        } finally{_cursor.close();}
    }
}
