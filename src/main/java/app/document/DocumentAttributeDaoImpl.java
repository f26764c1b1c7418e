/*
 * Maps the DocumentAttribute and DocumentAttributeValue tables to and from objects through Room.
 * The constructor builds one adapter per kind of write, and each adapter pairs an SQL string with
 * a bind method. Each write method makes one adapter call inside a begin/setSuccessful/end
 * transaction, so a thrown error leaves nothing committed. Reads bind their arguments to a pooled
 * RoomSQLiteQuery, copy each cursor row into an entity by column name, and close the cursor and
 * release the statement in finally. One read returns LiveData that reruns its join whenever either
 * table changes.
 */
package app.document;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.document2.DocumentAttribute;
import app.document2.DocumentAttributeValue;
import app.documents2.DocumentAttributeWithValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every query below binds parameters by 1-based position. The binding order in each bind method must
 * match the column and placeholder order of the SQL string returned by the paired createQuery method.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentAttributeDaoImpl implements DocumentAttributeDao {
    // Every adapter compiles its statement against this database, and every read and write method
    // runs through it.
    private final RoomDatabase database;

    // Writes with INSERT OR IGNORE, so a row whose key already exists stays as it is and no error
    // is raised.
    private final EntityInsertionAdapter<DocumentAttribute> insertionAdapterOfDocumentAttribute;

    // Writes with INSERT OR ABORT, so a constraint violation throws, insertValue never marks its
    // transaction successful, and the write is rolled back.
    private final EntityInsertionAdapter<DocumentAttributeValue> insertionAdapterOfDocumentAttributeValue;

    // Deletes by the documentId and documentAttributeId pair only; the other fields of the passed
    // value play no part in which row goes.
    private final EntityDeletionOrUpdateAdapter<DocumentAttributeValue> deletionAdapterOfDocumentAttributeValue;

    // Rewrites all six columns of the row that matches the entity's own id and documentTypeId; if
    // no row matches, nothing changes and no error is raised.
    private final EntityDeletionOrUpdateAdapter<DocumentAttribute> updateAdapterOfDocumentAttribute;

    // Rewrites all four columns of the value row that matches the entity's documentId and
    // documentAttributeId; if no row matches, nothing changes.
    private final EntityDeletionOrUpdateAdapter<DocumentAttributeValue> updateAdapterOfDocumentAttributeValue;

    // Only stores the database and builds the adapters; no SQL runs in this constructor.
    public DocumentAttributeDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapterOfDocumentAttribute = new EntityInsertionAdapter<DocumentAttribute>(__db) {
            @Override
            public String createQuery() {
                // Six placeholders are filled by bind below; the values from getOrder, getRank and
                // getWeight go into the dataType, length and rows columns in that order.
                return "INSERT OR IGNORE INTO `DocumentAttribute` (`id`,`documentTypeId`,`name`,`dataType`,`length`,`rows`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DocumentAttribute entity) {
                // A null string is bound as SQL NULL instead of being passed to bindString; every
                // nullable string field here follows the same pattern.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getDocumentTypeId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDocumentTypeId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                // These three are bound with bindLong and no null branch, so this adapter never
                // writes NULL into dataType, length or rows.
                statement.bindLong(4, entity.getOrder());
                statement.bindLong(5, entity.getRank());
                statement.bindLong(6, entity.getWeight());
            }
        };
        this.insertionAdapterOfDocumentAttributeValue = new EntityInsertionAdapter<DocumentAttributeValue>(__db) {
            @Override
            public String createQuery() {
                // The value from getNote is written into the documentTypeId column, and
                // getValuesByDocumentId reads that column back through setNote.
                return "INSERT OR ABORT INTO `DocumentAttributeValue` (`documentId`,`documentAttributeId`,`documentTypeId`,`value`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DocumentAttributeValue entity) {
                if (entity.getDocumentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDocumentId());
                }
                if (entity.getDocumentAttributeId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDocumentAttributeId());
                }
                if (entity.getNote() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getNote());
                }
                if (entity.getValue() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getValue());
                }
            }
        };
        this.deletionAdapterOfDocumentAttributeValue = new EntityDeletionOrUpdateAdapter<DocumentAttributeValue>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DocumentAttributeValue` WHERE `documentId` = ? AND `documentAttributeId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final DocumentAttributeValue entity) {
                if (entity.getDocumentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDocumentId());
                }
                if (entity.getDocumentAttributeId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDocumentAttributeId());
                }
            }
        };
        this.updateAdapterOfDocumentAttribute = new EntityDeletionOrUpdateAdapter<DocumentAttribute>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 6 carry the new values and 7 to 8 select the row by key. Both
                // sets come from the same entity, so the key columns are rewritten to the values
                // they already hold and an attribute cannot be moved to another key this way.
                return "UPDATE OR ABORT `DocumentAttribute` SET `id` = ?,`documentTypeId` = ?,`name` = ?,`dataType` = ?,`length` = ?,`rows` = ? WHERE `id` = ? AND `documentTypeId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DocumentAttribute entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getDocumentTypeId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDocumentTypeId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                statement.bindLong(4, entity.getOrder());
                statement.bindLong(5, entity.getRank());
                statement.bindLong(6, entity.getWeight());
                // Positions 7 and 8 repeat the key fields for the WHERE clause; they must stay in
                // the same order as id and documentTypeId in the SQL.
                if (entity.getId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getId());
                }
                if (entity.getDocumentTypeId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDocumentTypeId());
                }
            }
        };
        this.updateAdapterOfDocumentAttributeValue = new EntityDeletionOrUpdateAdapter<DocumentAttributeValue>(__db) {
            @Override
            public String createQuery() {
                // Positions 5 and 6 match on the documentId and documentAttributeId that the
                // entity already holds, so this update changes only the documentTypeId and value
                // columns in practice.
                return "UPDATE OR ABORT `DocumentAttributeValue` SET `documentId` = ?,`documentAttributeId` = ?,`documentTypeId` = ?,`value` = ? WHERE `documentId` = ? AND `documentAttributeId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DocumentAttributeValue entity) {
                if (entity.getDocumentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDocumentId());
                }
                if (entity.getDocumentAttributeId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDocumentAttributeId());
                }
                if (entity.getNote() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getNote());
                }
                if (entity.getValue() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getValue());
                }
                // The WHERE key is bound after the four SET values, in the order documentId then
                // documentAttributeId.
                if (entity.getDocumentId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDocumentId());
                }
                if (entity.getDocumentAttributeId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDocumentAttributeId());
                }
            }
        };
    }

    // Returns an empty list because every column here is bound and read directly as a string or an
    // integer, with no type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteValues(final List<DocumentAttributeValue> values) {
        // Throws when reached from a coroutine context inherited from a suspending transaction,
        // where this blocking call would otherwise run outside that transaction.
        this.database.assertNotSuspendingTransaction();
        // All deletes share one transaction, so if any of them throws, the deletes before it are
        // rolled back too.
        this.database.beginTransaction();
        try {
            // Runs the DELETE once per element of the list; with an empty list, an empty
            // transaction is committed.
            this.deletionAdapterOfDocumentAttributeValue.handleMultiple(values);
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on both success and exception, and commits only if setTransactionSuccessful was
            // reached first.
            this.database.endTransaction();
        }
    }

    @Override
    public DocumentAttribute findAttribute(final String id, final String documentTypeId) {
        final String _sql = "SELECT * FROM DocumentAttribute WHERE id = ? AND documentTypeId = ?";
        // Takes a pooled statement sized for two arguments; it must be released in the finally
        // block below so it returns to Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        _argIndex = 2;
        if (documentTypeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, documentTypeId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Each column is looked up by name once, before any row is read, and a missing column
            // throws. The dataType, length and rows columns feed the order, rank and weight
            // setters.
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "rows");
            final DocumentAttribute _result;
            // Only the first row is read. For example, findAttribute("a1", "t1") with no stored
            // row for that pair returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpDocumentTypeId;
                if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
                    _tmpDocumentTypeId = null;
                } else {
                    _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
                }
                // id and documentTypeId go through the constructor, and the remaining fields are
                // set afterwards through setters.
                _result = new DocumentAttribute(_tmpId,_tmpDocumentTypeId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.setOrder(_tmpOrder);
                final int _tmpRank;
                _tmpRank = _cursor.getInt(_cursorIndexOfRank);
                _result.setRank(_tmpRank);
                final int _tmpWeight;
                _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                _result.setWeight(_tmpWeight);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen even when
            // reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<DocumentAttributeWithValue>> observeAttributesWithValues(
            final String id, final String documentTypeId) {
        // This is an inner join, so an attribute appears only if the given document has a value
        // row for it. The first argument, named id, is matched against
        // DocumentAttributeValue.documentId, and the second restricts the attribute's type.
        final String _sql = "SELECT DocumentAttribute.*, DocumentAttributeValue.value FROM DocumentAttribute JOIN DocumentAttributeValue ON DocumentAttribute.id = DocumentAttributeValue.documentAttributeId WHERE DocumentAttributeValue.documentId = ? AND DocumentAttribute.documentTypeId = ? ORDER BY id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        _argIndex = 2;
        if (documentTypeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, documentTypeId);
        }
        // Room watches both tables, so after any write to either one the callable reruns and
        // active observers get the new list. The false flag means the query does not run inside a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[] {"DocumentAttribute","DocumentAttributeValue" }, false, new Callable<List<DocumentAttributeWithValue>>() {
            @Override
            public List<DocumentAttributeWithValue> call() throws Exception {
                // The same bound statement is reused on every rerun, so only the cursor is closed
                // here and the statement is not released.
                final Cursor _cursor = DBUtil.query(DocumentAttributeDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
                    final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
                    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "rows");
                    // value comes from DocumentAttributeValue, and the other six columns come from
                    // DocumentAttribute.*.
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    // getCount presizes the list, and a query with no rows yields an empty list
                    // rather than null.
                    final List<DocumentAttributeWithValue> _result = new ArrayList<DocumentAttributeWithValue>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DocumentAttributeWithValue _item;
                        final String _tmpValue;
                        if (_cursor.isNull(_cursorIndexOfValue)) {
                            _tmpValue = null;
                        } else {
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        }
                        final DocumentAttribute _tmpAttri;
                        // The attribute is set to null only when all six attribute columns are
                        // NULL; if any one is present, a DocumentAttribute is built.
                        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDocumentTypeId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfRank) && _cursor.isNull(_cursorIndexOfWeight)) {
                            _tmpAttri = null;
                        } else {
                            final String _tmpId;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpDocumentTypeId;
                            if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
                                _tmpDocumentTypeId = null;
                            } else {
                                _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
                            }
                            _tmpAttri = new DocumentAttribute(_tmpId,_tmpDocumentTypeId);
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                            }
                            _tmpAttri.setName(_tmpName);
                            final int _tmpOrder;
                            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                            _tmpAttri.setOrder(_tmpOrder);
                            final int _tmpRank;
                            _tmpRank = _cursor.getInt(_cursorIndexOfRank);
                            _tmpAttri.setRank(_tmpRank);
                            final int _tmpWeight;
                            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                            _tmpAttri.setWeight(_tmpWeight);
                        }
                        // Each row yields exactly one item, even when its value is NULL or its
                        // attribute is null.
                        _item = new DocumentAttributeWithValue(_tmpAttri,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is released only when this callable is garbage-collected, because the
            // LiveData may rerun the bound query for as long as it exists.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<DocumentAttributeValue> getValuesByDocumentId(final String documentId) {
        // Returns every value row of one document in the order SQLite yields them, since there is
        // no ORDER BY; an unknown documentId gives an empty list.
        final String _sql = "SELECT * FROM DocumentAttributeValue WHERE documentId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (documentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, documentId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentId");
            final int _cursorIndexOfDocumentAttributeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentAttributeId");
            final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<DocumentAttributeValue> _result = new ArrayList<DocumentAttributeValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentAttributeValue _item;
                final String _tmpDocumentId;
                if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
                }
                final String _tmpDocumentAttributeId;
                if (_cursor.isNull(_cursorIndexOfDocumentAttributeId)) {
                    _tmpDocumentAttributeId = null;
                } else {
                    _tmpDocumentAttributeId = _cursor.getString(_cursorIndexOfDocumentAttributeId);
                }
                // The two key columns go through the constructor, and note and value are set
                // afterwards.
                _item = new DocumentAttributeValue(_tmpDocumentId,_tmpDocumentAttributeId);
                final String _tmpNote;
                // The documentTypeId column is read into setNote, matching the insert and update
                // adapters, which bind getNote to that column.
                if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
                    _tmpNote = null;
                } else {
                    _tmpNote = _cursor.getString(_cursorIndexOfDocumentTypeId);
                }
                _item.setNote(_tmpNote);
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                _item.setValue(_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DocumentAttribute> getAttributesByTypeId(
            final String documentTypeId) {
        // Returns every attribute of the type in the order SQLite yields them, since there is no
        // ORDER BY; an unknown type gives an empty list.
        final String _sql = "SELECT * FROM DocumentAttribute WHERE documentTypeId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (documentTypeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, documentTypeId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "rows");
            final List<DocumentAttribute> _result = new ArrayList<DocumentAttribute>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentAttribute _item;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpDocumentTypeId;
                if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
                    _tmpDocumentTypeId = null;
                } else {
                    _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
                }
                _item = new DocumentAttribute(_tmpId,_tmpDocumentTypeId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final int _tmpRank;
                _tmpRank = _cursor.getInt(_cursorIndexOfRank);
                _item.setRank(_tmpRank);
                final int _tmpWeight;
                _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                _item.setWeight(_tmpWeight);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateValue(final DocumentAttributeValue value) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle reports how many rows changed, but the count is dropped here, so a caller
            // cannot tell whether any row matched.
            this.updateAdapterOfDocumentAttributeValue.handle(value);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertValue(final DocumentAttributeValue value) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A duplicate key or other constraint failure throws out of insert, and the finally
            // block then ends the transaction without committing it.
            this.insertionAdapterOfDocumentAttributeValue.insert(value);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAttribute(final DocumentAttribute attribute) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Unlike insertValue, this insert skips a key that already exists without any error,
            // because the adapter uses INSERT OR IGNORE.
            this.insertionAdapterOfDocumentAttribute.insert(attribute);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAttribute(final DocumentAttribute attribute) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // This update cannot change an attribute's key; it only rewrites name, dataType,
            // length and rows for the row that matches.
            this.updateAdapterOfDocumentAttribute.handle(attribute);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
