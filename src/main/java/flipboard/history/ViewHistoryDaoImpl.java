/*
 * Persists browsing history in the view_history table and reads it back as paged lists, newest
 * first. insert binds each entity's seven fields to an INSERT OR REPLACE statement in a
 * transaction. Two factories build LimitOffsetDataSource instances: one returns every row, the
 * other keeps rows whose title, publisher or domain contains the query text. The valid_item column
 * holds text, so the shared converter serializes the item on write and deserializes it on read,
 * and one database handle serves both paths.
 */
package flipboard.history;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import flipboard.model.FeedItem;
import flipboard.model.ValidItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ViewHistoryDaoImpl implements ViewHistoryDataSource {
  private final RoomDatabase database;

  // Shared by the insert binding and both read paths, so a change to its text format affects rows
  // already stored as well as new ones.
  private final ViewHistoryItemSerializer converter = new ViewHistoryItemSerializer();

  // INSERT OR REPLACE means a second insert with an id already in the table replaces the old row
  // rather than adding one, so re-viewing an item refreshes its time_viewed.
  private final EntityInsertionAdapter<ViewHistoryEntity> insertAdapter;

  public ViewHistoryDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ViewHistoryEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `view_history` (`id`,`time_viewed`,`valid_item`,`title`,`publisher_name`,`domain_name`,`item_type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewHistoryEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getTimeViewed());
        final String _tmp;
        _tmp = converter.serialize(value.getValidItem());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getPublisherName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPublisherName());
        }
        if (value.getDomainName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDomainName());
        }
        if (value.getItemType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getItemType());
        }
      }
    };
  }

  // Returns an empty list because the converter is created directly in this class rather than
  // supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(ViewHistoryEntity historyItem) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in the
    // finally block rolls the write back.
    try {
      long _result = insertAdapter.insertAndReturnId(historyItem);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, ViewHistoryEntity> createDataSourceFactory(String query) {
    // Each field is tested with LIKE '%' || ? || '%', a substring match that is case-insensitive
    // for ASCII in SQLite. For example "news" matches the title "Tech News Daily". An empty query
    // gives '%%', which matches any non-null field, so only rows whose three fields are all null
    // are left out.
    final String _sql = "select * from view_history where (title like '%' || ? || '%' OR publisher_name like '%' || ? || '%' OR domain_name like '%' || ? || '%')  order by time_viewed desc";
    // One statement is acquired here and shared by every data source the returned factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // The same query is bound to all three placeholders. A null query makes every pattern NULL, so
    // no LIKE is true and no rows are returned.
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, ViewHistoryEntity>() {
      @Override
      public LimitOffsetDataSource<ViewHistoryEntity> create() {
        // The view_history table name ties each source to invalidation, so the paged list reloads
        // when that table changes.
        return new LimitOffsetDataSource<ViewHistoryEntity>(database, _statement, false, true, "view_history") {
          @Override
          protected List<ViewHistoryEntity> convertRows(Cursor cursor) {
            // Columns are looked up by name and throw if missing, so a renamed column in the
            // SELECT fails here rather than reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTimeViewed = CursorUtil.getColumnIndexOrThrow(cursor, "time_viewed");
            final int _cursorIndexOfValidItem = CursorUtil.getColumnIndexOrThrow(cursor, "valid_item");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(cursor, "publisher_name");
            final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(cursor, "domain_name");
            final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(cursor, "item_type");
            // Sized to the cursor's row count, which is the current page of the LIMIT/OFFSET
            // query.
            final List<ViewHistoryEntity> _result = new ArrayList<ViewHistoryEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ViewHistoryEntity _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final long _tmpTimeViewed;
              // Read without a null check because time_viewed is NOT NULL in the schema.
              _tmpTimeViewed = cursor.getLong(_cursorIndexOfTimeViewed);
              final ValidItem<FeedItem> _tmpValidItem;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfValidItem)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfValidItem);
              }
              // Called even when the column is null, so the converter receives null in that case.
              _tmpValidItem = converter.deserialize(_tmp);
              final String _tmpTitle;
              if (cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpPublisherName;
              if (cursor.isNull(_cursorIndexOfPublisherName)) {
                _tmpPublisherName = null;
              } else {
                _tmpPublisherName = cursor.getString(_cursorIndexOfPublisherName);
              }
              final String _tmpDomainName;
              if (cursor.isNull(_cursorIndexOfDomainName)) {
                _tmpDomainName = null;
              } else {
                _tmpDomainName = cursor.getString(_cursorIndexOfDomainName);
              }
              final String _tmpItemType;
              if (cursor.isNull(_cursorIndexOfItemType)) {
                _tmpItemType = null;
              } else {
                _tmpItemType = cursor.getString(_cursorIndexOfItemType);
              }
              // Argument order must match the ViewHistoryEntity constructor.
              _item = new ViewHistoryEntity(_tmpId,_tmpTimeViewed,_tmpValidItem,_tmpTitle,_tmpPublisherName,_tmpDomainName,_tmpItemType);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ViewHistoryEntity> createFactory() {
    // Same row mapping as the filtered factory, but with no arguments, so every row is paged
    // newest first.
    final String _sql = "select * from view_history order by time_viewed desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ViewHistoryEntity>() {
      @Override
      public LimitOffsetDataSource<ViewHistoryEntity> create() {
        return new LimitOffsetDataSource<ViewHistoryEntity>(database, _statement, false, true, "view_history") {
          @Override
          protected List<ViewHistoryEntity> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTimeViewed = CursorUtil.getColumnIndexOrThrow(cursor, "time_viewed");
            final int _cursorIndexOfValidItem = CursorUtil.getColumnIndexOrThrow(cursor, "valid_item");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(cursor, "publisher_name");
            final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(cursor, "domain_name");
            final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(cursor, "item_type");
            final List<ViewHistoryEntity> _result = new ArrayList<ViewHistoryEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ViewHistoryEntity _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final long _tmpTimeViewed;
              _tmpTimeViewed = cursor.getLong(_cursorIndexOfTimeViewed);
              final ValidItem<FeedItem> _tmpValidItem;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfValidItem)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfValidItem);
              }
              _tmpValidItem = converter.deserialize(_tmp);
              final String _tmpTitle;
              if (cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpPublisherName;
              if (cursor.isNull(_cursorIndexOfPublisherName)) {
                _tmpPublisherName = null;
              } else {
                _tmpPublisherName = cursor.getString(_cursorIndexOfPublisherName);
              }
              final String _tmpDomainName;
              if (cursor.isNull(_cursorIndexOfDomainName)) {
                _tmpDomainName = null;
              } else {
                _tmpDomainName = cursor.getString(_cursorIndexOfDomainName);
              }
              final String _tmpItemType;
              if (cursor.isNull(_cursorIndexOfItemType)) {
                _tmpItemType = null;
              } else {
                _tmpItemType = cursor.getString(_cursorIndexOfItemType);
              }
              _item = new ViewHistoryEntity(_tmpId,_tmpTimeViewed,_tmpValidItem,_tmpTitle,_tmpPublisherName,_tmpDomainName,_tmpItemType);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
