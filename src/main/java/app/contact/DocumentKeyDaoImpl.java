/*
 * Maps DocumentSelection objects to rows of the DocumentKey table. Both write adapters fill the
 * first four statement parameters through bindKey, and every read turns cursor rows back into
 * objects through readKeys, so a column change has to be made in both helpers. Writes run inside a
 * transaction that rolls back if the call throws. Each read acquires a pooled RoomSQLiteQuery,
 * which must be released exactly once: blocking reads release it in finally, while LiveData and
 * Maybe reads release it in the callable's finalize. Every call asserts it is not made from within
 * a suspending transaction.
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

import app.document2.DocumentSelection;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for DocumentKey rows (stored as DocumentSelection): the display name goes to `name`, the
 * thumbnail path to `keyHint` and the selection flag to `isDefaultKey`.
 */
public final class DocumentKeyDaoImpl implements DocumentSelectionDao {
    private final RoomDatabase database;

    /**
     * INSERT OR ABORT: a constraint conflict aborts the statement and the call throws.
     */
    private final EntityInsertionAdapter<DocumentSelection> insertionAdapter;

    /**
     * Matches the row by the object's id; when no row has that id, nothing changes and no error
     * occurs.
     */
    private final EntityDeletionOrUpdateAdapter<DocumentSelection> updateAdapter;

    /**
     * One compiled DELETE statement is reused, so each acquire needs a matching release.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public DocumentKeyDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DocumentSelection>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `DocumentKey` (`id`,`name`,`keyHint`,`isDefaultKey`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final DocumentSelection value) {
                bindKey(stmt, value);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DocumentSelection>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `DocumentKey` SET `id` = ?,`name` = ?,`keyHint` = ?,`isDefaultKey` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final DocumentSelection value) {
                bindKey(stmt, value);
                // The WHERE slot gets the same id as parameter 1, so an update can never move a
                // row to another id.
                stmt.bindString(5, value.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DocumentKey";
            }
        };
    }

    private static void bindKey(final SupportSQLiteStatement stmt, final DocumentSelection value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getDisplayName());
        // A missing thumbnail path is stored as SQL NULL and read back as null in readKeys.
        if (value.getThumbnailPath() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getThumbnailPath());
        }
        // Stored as 1 or 0; readKeys treats any nonzero value as selected, so 1 gives true and 0
        // gives false.
        stmt.bindLong(4, value.isSelected() ? 1 : 0);
    }

    private static List<DocumentSelection> readKeys(final Cursor cursor) {
        // Column positions are looked up once, before the loop; a missing column throws before any
        // row is read.
        final int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int indexOfKeyHint = CursorUtil.getColumnIndexOrThrow(cursor, "keyHint");
        final int indexOfIsDefaultKey = CursorUtil.getColumnIndexOrThrow(cursor, "isDefaultKey");
        final List<DocumentSelection> result = new ArrayList<DocumentSelection>(cursor.getCount());
        while (cursor.moveToNext()) {
            final DocumentSelection item = new DocumentSelection(cursor.getString(indexOfId));
            item.setDisplayName(cursor.getString(indexOfName));
            item.setThumbnailPath(cursor.isNull(indexOfKeyHint) ? null : cursor.getString(indexOfKeyHint));
            item.setSelected(cursor.getInt(indexOfIsDefaultKey) != 0);
            result.add(item);
        }
        return result;
    }

    /** Runs the query now and returns its first row, or null. */
    private DocumentSelection queryFirst(final RoomSQLiteQuery statement) {
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final List<DocumentSelection> rows = readKeys(cursor);
            // Every row is read and only the first is kept; callers limit the rows by id or with
            // LIMIT 1.
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            // The cursor is closed even when readKeys throws.
            cursor.close();
        }
    }

    private static RoomSQLiteQuery byIdQuery(final String id) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM DocumentKey WHERE id = ?", 1);
        // A null id binds NULL. In SQL, id = NULL is never true, so the query matches no row and
        // findById returns null.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        return statement;
    }

    @Override
    public LiveData<List<DocumentSelection>> getAll() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM DocumentKey", 0);
        // The callable runs again whenever the DocumentKey table is invalidated, so observers get
        // a fresh list after each write.
        return database.getInvalidationTracker().createLiveData(new String[] {"DocumentKey"}, false, new Callable<List<DocumentSelection>>() {
            @Override
            public List<DocumentSelection> call() {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    return readKeys(cursor);
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement is released only when the callable is garbage collected,
                // since the LiveData may rerun it at any time until then.
                statement.release();
            }
        });
    }

    @Override
    public void insertAll(final List<DocumentSelection> documents) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If one row conflicts, the exception skips setTransactionSuccessful and
            // endTransaction rolls back the whole batch, rows already inserted included.
            insertionAdapter.insert(documents);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public DocumentSelection getDefault() {
        // If several rows are flagged, LIMIT 1 with no ORDER BY leaves unspecified which of them
        // is returned.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM DocumentKey WHERE isDefaultKey = 1 LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        try {
            return queryFirst(statement);
        } finally {
            statement.release();
        }
    }

    @Override
    public DocumentSelection findById(final String sharingId) {
        final RoomSQLiteQuery statement = byIdQuery(sharingId);
        database.assertNotSuspendingTransaction();
        try {
            return queryFirst(statement);
        } finally {
            statement.release();
        }
    }

    @Override
    public Maybe<DocumentSelection> observeById(final String sharingId) {
        // The id is bound here, when observeById is called. Each subscription reruns the same
        // query with that id, so the statement is released only when the callable is collected.
        final RoomSQLiteQuery statement = byIdQuery(sharingId);
        // Maybe completes empty when no key has the id.
        return Maybe.fromCallable(new Callable<DocumentSelection>() {
            @Override
            public DocumentSelection call() {
                return queryFirst(statement);
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public void insert(final DocumentSelection document) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(document);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final DocumentSelection document) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the number of changed rows, which is ignored here.
            updateAdapter.handle(document);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released after endTransaction, so the shared
        // statement is returned even when the delete throws.
        final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    /**
     * Every column is a plain string or integer, so no type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
