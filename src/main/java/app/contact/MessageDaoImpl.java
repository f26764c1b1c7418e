/*
 * Stores, updates, deletes and observes messages in a Room table named Message. The constructor
 * prepares three entity adapters and two shared statements, each compiled once and reused: an
 * ignore-on-conflict insert, a delete by id, a full-row update by id, a delete by LIKE pattern,
 * and a mark-read update. The write methods run these on the calling thread inside a transaction.
 * The query methods return LiveData that reruns its SQL whenever the Message table changes. Dates
 * pass through one DateConverter field in both directions, and booleans are stored as 1 or 0.
 */
package app.contact;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.document.DateConverter;
import app.message.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class MessageDaoImpl implements MessageDao {

    private final RoomDatabase database;

    /**
     * Uses INSERT OR IGNORE and is shared by insert and insertIfAbsent. A row that conflicts with
     * an existing one is skipped, and the stored row is left unchanged.
     */
    private final EntityInsertionAdapter<Message> insertionAdapterOfMessage;

    /**
     * One converter instance serves every bind and read in this DAO: toTimestamp on writes and
     * toDate on reads.
     */
    private final DateConverter converters = new DateConverter();

    private final EntityDeletionOrUpdateAdapter<Message> deletionAdapterOfMessage;

    /**
     * Rewrites every column of the row whose id matches the message's id. insert pairs it with the
     * ignoring insert.
     */
    private final EntityDeletionOrUpdateAdapter<Message> updateAdapterOfMessage;

    /**
     * Each shared statement keeps one compiled statement that acquire hands out and release
     * returns, so every use releases it in a finally block.
     */
    private final SharedSQLiteStatement deleteMessageStatement;

    private final SharedSQLiteStatement markAsReadStatement;

    public MessageDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(database) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final Message message) {
                if (message.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, message.getId());
                }
                if (message.getSender() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, message.getSender());
                }
                if (message.getSubject() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, message.getSubject());
                }
                if (message.getBodyHtml() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, message.getBodyHtml());
                }
                // A null date converts to a null Long and is stored as NULL. Reading it back
                // passes that NULL to toDate.
                final Long _tmp = MessageDaoImpl.this.converters.toTimestamp(message.getCreated());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                final int _tmp_1;
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false.
                _tmp_1 = message.isRead() ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
                final int _tmp_2;
                _tmp_2 = message.isImportant() ? 1 : 0;
                stmt.bindLong(7, _tmp_2);
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `Message` (`id`,`senderName`,`subject`,`text`,`created`,`isRead`,`isHasAttachments`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // Deletes by the entity's id only; the other fields of the passed message play no part.
        this.deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(database) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final Message value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `Message` WHERE `id` = ?";
            }
        };
        this.updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(database) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final Message value) {
                // Placeholders 1 to 7 carry the new column values and placeholder 8 selects the
                // row. Both id slots come from getId, so this update never changes a message's id,
                // and a null id binds NULL and matches no row.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getSender() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSender());
                }
                if (value.getSubject() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSubject());
                }
                if (value.getBodyHtml() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBodyHtml());
                }
                final Long _tmp = MessageDaoImpl.this.converters.toTimestamp(value.getCreated());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                final int _tmp_1;
                _tmp_1 = value.isRead() ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isImportant() ? 1 : 0;
                stmt.bindLong(7, _tmp_2);
                if (value.getId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getId());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT undoes just this statement on a constraint failure and throws. In
                // insert, that exception skips setTransactionSuccessful, so the whole transaction
                // rolls back.
                return "UPDATE OR ABORT `Message` SET `id` = ?,`senderName` = ?,`subject` = ?,`text` = ?,`created` = ?,`isRead` = ?,`isHasAttachments` = ? WHERE `id` = ?";
            }
        };
        this.deleteMessageStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // LIKE makes the argument a pattern: % and _ in the passed id act as wildcards,
                // and ASCII letters match regardless of case. One call can therefore delete
                // several rows.
                final String _query = "DELETE FROM Message WHERE id like ?";
                return _query;
            }
        };
        this.markAsReadStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The same LIKE matching applies here, so every row whose id matches the pattern
                // is set to read.
                final String _query = "UPDATE Message SET isRead = 1 WHERE id like ?";
                return _query;
            }
        };
    }

    @Override
    public LiveData<Message> getMessageById(final String messageId) {
        final String _sql = "SELECT * FROM Message WHERE id like ?";
        // The pooled query is released only in the Callable's finalize, because the LiveData
        // reruns it on each change to Message.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (messageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageId);
        }
        // Any change to the Message table reruns this lookup, including changes to other rows, and
        // each rerun emits a fresh Message object.
        return this.database.getInvalidationTracker().createLiveData(new String[] {"Message"}, false, new Callable<Message>() {
            @Override
            public Message call() throws Exception {
                final Cursor _cursor = DBUtil.query(MessageDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
                    final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
                    final int _cursorIndexOfBodyHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
                    final int _cursorIndexOfIsImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "isHasAttachments");
                    final Message _result;
                    // Only the first row is used. Since LIKE can match several ids, any further
                    // matches are dropped, and no match yields null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        // The Message is constructed from its id; every other column is then
                        // applied through setters.
                        _result = new Message(_tmpId);
                        final String _tmpSender;
                        if (_cursor.isNull(_cursorIndexOfSender)) {
                            _tmpSender = null;
                        } else {
                            _tmpSender = _cursor.getString(_cursorIndexOfSender);
                        }
                        _result.setSender(_tmpSender);
                        final String _tmpSubject;
                        if (_cursor.isNull(_cursorIndexOfSubject)) {
                            _tmpSubject = null;
                        } else {
                            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                        }
                        _result.setSubject(_tmpSubject);
                        final String _tmpBodyHtml;
                        if (_cursor.isNull(_cursorIndexOfBodyHtml)) {
                            _tmpBodyHtml = null;
                        } else {
                            _tmpBodyHtml = _cursor.getString(_cursorIndexOfBodyHtml);
                        }
                        _result.setBodyHtml(_tmpBodyHtml);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        final Date _tmpCreated;
                        _tmpCreated = MessageDaoImpl.this.converters.toDate(_tmp);
                        _result.setCreated(_tmpCreated);
                        final boolean _tmpIsRead;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
                        // Any nonzero stored value reads as true, so only 0 means unread.
                        _tmpIsRead = _tmp_1 != 0;
                        _result.setRead(_tmpIsRead);
                        final boolean _tmpIsImportant;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsImportant);
                        _tmpIsImportant = _tmp_2 != 0;
                        _result.setImportant(_tmpIsImportant);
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

    /**
     * Acts as an upsert. The ignoring insert adds the row when nothing conflicts, then the update
     * rewrites the row with this id. An existing message is overwritten, and a new one is written
     * once and then rewritten with the same values. Both steps share one transaction, so a failure
     * in either keeps neither.
     */
    @Override
    public void insert(final Message message) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapterOfMessage.insert(message);
            this.updateAdapterOfMessage.handle(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll(final List<Message> messages) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each message is deleted by its id, and ids with no row change nothing. The whole
            // list commits or rolls back together.
            this.deletionAdapterOfMessage.handleMultiple(messages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteById(final String messageId) {
        // Room's guard that throws if this blocking write is made while a suspending transaction
        // is open.
        this.database.assertNotSuspendingTransaction();
        // Binding happens before the transaction starts. The statement is released after
        // endTransaction in the finally block, so it returns to the shared slot even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = this.deleteMessageStatement.acquire();
        int _argIndex = 1;
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        this.database.beginTransaction();
        try {
            // The count of deleted rows is discarded, so callers cannot tell whether any id
            // matched.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteMessageStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<Integer> getUnreadCount() {
        // count(*) always returns exactly one row, so the LiveData emits the number of messages
        // whose isRead is 0, including 0 when there are none.
        final String _sql = "SELECT count(*) FROM Message WHERE isRead = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watching Message means markAsRead, insert and the deletes all cause the count to be
        // recomputed.
        return this.database.getInvalidationTracker().createLiveData(new String[] {"Message"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(MessageDaoImpl.this.database, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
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
    public void insertIfAbsent(final Message message) {
        // Unlike insert, no update follows, so an existing conflicting row keeps its stored values
        // and the passed message is dropped.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapterOfMessage.insert(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<Message>> getAll() {
        // SQLite orders NULL below every other value, so messages with no created date come last
        // in this descending order.
        final String _sql = "SELECT * FROM Message ORDER BY created DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return this.database.getInvalidationTracker().createLiveData(new String[] {"Message"}, false, new Callable<List<Message>>() {
            @Override
            public List<Message> call() throws Exception {
                final Cursor _cursor = DBUtil.query(MessageDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
                    final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
                    final int _cursorIndexOfBodyHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
                    final int _cursorIndexOfIsImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "isHasAttachments");
                    // Sized from the row count. An empty table gives an empty list rather than
                    // null.
                    final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Message _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _item = new Message(_tmpId);
                        final String _tmpSender;
                        if (_cursor.isNull(_cursorIndexOfSender)) {
                            _tmpSender = null;
                        } else {
                            _tmpSender = _cursor.getString(_cursorIndexOfSender);
                        }
                        _item.setSender(_tmpSender);
                        final String _tmpSubject;
                        if (_cursor.isNull(_cursorIndexOfSubject)) {
                            _tmpSubject = null;
                        } else {
                            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                        }
                        _item.setSubject(_tmpSubject);
                        final String _tmpBodyHtml;
                        if (_cursor.isNull(_cursorIndexOfBodyHtml)) {
                            _tmpBodyHtml = null;
                        } else {
                            _tmpBodyHtml = _cursor.getString(_cursorIndexOfBodyHtml);
                        }
                        _item.setBodyHtml(_tmpBodyHtml);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        final Date _tmpCreated;
                        _tmpCreated = MessageDaoImpl.this.converters.toDate(_tmp);
                        _item.setCreated(_tmpCreated);
                        final boolean _tmpIsRead;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
                        _tmpIsRead = _tmp_1 != 0;
                        _item.setRead(_tmpIsRead);
                        final boolean _tmpIsImportant;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsImportant);
                        _tmpIsImportant = _tmp_2 != 0;
                        _item.setImportant(_tmpIsImportant);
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

    /**
     * Only the isRead column changes. The LiveData from getUnreadCount and getAll reruns after
     * this write, because both watch the Message table.
     */
    @Override
    public void markAsRead(final String messageId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.markAsReadStatement.acquire();
        int _argIndex = 1;
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        this.database.beginTransaction();
        try {
            // As with deleteById, the number of affected rows is ignored, so an unmatched id
            // passes silently.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction so the shared statement is returned whether or not the
            // update threw.
            this.markAsReadStatement.release(_stmt);
        }
    }

    /**
     * No converter classes are listed; the DateConverter this DAO uses is built directly in its
     * own field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
