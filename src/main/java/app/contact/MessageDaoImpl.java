package app.contact;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.document.DateConverter;
import app.message.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import b1.f_2;
import y0.i_2;
import y0.j_2;
import y0.n_2;
import y0.o_2;

/**
 * DAO for Message rows. Dates go through DateConverter as Long timestamps, and booleans are stored
 * as the integers 1 and 0.
 */
public final class MessageDaoImpl implements MessageDao {

    private final RoomDatabase database;

    private final j_2<Message> insertionAdapterOfMessage;

    private final DateConverter converters = new DateConverter();

    private final i_2<Message> deletionAdapterOfMessage;

    private final i_2<Message> updateAdapterOfMessage;

    private final o_2 deleteMessageStatement;

    private final o_2 markAsReadStatement;

    public MessageDaoImpl(final RoomDatabase database) {
        this.database = database;
        // With INSERT OR IGNORE, a message whose id already exists leaves the stored row untouched
        // instead of failing.
        this.insertionAdapterOfMessage = new j_2<Message>(database) {
            @Override
            public void g(final f_2 stmt, final Message message) {
                if (message.getId() == null) {
                    stmt.s(1);
                } else {
                    stmt.m(1, message.getId());
                }
                if (message.getSubject() == null) {
                    stmt.s(2);
                } else {
                    stmt.m(2, message.getSubject());
                }
                if (message.getSender() == null) {
                    stmt.s(3);
                } else {
                    stmt.m(3, message.getSender());
                }
                if (message.getBodyHtml() == null) {
                    stmt.s(4);
                } else {
                    stmt.m(4, message.getBodyHtml());
                }
                // A null date converts to a null Long and is stored as NULL. Reading it back
                // passes that NULL to fromTimestamp.
                final Long _tmp = MessageDaoImpl.this.converters.dateToTimestamp(message.getCreated());
                if (_tmp == null) {
                    stmt.s(5);
                } else {
                    stmt.R(5, _tmp);
                }
                final int _tmp_1;
                // Booleans are written as 1 or 0. The readers treat any nonzero value as true.
                _tmp_1 = message.isRead() ? 1 : 0;
                stmt.R(6, _tmp_1);
                final int _tmp_2;
                _tmp_2 = message.isImportant() ? 1 : 0;
                stmt.R(7, _tmp_2);
            }

            @Override
            public String d() {
                return "INSERT OR IGNORE INTO `Message` (`id`,`senderName`,`subject`,`text`,`created`,`isRead`,`isHasAttachments`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapterOfMessage = new i_2<Message>(database) {
            @Override
            public void g(final f_2 stmt, final Message value) {
                if (value.getId() == null) {
                    stmt.s(1);
                } else {
                    stmt.m(1, value.getId());
                }
            }

            @Override
            public String d() {
                return "DELETE FROM `Message` WHERE `id` = ?";
            }
        };
        // The id is bound twice: at position 1 for the SET clause and at position 8 for the WHERE
        // clause. Both come from the same getter, so the row keeps its id.
        this.updateAdapterOfMessage = new i_2<Message>(database) {
            @Override
            public void g(final f_2 stmt, final Message value) {
                if (value.getId() == null) {
                    stmt.s(1);
                } else {
                    stmt.m(1, value.getId());
                }
                if (value.getSubject() == null) {
                    stmt.s(2);
                } else {
                    stmt.m(2, value.getSubject());
                }
                if (value.getSender() == null) {
                    stmt.s(3);
                } else {
                    stmt.m(3, value.getSender());
                }
                if (value.getBodyHtml() == null) {
                    stmt.s(4);
                } else {
                    stmt.m(4, value.getBodyHtml());
                }
                final Long _tmp = MessageDaoImpl.this.converters.dateToTimestamp(value.getCreated());
                if (_tmp == null) {
                    stmt.s(5);
                } else {
                    stmt.R(5, _tmp);
                }
                final int _tmp_1;
                _tmp_1 = value.isRead() ? 1 : 0;
                stmt.R(6, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isImportant() ? 1 : 0;
                stmt.R(7, _tmp_2);
                if (value.getId() == null) {
                    stmt.s(8);
                } else {
                    stmt.m(8, value.getId());
                }
            }

            @Override
            public String d() {
                // With UPDATE OR ABORT, a constraint violation aborts this statement and undoes
                // its changes.
                return "UPDATE OR ABORT `Message` SET `id` = ?,`senderName` = ?,`subject` = ?,`text` = ?,`created` = ?,`isRead` = ?,`isHasAttachments` = ? WHERE `id` = ?";
            }
        };
        this.deleteMessageStatement = new o_2(database) {
            @Override
            public String d() {
                // Because this uses LIKE, "%" and "_" inside an id act as wildcards, and ASCII
                // letters match regardless of case. One call can therefore delete several rows.
                final String _query = "DELETE FROM Message WHERE id like ?";
                return _query;
            }
        };
        this.markAsReadStatement = new o_2(database) {
            @Override
            public String d() {
                // As with deletion, LIKE matching means one call can mark several messages read
                // when the id holds "%" or "_".
                final String _query = "UPDATE Message SET isRead = 1 WHERE id like ?";
                return _query;
            }
        };
    }

    @Override
    public LiveData<Message> getMessageById(final String messageId) {
        // LIKE matching can hit several rows, for example an id containing "%". Only the first row
        // the cursor returns is mapped.
        final String _sql = "SELECT * FROM Message WHERE id like ?";
        final n_2 _statement = n_2.t(_sql, 1);
        int _argIndex = 1;
        if (messageId == null) {
            _statement.s(_argIndex);
        } else {
            _statement.m(_argIndex, messageId);
        }
        return this.database.l().e(new String[] {"Message"}, false, new Callable<Message>() {
            @Override
            public Message call() throws Exception {
                final Cursor _cursor = a1.c_2.b(MessageDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = a1.b_2.e(_cursor, "id");
                    final int _cursorIndexOfSender = a1.b_2.e(_cursor, "senderName");
                    final int _cursorIndexOfSubject = a1.b_2.e(_cursor, "subject");
                    // The bodyHtml value is read from the "text" column, and isImportant from
                    // "isHasAttachments". Keep these names in step with the SQL strings above.
                    final int _cursorIndexOfBodyHtml = a1.b_2.e(_cursor, "text");
                    final int _cursorIndexOfCreated = a1.b_2.e(_cursor, "created");
                    final int _cursorIndexOfIsRead = a1.b_2.e(_cursor, "isRead");
                    final int _cursorIndexOfIsImportant = a1.b_2.e(_cursor, "isHasAttachments");
                    final Message _result;
                    // If no row matches, the LiveData value is null rather than an empty Message.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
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
                        _tmpCreated = MessageDaoImpl.this.converters.fromTimestamp(_tmp);
                        _result.setCreated(_tmpCreated);
                        final boolean _tmpIsRead;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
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
                _statement.I();
            }
        });
    }

    @Override
    public void insert(final Message message) {
        this.database.d();
        this.database.e();
        try {
            this.updateAdapterOfMessage.h(message);
            this.database.B();
        } finally {
            this.database.j();
        }
    }

    @Override
    public void insertAll(final List<Message> messages) {
        this.database.d();
        this.database.e();
        try {
            this.deletionAdapterOfMessage.i(messages);
            this.database.B();
        } finally {
            this.database.j();
        }
    }

    @Override
    public void deleteById(final String messageId) {
        this.database.d();
        // The argument is bound before the transaction starts. The statement is handed back in the
        // finally block after the transaction ends, whether or not execution threw.
        final f_2 _stmt = this.deleteMessageStatement.a();
        int _argIndex = 1;
        if (messageId == null) {
            _stmt.s(_argIndex);
        } else {
            _stmt.m(_argIndex, messageId);
        }
        this.database.e();
        try {
            _stmt.q();
            this.database.B();
        } finally {
            this.database.j();
            this.deleteMessageStatement.f(_stmt);
        }
    }

    @Override
    public LiveData<Integer> getUnreadCount() {
        // count(*) always yields exactly one row with a non-null value. With no unread messages
        // the value is 0, not null.
        final String _sql = "SELECT count(*) FROM Message WHERE isRead = 0";
        final n_2 _statement = n_2.t(_sql, 0);
        return this.database.l().e(new String[] {"Message"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = a1.c_2.b(MessageDaoImpl.this.database, _statement, false, null);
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
                _statement.I();
            }
        });
    }

    @Override
    public void delete(final Message message) {
        this.database.d();
        this.database.e();
        try {
            this.insertionAdapterOfMessage.i(message);
            this.database.B();
        } finally {
            this.database.j();
        }
    }

    @Override
    public LiveData<List<Message>> getAll() {
        // Newest messages come first. Rows with a NULL created date sort last, because SQLite
        // orders NULL below every value.
        final String _sql = "SELECT * FROM Message ORDER BY created DESC";
        final n_2 _statement = n_2.t(_sql, 0);
        return this.database.l().e(new String[] {"Message"}, false, new Callable<List<Message>>() {
            @Override
            public List<Message> call() throws Exception {
                final Cursor _cursor = a1.c_2.b(MessageDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = a1.b_2.e(_cursor, "id");
                    final int _cursorIndexOfSender = a1.b_2.e(_cursor, "senderName");
                    final int _cursorIndexOfSubject = a1.b_2.e(_cursor, "subject");
                    final int _cursorIndexOfBodyHtml = a1.b_2.e(_cursor, "text");
                    final int _cursorIndexOfCreated = a1.b_2.e(_cursor, "created");
                    final int _cursorIndexOfIsRead = a1.b_2.e(_cursor, "isRead");
                    final int _cursorIndexOfIsImportant = a1.b_2.e(_cursor, "isHasAttachments");
                    // No rows gives an empty list, never null.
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
                        _tmpCreated = MessageDaoImpl.this.converters.fromTimestamp(_tmp);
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
                _statement.I();
            }
        });
    }

    @Override
    public void markAsRead(final String messageId) {
        this.database.d();
        // The argument is bound before the transaction. The finally block always ends the
        // transaction and then returns the statement, even if execution fails.
        final f_2 _stmt = this.markAsReadStatement.a();
        int _argIndex = 1;
        if (messageId == null) {
            _stmt.s(_argIndex);
        } else {
            _stmt.m(_argIndex, messageId);
        }
        this.database.e();
        try {
            _stmt.q();
            this.database.B();
        } finally {
            this.database.j();
            this.markAsReadStatement.f(_stmt);
        }
    }

    /**
     * No extra type converters are needed; DateConverter is created directly as a field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
