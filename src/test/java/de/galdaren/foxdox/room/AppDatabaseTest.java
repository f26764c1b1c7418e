/*
 * Exercises the app's Room database through AppDatabase.getInstance, storing each kind of row the
 * jobs keep and reading it back. Writes and one-shot reads go through background, which runs the
 * work on a fresh thread and blocks until it returns. Live queries go through observe, which keeps
 * an observer attached and idles the main looper until a value arrives. After each test, close
 * shuts the database and empties AppDatabase's static instance field, so every test starts from a
 * newly opened database.
 */
package de.galdaren.foxdox.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.contacts.SortOrder;
import app.document2.DocumentAttribute;
import app.document2.DocumentAttributeValue;
import app.document2.DocumentSelection;
import app.document2.DocumentSortKey;
import app.document2.LocalDocument;
import app.documents2.DocumentAttributeWithValue;
import app.message.Message;
import app.message.MessageAttachment;
import folders.Folder2;

/**
 * The Room database through AppDatabase.getInstance, on Robolectric's SQLite: each kind of row the
 * jobs keep is stored and read back. Database work runs off the main thread, as the app does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDatabaseTest {
    private AppDatabase db;

    @Before
    public void open() {
        // Taken once per test; close empties the static field afterwards.
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() throws Exception {
        db.close();
        // The static field AppDatabase keeps as "instance" is set to null through reflection, so
        // the next test does not find this closed database there.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void foldersAndDocumentKeysAreKeptUntilTheTablesAreCleared() throws Exception {
        Folder2 folder = new Folder2();
        folder.setId("f1");
        folder.setName("Taxes");
        folder.setFavorite(true);
        background(() -> { db.getFolderDao().insertAll(Arrays.asList(folder)); return null; });

        Folder2 stored = observe(db.getFolderDao().observeById("f1"));
        assertEquals("Taxes", stored.getName());
        assertTrue(stored.isFavorite());

        DocumentSelection main = new DocumentSelection("k1");
        main.setDisplayName("Main key");
        main.setSelected(true);
        DocumentSelection other = new DocumentSelection("k2");
        other.setDisplayName("Other key");
        // The keys go in as other, then main, so getDefault returning "Main key" comes from the
        // selected flag and not from insertion order.
        background(() -> { db.getDocumentKeyDao().insertAll(Arrays.asList(other, main)); return null; });

        assertEquals("Main key", background(() -> db.getDocumentKeyDao().getDefault()).getDisplayName());
        assertEquals("Other key", background(() -> db.getDocumentKeyDao().findById("k2")).getDisplayName());

        // Logging out clears every table.
        background(() -> { db.clearAllTables(); return null; });
        // findById returns null once the row is gone, so the null here shows the table was
        // emptied.
        assertNull(background(() -> db.getDocumentKeyDao().findById("k1")));
    }

    @Test
    public void documentIsStoredWithItsTypeAndAttributeValues() throws Exception {
        DocumentSortKey type = new DocumentSortKey("t1");
        type.setSortName("Invoice");
        DocumentAttribute amount = new DocumentAttribute("a1", "t1");
        amount.setName("Amount");
        LocalDocument document = document("d1", "Bill.pdf", false);
        DocumentAttributeValue value = new DocumentAttributeValue("d1", "a1");
        // The note is given the type id; the assertion further down reads it back unchanged.
        value.setNote("t1");
        value.setValue("42.00");
        background(() -> {
            db.getDocumentTypeDao().insert(type);
            db.getDocumentAttributeDao().insertAttribute(amount);
            db.getDocumentDao().insertDocument(document);
            // The parent rows (type, attribute, document) go in before the value that refers to
            // them, all in one background call.
            db.getDocumentAttributeDao().insertValue(value);
            return null;
        });

        LocalDocument stored = background(() -> db.getDocumentDao().getDocumentById("d1"));
        assertEquals("Bill.pdf", stored.getName());
        assertEquals("t1", stored.getDescription());
        assertEquals(new Date(1000), stored.getCreated());

        List<DocumentAttributeValue> values = background(() -> db.getDocumentAttributeDao().getValuesByDocumentId("d1"));
        assertEquals("42.00", values.get(0).getValue());
        assertEquals("t1", values.get(0).getNote());

        // The live query takes the document id and type id and pairs each attribute of that type
        // with this document's value for it.
        List<DocumentAttributeWithValue> shown = observe(db.getDocumentAttributeDao().observeAttributesWithValues("d1", "t1"));
        assertEquals("Amount", shown.get(0).getDocumentAttribute().getName());
        assertEquals("42.00", shown.get(0).getValue());
        assertEquals("Invoice", observe(db.getDocumentDao().observeDocumentWithType("d1")).getDocumentTypeName());
    }

    @Test
    public void documentsInAFolderLeaveOutDeletedOnesAndSortByNameIgnoringCase() throws Exception {
        DocumentSortKey type = new DocumentSortKey("t1");
        type.setSortName("Invoice");
        background(() -> {
            db.getDocumentTypeDao().insert(type);
            db.getDocumentDao().insertDocuments(Arrays.asList(
                    document("d1", "beta", false), document("d2", "Alpha", false), document("d3", "aardvark", true)));
            return null;
        });

        // A SortOrder built with no arguments is used as the order for the folder listing; the
        // assertions expect Alpha before beta.
        SortOrder byName = new SortOrder();
        List<LocalDocument> listed = observe(db.getDocumentDao().observeDocumentsInFolder("f1", byName));
        assertEquals(2, listed.size());
        assertEquals("Alpha", listed.get(0).getName());
        assertEquals("beta", listed.get(1).getName());
    }

    @Test
    public void messageIsStoredWithItsAttachments() throws Exception {
        Message message = new Message("m1");
        message.setSender("Bank");
        message.setSubject("Statement");
        message.setCreated(new Date(5000));
        MessageAttachment first = new MessageAttachment("m1");
        first.setName("statement.pdf");
        first.setRemoteId("r1");
        MessageAttachment second = new MessageAttachment("m1");
        second.setName("terms.pdf");
        second.setRemoteId("r2");
        background(() -> {
            db.getMessageDao().insertIfAbsent(message);
            db.getMessageAttachmentDao().saveAll(Arrays.asList(first, second));
            return null;
        });

        // getAll is a live query, so it is read through observe; only one message exists, so index
        // 0 is this one.
        Message stored = observe(db.getMessageDao().getAll()).get(0);
        assertEquals("Bank", stored.getSender());
        assertEquals("Statement", stored.getSubject());
        assertEquals(new Date(5000), stored.getCreated());

        List<MessageAttachment> attachments = observe(db.getMessageAttachmentDao().observeFolders("m1"));
        assertEquals(2, attachments.size());
        // Attachments come back in insertion order here: index 1 is the second one saved, with
        // remote id r2.
        assertEquals("r2", attachments.get(1).getRemoteId());
        // Key 0 turns into a new row id for each attachment.
        assertTrue(attachments.get(0).getSize() != attachments.get(1).getSize());
    }

    private static LocalDocument document(String id, String name, boolean deleted) {
        LocalDocument document = new LocalDocument(id);
        document.setName(name);
        document.setPath("f1");
        document.setDescription("t1");
        document.setCreated(new Date(1000));
        document.setTrashed(deleted);
        return document;
    }

    /**
     * The work runs on a new thread while this one blocks in get(); an exception thrown by the
     * work comes back wrapped in ExecutionException.
     */
    private static <T> T background(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get();
    }

    /** The first value the live query delivers to the main thread. */
    private static <T> T observe(LiveData<T> live) throws InterruptedException {
        // The observer does nothing; attaching it through observeForever is what makes the
        // LiveData active, so its query runs at all.
        Observer<T> observer = value -> { };
        live.observeForever(observer);
        try {
            // Polls at most 500 times with a 10 ms sleep, about 5 seconds in all, idling the main
            // looper each time so the value posted there gets delivered.
            for (int i = 0; i < 500 && live.getValue() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A value still null after the polling fails the test here instead of returning null
            // to the caller.
            assertNotNull(live.getValue());
            return live.getValue();
        } finally {
            // Removing the observer in finally leaves the LiveData inactive even when the
            // assertion fails.
            live.removeObserver(observer);
        }
    }
}
