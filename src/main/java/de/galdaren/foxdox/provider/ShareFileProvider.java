/*
 * Serves cached document files to other apps through content URIs under this package's ".files"
 * authority, with the document id as the path and name and type as query parameters. share and
 * view build such a URI from a LocalDocument and grant every matching app read and write
 * permission on it. They then start the send or view activity, or show a snackbar when no activity
 * matches. Receiving apps call query for one metadata row and openFile to read the bytes, both
 * driven by the same URI, while getType echoes the type parameter. Writes are rejected: insert,
 * update and delete throw.
 */
package de.galdaren.foxdox.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import de.foxdox.postbox.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import model.CacheFileType;

import app.document2.LocalDocument;

import app.ui.SnackbarManager;

public class ShareFileProvider extends ContentProvider {

    /**
     * Column names for query cursors, set once in onCreate. On API 19 and below they are plain
     * string names, and on later versions they are the DocumentsContract constants. addRow's
     * positional adds depend on this order.
     */
    private String[] columns;

    /**
     * The document id becomes the single path segment, and name and type become query parameters
     * inserted as given. For example ("42", "a.pdf", "application/pdf") yields path "/42" with
     * name=a.pdf and type=application/pdf, and openFile later resolves "/42" under the files
     * directory.
     */
    public static Uri buildUri(String documentId, String fileName, String type) {
        return Uri.parse(String.format("content://%s.files/%s?%s=%s&%s=%s", "de.foxdox.postbox", documentId, "name", fileName, "type", type));
    }

    /**
     * Looks the file up through CacheFileType.DEFAULT. A missing context and a file that does not
     * exist both end in FileNotFoundException, so this method never returns null.
     */
    private File getFile(String documentId) throws FileNotFoundException {
        if (getContext() != null) {
            File file = CacheFileType.DEFAULT.getFile(getContext(), documentId);
            if (file.exists()) {
                return file;
            }
        }
        throw new FileNotFoundException("Missing file for " + documentId);
    }

    private void addRow(MatrixCursor cursor, Uri uri) throws FileNotFoundException {
        String documentId = uri.getLastPathSegment();
        // The file is resolved with the full last segment, underscore suffix included, before the
        // id is trimmed below. For example "abc_2" looks up the file for "abc_2" but the row
        // reports "abc".
        File file = getFile(documentId);
        // The reported id drops everything after the last underscore
        if (documentId.contains("_")) {
            documentId = documentId.substring(0, documentId.lastIndexOf("_"));
        }

        String fileName = file.getName();
        // A name query parameter overrides the cached file's own name as the display name, just as
        // getType prefers the type parameter.
        if (uri.getQueryParameter("name") != null) {
            fileName = uri.getQueryParameter("name");
        }

        MatrixCursor.RowBuilder builder = cursor.newRow();
        // Both branches add the same five values in the same order. The first relies on position
        // matching the columns array built in onCreate under the same SDK_INT <= 19 test, while
        // the second names each column.
        if (Build.VERSION.SDK_INT <= 19) {
            builder.add(documentId);
            builder.add(getType(uri));
            builder.add(fileName);
            builder.add(file.lastModified());
            builder.add(file.length());
        } else {
            builder.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, documentId);
            builder.add(DocumentsContract.Document.COLUMN_MIME_TYPE, getType(uri));
            builder.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, fileName);
            builder.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, file.lastModified());
            builder.add(DocumentsContract.Document.COLUMN_SIZE, file.length());
        }
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY, the same filter used when
     * granting permissions.
     */
    private static boolean canHandleIntent(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static void share(Context context, LocalDocument document) {
        Intent intent = new Intent();
        Uri uri = buildUri(document.getSid(), document.getName(), document.getMimeType());
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(document.getMimeType());

        // Permissions are granted to each resolving package before the activity starts, because
        // the receiving app opens the URI under its own identity. With no matches the loop does
        // nothing and the snackbar branch runs.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        if (canHandleIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            SnackbarManager.showTextSnackbar(context.getString(R.string.ActivityNotFound));
        }
    }

    public static void view(Context context, LocalDocument document) {
        Intent intent = new Intent();
        Uri uri = buildUri(document.getSid(), document.getName(), document.getMimeType());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, document.getMimeType());
        // NEW_TASK lets this start from a non-activity context, and NO_HISTORY keeps the viewer
        // out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        if (canHandleIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            SnackbarManager.showTextSnackbar(context.getString(R.string.ActivityNotFound));
        }
    }

    /**
     * delete, insert and update all throw RuntimeException to the caller.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public String getType(Uri uri) {
        // Falls back to application/octet-stream only when the URI has no type parameter. An empty
        // type value is returned as is.
        if (uri.getQueryParameter("type") != null) {
            return uri.getQueryParameter("type");
        }

        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public boolean onCreate() {
        if (Build.VERSION.SDK_INT <= 19) {
            columns = new String[]{"_id", "mime_type", "_display_name", "date_modified", "_size"};
        } else {
            columns = new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_LAST_MODIFIED, DocumentsContract.Document.COLUMN_SIZE};
        }
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String modeStr) throws FileNotFoundException {
        if (getContext() != null) {
            // The URI path is resolved directly under the files directory. The canonical-path
            // prefix check below rejects any path that resolves outside it with
            // IllegalArgumentException, which the IOException handler does not catch.
            File file = new File(getContext().getFilesDir(), uri.getPath());
            if (file.exists()) {
                try {
                    if (!file.getCanonicalPath().startsWith(getContext().getFilesDir().getCanonicalPath())) {
                        throw new IllegalArgumentException();
                    }
                    // The descriptor is opened read-only whatever modeStr asks for.
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when there is no context, the file is missing, or getCanonicalPath failed with
        // IOException.
        throw new FileNotFoundException(uri.getPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(columns);
        // A missing file is only logged and leaves the cursor with its columns but no rows, so
        // callers get an empty result instead of an exception.
        try {
            addRow(cursor, uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new RuntimeException("Operation not supported");
    }

}
