/*
 * Streams an UploadFile into an OkHttp request body in 4 KB chunks, and after each chunk reports
 * the percentage written so far to an optional UploadProgress. Both the content length and the
 * media type come from the file.
 */
package progress;

import java.io.IOException;
import java.io.InputStream;

import app.contacts.UploadFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Sends an UploadFile's content and reports the whole percent written after each chunk.
 */
public class ProgressRequestBody extends RequestBody {
    private final UploadFile file;
    private final UploadProgress progress;

    public ProgressRequestBody(UploadFile file, UploadProgress progress) {
        this.file = file;
        this.progress = progress;
    }

    @Override
    public MediaType contentType() {
        // okhttp3's parse yields null for a malformed type, and the body is then sent without a
        // content type.
        return MediaType.parse(file.getMimeType());
    }

    @Override
    public long contentLength() {
        return file.getSize();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        byte[] buffer = new byte[4096];
        try (InputStream input = file.openStream()) {
            for (int count; (count = input.read(buffer)) != -1; ) {
                sink.write(buffer, 0, count);
                written += count;
                // This is skipped when the size is 0 or less, which also avoids dividing by zero.
                // With a total of 10000, after 4096 bytes it reports 4096*100/10000 = 40; the long
                // division truncates.
                if (progress != null && total > 0) progress.onProgress((int) (written * 100 / total));
            }
        }
    }
}
