package app.contact;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.message.MessageAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import b1.f_2;
import y0.j_2;
import y0.n_2;

/**
 * DAO for MessageAttachment rows. Every query builds new objects from the cursor, and no extra
 * type converters are registered.
 */
public final class AttachmentDaoImpl implements AttachmentDao {

    private final RoomDatabase database;

    private final j_2<MessageAttachment> insertionAdapterOfAttachment;

    public AttachmentDaoImpl(final RoomDatabase database) {
        this.database = database;
        // The five parameter positions follow the column list in the SQL text below. Keep indexes
        // 1 to 5 aligned with it when a column is added or reordered.
        this.insertionAdapterOfAttachment = new j_2<MessageAttachment>(database) {
            @Override
            public void g(final f_2 stmt, final MessageAttachment attachment) {
                if (attachment.getMessageId() == null) {
                    stmt.s(1);
                } else {
                    stmt.m(1, attachment.getMessageId());
                }
                // primaryKey is a primitive long, so it has no null branch. A value of 0 is turned
                // into NULL by nullif in the SQL, which lets SQLite assign a fresh row id.
                stmt.R(2, attachment.getPrimaryKey());
                if (attachment.getValue() == null) {
                    stmt.s(3);
                } else {
                    stmt.m(3, attachment.getValue());
                }
                stmt.R(4, attachment.getType());
                if (attachment.getName() == null) {
                    stmt.s(5);
                } else {
                    stmt.m(5, attachment.getName());
                }
            }

            @Override
            public String d() {
                // With INSERT OR REPLACE, a row whose primaryKey already exists is overwritten
                // instead of raising a conflict. Because of nullif(?, 0), an attachment with key 0
                // always goes in as a new row.
                return "INSERT OR REPLACE INTO `MessageAttachment` (`messageId`,`primaryKey`,`value`,`type`,`name`) VALUES (?,nullif(?, 0),?,?,?)";
            }
        };
    }

    @Override
    public void saveAll(final List<MessageAttachment> items) {
        this.database.d();
        this.database.e();
        // All items are written inside one transaction, and it is only marked successful after the
        // last one. A failure part way through therefore leaves none of the list saved, and the
        // finally block always ends the transaction.
        try {
            this.insertionAdapterOfAttachment.h(items);
            this.database.B();
        } finally {
            this.database.j();
        }
    }

    @Override
    public LiveData<List<MessageAttachment>> observeFolders(final String messageId) {
        final String _sql = "SELECT * FROM MessageAttachment WHERE messageId = ?";
        final n_2 _statement = n_2.t(_sql, 1);
        int _argIndex = 1;
        // If messageId is null, the comparison "messageId = NULL" matches no row in SQL. The
        // observed list is then always empty.
        if (messageId == null) {
            _statement.s(_argIndex);
        } else {
            _statement.m(_argIndex, messageId);
        }
        return this.database.l().e(new String[] {"MessageAttachment"}, false, new Callable<List<MessageAttachment>>() {
            @Override
            public List<MessageAttachment> call() throws Exception {
                final Cursor _cursor = a1.c_2.b(AttachmentDaoImpl.this.database, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run, so the mapping does not
                    // depend on the column order that SELECT * returns.
                    final int _cursorIndexOfMessageId = a1.b_2.e(_cursor, "messageId");
                    final int _cursorIndexOfPrimaryKey = a1.b_2.e(_cursor, "primaryKey");
                    final int _cursorIndexOfValue = a1.b_2.e(_cursor, "value");
                    final int _cursorIndexOfType = a1.b_2.e(_cursor, "type");
                    final int _cursorIndexOfName = a1.b_2.e(_cursor, "name");
                    // The list is presized to the row count. No matching rows gives an empty list,
                    // never null.
                    final List<MessageAttachment> _result = new ArrayList<MessageAttachment>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MessageAttachment _item;
                        final String _tmpMessageId;
                        if (_cursor.isNull(_cursorIndexOfMessageId)) {
                            _tmpMessageId = null;
                        } else {
                            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                        }
                        _item = new MessageAttachment(_tmpMessageId);
                        final long _tmpPrimaryKey;
                        // primaryKey and type are read as primitives, so a NULL in either column
                        // comes back as 0.
                        _tmpPrimaryKey = _cursor.getLong(_cursorIndexOfPrimaryKey);
                        _item.setPrimaryKey(_tmpPrimaryKey);
                        final String _tmpValue;
                        if (_cursor.isNull(_cursorIndexOfValue)) {
                            _tmpValue = null;
                        } else {
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        }
                        _item.setValue(_tmpValue);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when building an item throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.I();
            }
        });
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
