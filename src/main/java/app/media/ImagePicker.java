/*
 * Turns the result Intent of a file or image pick into PickedFile records with path, name,
 * extension and MIME type. getPickedFiles takes the single data Uri when there is one, otherwise
 * every non-null Uri in the ClipData of a multi-select, and resolves each to a filesystem path
 * through UriResolver. The name and extension come from the path, and when no extension is found,
 * a fixed table maps the Intent's MIME type to one. UriResolver handles document Uris from the
 * external storage, downloads and media providers, other content Uris through their _data column,
 * and file Uris directly.
 */
package app.media;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImagePicker {
    /**
     * Adds one PickedFile per Uri even when the path cannot be resolved; such an entry keeps a
     * null path and name but can still get a MIME type and an extension. data must not be null.
     */
    public static List<PickedFile> getPickedFiles(Context context, Intent data) {
        List<PickedFile> pickedFiles = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        String fileName = null;
        if (data.getData() != null) {
            uris.add(data.getData());
        } else {
            // getClipUris returns an empty list when there is no ClipData, and then the result is
            // an empty list too.
            uris = getClipUris(data);
        }

        Iterator<Uri> iterator = uris.iterator();

        while(iterator.hasNext()) {
            Uri uri = iterator.next();
            PickedFile pickedFile = new PickedFile();
            // Reset on every pass, so a file whose path does not resolve does not inherit the
            // previous file's name.
            fileName = null;
            String FilePath = UriResolver.getPathFromUri(context, uri);
            if (FilePath != null) {
                pickedFile.setPath(FilePath);
                // Keeps everything after the last slash; with no slash, lastIndexOf gives -1 and
                // the whole path is kept.
                fileName = FilePath.substring(FilePath.lastIndexOf("/") + 1);
            }

            if (fileName != null) {
                int lastindex = fileName.lastIndexOf(".");
                // Example: "photo.tar.gz" splits at the last dot into name "photo.tar" and
                // extension "gz". ".nomedia" has its dot at index 0, so the whole string becomes
                // the name and no extension is set.
                if (lastindex > 0) {
                    pickedFile.setName(fileName.substring(0, lastindex));
                    pickedFile.setExtension(fileName.substring(lastindex + 1));
                } else {
                    pickedFile.setName(fileName);
                }
            }

            if (data.getType() != null) {
                // The type comes from the Intent, not from each Uri, so every file in a
                // multi-select gets the same MIME type.
                pickedFile.setMimeType(data.getType());
                // Derive the extension from the MIME type when the file name has none
                if (pickedFile.getExtension() == null) {
                    // equalsIgnoreCase lets "IMAGE/PNG" match too, and unlisted types leave the
                    // extension null. "image/jpeg" gives "jpeg" while "image/jpg" gives "jpg".
                    if (pickedFile.getMimeType().equalsIgnoreCase("application/pdf")) {
                        pickedFile.setExtension("pdf");
                    } else if (pickedFile.getMimeType().equalsIgnoreCase("text/plain")) {
                        pickedFile.setExtension("txt");
                    } else if (pickedFile.getMimeType().equalsIgnoreCase("application/msword")) {
                        pickedFile.setExtension("doc");
                    } else if (pickedFile.getMimeType().equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                        pickedFile.setExtension("docx");
                    } else if (pickedFile.getMimeType().equalsIgnoreCase("application/vnd.ms-excel")) {
                        pickedFile.setExtension("xls");
                    } else if (pickedFile.getMimeType().equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                        pickedFile.setExtension("xlsx");
                    } else if (pickedFile.getMimeType().equalsIgnoreCase("image/png")) {
                        pickedFile.setExtension("png");
                    } else if (pickedFile.getMimeType().equalsIgnoreCase("image/jpeg")) {
                        pickedFile.setExtension("jpeg");
                    } else if (pickedFile.getMimeType().equalsIgnoreCase("image/jpg")) {
                        pickedFile.setExtension("jpg");
                    } else if (pickedFile.getMimeType().equalsIgnoreCase("image/gif")) {
                        pickedFile.setExtension("gif");
                    } else if (pickedFile.getMimeType().equalsIgnoreCase("image/tiff")) {
                        pickedFile.setExtension("tiff");
                    }
                }
            }

            pickedFiles.add(pickedFile);
        }

        return pickedFiles;
    }

    @TargetApi(16)
    protected static List<Uri> getClipUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            if (clipData.getItemCount() > 0) {
                for(int i = 0; i < clipData.getItemCount(); ++i) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    // Items that hold only text or an Intent have a null Uri and are skipped.
                    if (uri != null) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
            }
        }

        return uris;
    }

    public static class PickedFile {
        private String extension;
        private String path;
        private String mimeType;
        private String name;

        public PickedFile() {
        }

        public String getExtension() {
            return this.extension;
        }

        public String getPath() {
            return this.path;
        }

        public String getMimeType() {
            return this.mimeType;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    private static class UriResolver {
        /**
         * Returns the "_data" column of the first row the resolver gives for uri, with an optional
         * selection and arguments, or null when the cursor is null or empty. The finally block
         * closes the cursor on the early return and on an exception alike.
         */
        protected static String queryDataColumn(Context context, Uri uri, String sel, String[] args) {
            String column = "_data";
            String[] projection = new String[]{column};
            Cursor cursor = null;

            String result;
            try {
                cursor = context.getContentResolver().query(uri, projection, sel, args, (String)null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Throws IllegalArgumentException when the provider has no _data column; that
                    // exception reaches the caller after the cursor is closed.
                    int columnIndex = cursor.getColumnIndexOrThrow(column);
                    result = cursor.getString(columnIndex);
                    return result;
                }

                result = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return result;
        }

        protected static boolean isExternalStorageDocument(Uri uri) {
            return "com.android.externalstorage.documents".equals(uri.getAuthority());
        }

        protected static boolean isDownloadsDocument(Uri uri) {
            return "com.android.providers.downloads.documents".equals(uri.getAuthority());
        }

        protected static boolean isMediaDocument(Uri uri) {
            return "com.android.providers.media.documents".equals(uri.getAuthority());
        }

        @TargetApi(19)
        protected static String getPathFromUri(Context context, Uri uri) {
            if (uri != null) {
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    String[] segments;
                    String type;
                    if (isExternalStorageDocument(uri)) {
                        // Document ids here have the form "volume:relative/path". Only the
                        // "primary" volume is mapped, onto the external storage root, and any
                        // other volume falls through to null. Example: "primary:DCIM/a.jpg" gives
                        // the storage root plus "/DCIM/a.jpg".
                        segments = DocumentsContract.getDocumentId(uri).split(":");
                        type = segments[0];
                        if ("primary".equalsIgnoreCase(type)) {
                            return Environment.getExternalStorageDirectory() + "/" + segments[1];
                        }
                    } else if (isDownloadsDocument(uri)) {
                        String id = DocumentsContract.getDocumentId(uri);
                        // The downloads id is parsed as a numeric row id. A non-numeric id gives
                        // null.
                        Uri contentUri;
                        try {
                            // Appends the id as a row id to the public downloads content Uri,
                            // whose _data column is then read as the path.
                            contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        } catch (NumberFormatException e) {
                            return null;
                        }
                        return queryDataColumn(context, contentUri, (String)null, (String[])null);
                    } else if (isMediaDocument(uri)) {
                        // Media ids look like "image:42": the prefix selects the MediaStore table
                        // and the part after the colon is matched against _id.
                        segments = DocumentsContract.getDocumentId(uri).split(":");
                        type = segments[0];
                        // The parameter is reused to hold the table Uri; it stays null for any
                        // other prefix, and the check below then returns null.
                        uri = null;
                        if ("image".equals(type)) {
                            uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }

                        if (uri == null) {
                            return null;
                        }

                        String[] selectionArgs = new String[]{segments[1]};
                        return queryDataColumn(context, uri, "_id=?", selectionArgs);
                    }
                } else {
                    // For a Uri that is not a document: a content Uri is looked up through its own
                    // _data column, and a file Uri already carries the path.
                    if ("content".equalsIgnoreCase(uri.getScheme())) {
                        return queryDataColumn(context, uri, (String)null, (String[])null);
                    }

                    if ("file".equalsIgnoreCase(uri.getScheme())) {
                        return uri.getPath();
                    }
                }
            }

            return null;
        }
    }
}
