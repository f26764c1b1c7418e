/*
 * Acts as another app's content provider, under the authority other-app. offer writes the bytes to
 * a private directory and registers the provider, then returns the uri. Later queries and reads on
 * that uri find the file by its last path segment. query reports the display name and size,
 * openFile opens the file read-only, and the write methods change nothing.
 */
package screens;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Another app's side (a document picker, a sharing app): its files under content://other-app/NAME. */
public class OtherAppFiles extends ContentProvider {

    /** Stores the file on the other app's side and returns the uri it hands out for it. */
    public static Uri offer(String name, byte[] content) throws IOException {
        // getDir creates the private other-app directory if needed, and the file is overwritten if
        // it exists.
        Files.write(file(RuntimeEnvironment.getApplication(), name).toPath(), content);
        Robolectric.setupContentProvider(OtherAppFiles.class, "other-app");
        return Uri.parse("content://other-app/" + name);
    }

    private static File file(Context context, String name) {
        return new File(context.getDir("other-app", Context.MODE_PRIVATE), name);
    }

    @Override public boolean onCreate() { return true; }
    /**
     * The type is guessed from the name's extension, so wide.jpg gives image/jpeg and an unknown
     * extension gives null.
     */
    @Override public String getType(Uri uri) { return URLConnection.guessContentTypeFromName(uri.getLastPathSegment()); }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // One row per query; File.length gives 0 for a file that does not exist.
        cursor.addRow(new Object[] {uri.getLastPathSegment(), file(getContext(), uri.getLastPathSegment()).length()});
        return cursor;
    }
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Read-only whatever mode is asked for; a missing file raises FileNotFoundException.
        return ParcelFileDescriptor.open(file(getContext(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }
    /**
     * Writes are not supported: insert returns null, and delete and update report no rows changed.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
