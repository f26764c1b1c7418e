/*
 * Reads and writes rows of the DocumentType table through Room, mapping each row to a
 * DocumentSortKey whose id, sortName and folder flag are stored in the id, typeName and isSystem
 * columns. Writes go through prebuilt insert and update adapters, and each write runs inside its
 * own transaction. One-shot lookups run on the calling thread and release their statement at once.
 * The observing methods instead wrap a query in LiveData that re-runs whenever the watched tables
 * change. observeWithAttributes also gathers matching DocumentAttribute rows through
 * loadAttributes, which groups them by documentTypeId into lists keyed by type id.
 */
package app.document;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import app.document2.DocumentAttribute;
import app.document2.DocumentSortKey;
import app.documents2.DocumentTypeWithAttributes;

public final class DocumentTypeRoomDao implements DocumentTypeDao {
    /**
     * Database that every query, adapter and invalidation tracker in this class runs against.
     */
    private final RoomDatabase db;

    /**
     * Binds a DocumentSortKey to the three-parameter INSERT OR IGNORE statement built in the
     * constructor.
     */
    private final EntityInsertionAdapter<DocumentSortKey> insertionAdapter;

    /**
     * Binds a DocumentSortKey to the UPDATE statement, with the id bound a second time for the
     * WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<DocumentSortKey> updateAdapter;

    /**
     * Reusable statement that deletes every DocumentType row.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public DocumentTypeRoomDao(final RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<DocumentSortKey>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final DocumentSortKey entity) {
                // Parameter order must match the column list in createQuery: id, then typeName,
                // then isSystem. Null strings are bound as SQL NULL instead of passed to
                // bindString.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getSortName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSortName());
                }
                // SQLite has no boolean type, so the folder flag is stored in isSystem as 1 or 0.
                final int _tmp = entity.isFolder() ? 1 : 0;
                statement.bindLong(3, _tmp);
            }

            @Override
            public String createQuery() {
                // With OR IGNORE, a row that breaks a table constraint, such as a repeated key, is
                // skipped without an error and the existing row is kept.
                return "INSERT OR IGNORE INTO `DocumentType` (`id`,`typeName`,`isSystem`) VALUES (?,?,?)";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DocumentSortKey>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final DocumentSortKey entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getSortName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSortName());
                }
                final int _tmp = entity.isFolder() ? 1 : 0;
                statement.bindLong(3, _tmp);
                // Parameter 4 is the WHERE id. It is the same id bound in the SET, so the row is
                // found by its current id and the id itself does not change.
                if (entity.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement. An id with
                // no matching row updates nothing and raises no error.
                return "UPDATE OR ABORT `DocumentType` SET `id` = ?,`typeName` = ?,`isSystem` = ? WHERE `id` = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM DocumentType";
                return _query;
            }
        };
    }

    /**
     * Fills each list in the map with the DocumentAttribute rows whose documentTypeId equals that
     * list's key; keys with no attributes keep their lists unchanged. The lists are filled in
     * place, so callers read the results from the same map they passed in.
     */
    private void loadAttributes(final ArrayMap<String, ArrayList<DocumentAttribute>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches of 999 bound parameters each.
        if (_map.size() > 999) {
            ArrayMap<String, ArrayList<DocumentAttribute>> _tmpInnerMap = new ArrayMap<String, ArrayList<DocumentAttribute>>(999);
            int _tmpIndex = 0;
            int _limit = 0;
            final int _limit_1 = _map.size();
            while (_tmpIndex < _limit_1) {
                _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex));
                _tmpIndex++;
                _limit++;
                if (_limit == 999) {
                    loadAttributes(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<DocumentAttribute>>(999);
                    _limit = 0;
                }
            }
            if (_limit > 0) {
                loadAttributes(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`documentTypeId`,`name`,`dataType`,`length`,`rows` FROM `DocumentAttribute` WHERE `documentTypeId` IN (");
        final int _inputSize = __mapKeySet.size();
        // One placeholder per key, so three keys give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in key-set order starting at index 1, matching the placeholder positions.
        for (final String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "documentTypeId");
            // Without a documentTypeId column the rows can't be grouped, so every list is left as
            // it was.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // The dataType, length and rows columns are read into the attribute's order, rank and
            // weight values.
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "rows");
            while (_cursor.moveToNext()) {
                // A row whose type id is not a key in the map is skipped.
                final ArrayList<DocumentAttribute> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final DocumentAttribute _item_1;
                    final String _tmpId;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    } else {
                        _tmpId = null;
                    }
                    final String _tmpDocumentTypeId;
                    if (!_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
                        _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
                    } else {
                        _tmpDocumentTypeId = null;
                    }
                    // id and documentTypeId go to the constructor; the remaining columns are set
                    // afterwards.
                    _item_1 = new DocumentAttribute(_tmpId, _tmpDocumentTypeId);
                    final String _tmpName;
                    if (!_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    } else {
                        _tmpName = null;
                    }
                    _item_1.setName(_tmpName);
                    final int _tmpOrder;
                    _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                    _item_1.setOrder(_tmpOrder);
                    final int _tmpRank;
                    _tmpRank = _cursor.getInt(_cursorIndexOfRank);
                    _item_1.setRank(_tmpRank);
                    final int _tmpWeight;
                    _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                    _item_1.setWeight(_tmpWeight);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Closing in finally frees the cursor even when a column lookup throws.
            _cursor.close();
        }
    }

    /**
     * This DAO needs no type converters, so an empty list is returned.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<DocumentSortKey> observeById(final String id) {
        // A null id is bound as NULL, and id = NULL matches no row, so the LiveData then emits
        // null.
        final String _sql = "SELECT * FROM DocumentType WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // The callable re-runs each time the DocumentType table is invalidated, so the LiveData
        // emits a fresh value after every change to that table.
        return db.getInvalidationTracker().createLiveData(new String[] {"DocumentType"}, false, new Callable<DocumentSortKey>() {
            @Override
            public DocumentSortKey call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
                    final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystem");
                    final DocumentSortKey _result;
                    // Only the first row is read, and an id with no match yields null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        } else {
                            _tmpId = null;
                        }
                        _result = new DocumentSortKey(_tmpId);
                        final String _tmpTypeName;
                        if (!_cursor.isNull(_cursorIndexOfTypeName)) {
                            _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                        } else {
                            _tmpTypeName = null;
                        }
                        _result.setSortName(_tmpTypeName);
                        final boolean _tmpIsSystem;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsSystem);
                        // Any nonzero isSystem value reads as true.
                        _tmpIsSystem = _tmp != 0;
                        _result.setFolder(_tmpIsSystem);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The same statement is reused on every re-run of call, so it is released only
                // when this callable is garbage-collected.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<DocumentSortKey> observeDefault() {
        // Rows with isSystem set come first, ties are broken by typeName, and only the first row
        // is kept. For example, system rows "B" and "A" plus a non-system row "0" yield "A". An
        // empty table yields null.
        final String _sql = "SELECT * FROM DocumentType ORDER BY isSystem DESC, typeName LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return db.getInvalidationTracker().createLiveData(new String[] {"DocumentType"}, false, new Callable<DocumentSortKey>() {
            @Override
            public DocumentSortKey call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
                    final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystem");
                    final DocumentSortKey _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        } else {
                            _tmpId = null;
                        }
                        _result = new DocumentSortKey(_tmpId);
                        final String _tmpTypeName;
                        if (!_cursor.isNull(_cursorIndexOfTypeName)) {
                            _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                        } else {
                            _tmpTypeName = null;
                        }
                        _result.setSortName(_tmpTypeName);
                        final boolean _tmpIsSystem;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsSystem);
                        _tmpIsSystem = _tmp != 0;
                        _result.setFolder(_tmpIsSystem);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public DocumentSortKey findById(final String id) {
        final String _sql = "SELECT * FROM DocumentType WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Room checks that the caller is not inside a suspending transaction before this blocking
        // query runs on the calling thread.
        db.assertNotSuspendingTransaction();
        final DocumentSortKey _result;
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
            final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystem");
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                } else {
                    _tmpId = null;
                }
                _result = new DocumentSortKey(_tmpId);
                final String _tmpTypeName;
                if (!_cursor.isNull(_cursorIndexOfTypeName)) {
                    _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                } else {
                    _tmpTypeName = null;
                }
                _result.setSortName(_tmpTypeName);
                final boolean _tmpIsSystem;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSystem);
                _tmpIsSystem = _tmp != 0;
                _result.setFolder(_tmpIsSystem);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            // Unlike the LiveData queries, this statement serves a single call, so it is released
            // right after the cursor closes.
            _statement.release();
        }
        return _result;
    }

    @Override
    public void insert(final DocumentSortKey obj) {
        db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        db.beginTransaction();
        try {
            insertionAdapter.insert(obj);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(final DocumentSortKey obj) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // handle binds this one entity and executes the UPDATE.
            updateAdapter.handle(obj);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public LiveData<DocumentTypeWithAttributes> observeWithAttributes(final String id) {
        // Only the DocumentType row is selected here; its attributes come from a second query in
        // loadAttributes.
        final String _sql = "SELECT * FROM DocumentType WHERE DocumentType.id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Both tables are watched, so a change to either the type or its attributes re-emits the
        // combined value.
        return db.getInvalidationTracker().createLiveData(new String[] {"DocumentAttribute", "DocumentType"}, false, new Callable<DocumentTypeWithAttributes>() {
            @Override
            public DocumentTypeWithAttributes call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, true, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
                    final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystem");
                    final ArrayMap<String, ArrayList<DocumentAttribute>> _collectionAttrs = new ArrayMap<String, ArrayList<DocumentAttribute>>();
                    // First pass: each returned type id becomes a map key with an empty list, so
                    // loadAttributes knows which ids to fetch.
                    while (_cursor.moveToNext()) {
                        final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                        ArrayList<DocumentAttribute> _tmpAttrsCollection = _collectionAttrs.get(_tmpKey);
                        if (_tmpAttrsCollection == null) {
                            _tmpAttrsCollection = new ArrayList<DocumentAttribute>();
                            _collectionAttrs.put(_tmpKey, _tmpAttrsCollection);
                        }
                    }
                    // Rewinds the cursor before the second pass, which reads the type itself.
                    _cursor.moveToPosition(-1);
                    loadAttributes(_collectionAttrs);
                    final DocumentTypeWithAttributes _result;
                    if (_cursor.moveToFirst()) {
                        final DocumentSortKey _tmpType;
                        // The type object is built only if at least one of its columns is
                        // non-null; otherwise the result wraps a null type.
                        if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfTypeName) || !_cursor.isNull(_cursorIndexOfIsSystem)) {
                            final String _tmpId;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                            } else {
                                _tmpId = null;
                            }
                            _tmpType = new DocumentSortKey(_tmpId);
                            final String _tmpTypeName;
                            if (!_cursor.isNull(_cursorIndexOfTypeName)) {
                                _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                            } else {
                                _tmpTypeName = null;
                            }
                            _tmpType.setSortName(_tmpTypeName);
                            final boolean _tmpIsSystem;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsSystem);
                            _tmpIsSystem = _tmp != 0;
                            _tmpType.setFolder(_tmpIsSystem);
                        } else {
                            _tmpType = null;
                        }
                        final ArrayList<DocumentAttribute> _tmpAttrsCollection_1;
                        final String _tmpKey_1;
                        // Looks up the attributes gathered for this row's id. A missing entry
                        // becomes an empty list, so the result always carries a list.
                        _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpAttrsCollection_1 = _collectionAttrs.get(_tmpKey_1);
                        final ArrayList<DocumentAttribute> _tmpAttrs;
                        if (_tmpAttrsCollection_1 != null) {
                            _tmpAttrs = _tmpAttrsCollection_1;
                        } else {
                            _tmpAttrs = new ArrayList<DocumentAttribute>();
                        }
                        _result = new DocumentTypeWithAttributes(_tmpType);
                        _result.setAttributes(_tmpAttrs);
                    } else {
                        // When no row matches, the result is null rather than an empty wrapper.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<DocumentSortKey>> getAll() {
        // The query has no ORDER BY, so rows come back in no set order.
        final String _sql = "SELECT * FROM DocumentType";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return db.getInvalidationTracker().createLiveData(new String[] {"DocumentType"}, false, new Callable<List<DocumentSortKey>>() {
            @Override
            public List<DocumentSortKey> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
                    final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystem");
                    // The list is pre-sized to the row count. An empty table gives an empty list,
                    // not null.
                    final List<DocumentSortKey> _result = new ArrayList<DocumentSortKey>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DocumentSortKey _item;
                        final String _tmpId;
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        } else {
                            _tmpId = null;
                        }
                        _item = new DocumentSortKey(_tmpId);
                        final String _tmpTypeName;
                        if (!_cursor.isNull(_cursorIndexOfTypeName)) {
                            _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                        } else {
                            _tmpTypeName = null;
                        }
                        _item.setSortName(_tmpTypeName);
                        final boolean _tmpIsSystem;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsSystem);
                        _tmpIsSystem = _tmp != 0;
                        _item.setFolder(_tmpIsSystem);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
