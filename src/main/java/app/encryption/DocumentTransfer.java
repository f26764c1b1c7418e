/*
 * Downloads and uploads document files over HTTP and asks for a password before a protected
 * document can be downloaded. An unprotected download streams the file straight to disk through
 * downloadAsync. A protected one opens a password dialog on the main thread. The typed or
 * biometric-recalled password is first checked with a HEAD request to the key endpoint. Only then
 * is the file fetched with the password attached, and the dialog's outcome is routed into the
 * single emitter of the Completable the caller subscribed to. Remembered passwords live in the
 * preference store under a per-key name built by buildDocumentKey.
 */
package app.encryption;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.binding.EncryptedDocumentPasswordBindingBase;

import com.google.gson.Gson;

import de.galdaren.foxdox.client.exceptions.FoxdoxException;
import de.galdaren.foxdox.network.API;
import de.galdaren.foxdox.room.AppDatabase;
import de.foxdox.postbox.R;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import biometric.BiometricCallback;
import biometric.BiometricHelper;

import preferences.PreferenceStore;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.document2.DocumentSelection;
import app.document2.LocalDocument;

import progress.ProgressListener;
import progress.UploadProgress;

import api.response.ApiResponse;

import androidx.browser.customtabs.CustomTabsIntent;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.EventBusFacade;
import androidx.core.content.ContextCompat;

public class DocumentTransfer {
    /**
     * Supplies the server URL for uploads and the base route for download and key-check URLs.
     */
    private final API api;
    private final OkHttpClient httpClient;
    /**
     * Holds remembered document passwords, keyed by buildDocumentKey.
     */
    private final PreferenceStore storage;
    /**
     * Source of the key record that is looked up by the document's share token before the dialog
     * is shown.
     */
    private final AppDatabase database;
    /**
     * Used only to parse the JSON body of a successful upload.
     */
    private final Gson gson;

    public DocumentTransfer(API api, OkHttpClient httpClient, Gson gson, AppDatabase database, PreferenceStore storage) {
        this.api = api;
        this.httpClient = httpClient;
        this.gson = gson;
        this.database = database;
        this.storage = storage;
    }

    /**
     * Verified documents need a password, so they take the dialog path; everything else downloads
     * the raw blob with no password header. The dialog path subscribes on the main thread because
     * it inflates views and shows an AlertDialog inside Completable.create.
     */
    public Completable download(Context context, LocalDocument document, File destination, ProgressListener progressListener) {
        if (document.isVerified())
            return downloadProtected(context, document, destination, progressListener)
                    .subscribeOn(AndroidSchedulers.mainThread());
        return downloadAsync(context, "raw", document, destination, progressListener, null);
    }

    public Completable downloadPdf(Context context, LocalDocument document, File destination, ProgressListener progressListener) {
        return downloadAsync(context, "pdf", document, destination, progressListener, null);
    }

    /**
     * Fails at once with the app's exception type when no encryption key is attached, so no dialog
     * is shown for a document that cannot be unlocked. Otherwise the emitter is handed to the
     * dialog and completes only when a later download finishes or the user cancels.
     */
    private Completable downloadProtected(Context context, LocalDocument document, File destination, ProgressListener progressListener) {
        if (!document.hasEncryptionKey())
            return Completable.error(new FoxdoxException());
        return Completable.create(emitter -> showPasswordDialog(document, context, destination, progressListener, emitter));
    }

    private void showPasswordDialog(LocalDocument document, Context context, File destination, ProgressListener progressListener, CompletableEmitter emitter) throws Exception {
        // Blocks the calling thread, which is the main thread on this path, until the io scheduler
        // returns the key record.
        var folder = database.getDocumentKeyDao().observeById(document.getShareToken()).subscribeOn(Schedulers.io()).blockingGet();

        var dialogView = EncryptedDocumentPasswordBindingBase.inflate(LayoutInflater.from(context));
        // Fills the binding's password value from the record's thumbnail path, as the trailing
        // comment says.
        dialogView.setPassword(folder.getThumbnailPath()); // the key hint
        dialogView.setShowPassword(false);

        View.OnClickListener togglePasswordVisibilityListener = v -> {
            dialogView.passwordLayout.setErrorEnabled(false);
            dialogView.setShowPassword(!dialogView.getShowPassword());
        };
        dialogView.button.setOnClickListener(togglePasswordVisibilityListener);

        // The dialog is built, not yet shown; the biometric setup below must run before show() so
        // its OnShowListener is registered in time.
        var builder = createPasswordDialog(context, document.getPhone(), emitter, dialogView.getRoot());

        setupBiometric(context, folder, dialogView, builder);

        builder.show();
        // getButton returns the buttons only after show(), so these listeners have to be attached
        // here. Replacing the positive button's listener stops the built-in dismiss, which keeps
        // the dialog open after a wrong password.
        builder.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(l -> onHelpClick(context, builder, l));
        builder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(l -> onSubmitClicked(dialogView, context, folder, builder, document, destination, progressListener, emitter, l));

        // Submit stays disabled until updateSubmitState sees at least one character.
        builder.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        addTextWatcher(dialogView.passwordField, ev -> updateSubmitState(builder, dialogView, ev));
    }

    private AlertDialog createPasswordDialog(Context context, String folderName, CompletableEmitter emitter, android.view.View dialogView) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.EncryptedDocumentTitle)
                .setMessage(String.format(context.getString(R.string.DecryptDocumentMessage), folderName))
                .setView(dialogView)
                .setPositiveButton(R.string.OK, null)
                .setNeutralButton(R.string.Help, null)
                .setNegativeButton(R.string.Cancel, (dialog, which) -> onCancelClicked(emitter, dialog, which))
                .setOnCancelListener(dialog -> onDialogCancelled(emitter, dialog))
                .create();
    }

    /**
     * On Android 6 and later the checkbox starts ticked when biometrics are available. A stored
     * password for this key starts the biometric prompt right away. Without one, the keyboard is
     * shown once the dialog appears. Older versions clear the field's compound drawables, untick
     * the checkbox and only show the keyboard. The cast to FragmentActivity assumes the context is
     * one.
     */
    private void setupBiometric(Context context, DocumentSelection folder, EncryptedDocumentPasswordBindingBase dialogView, AlertDialog builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BiometricHelper biometric = new BiometricHelper(context);
            dialogView.setChecked(biometric.isAvailable());
            if (biometric.isAvailable() && storage.hasValue(buildDocumentKey(folder))) {
                addTextWatcher(dialogView.passwordField, ev -> updateVisibilityToggle(dialogView, ev));
                dialogView.checkbox.setChecked(true);
                biometric.authenticateActivity(((FragmentActivity) context), null, createBiometricCallback(folder, dialogView, builder));
            } else {
                builder.setOnShowListener(dialog -> onDialogShowKeyboard(context, dialog));
            }
        } else {
            dialogView.passwordField.setCompoundDrawables(null, null, null, null);
            dialogView.setChecked(false);
            builder.setOnShowListener(dialog -> onDialogShowKeyboardLegacy(context, dialog));
        }
    }

    /**
     * Both cancel paths end the caller's Completable with a CancellationException, so subscribers
     * can tell a user abort from a network or password error.
     */
    private static void onCancelClicked(CompletableEmitter emitter, DialogInterface dialog, int which) {
        emitter.onError(new CancellationException());
    }

    private static void onDialogCancelled(CompletableEmitter emitter, DialogInterface dialog) {
        emitter.onError(new CancellationException());
    }

    private void onHelpClick(Context context, AlertDialog builder, View l) {
        openHelpUrl(context, builder);
    }

    /**
     * Registered only on the biometric path, so the visibility toggle stays hidden while the field
     * is empty.
     */
    private static void updateVisibilityToggle(EncryptedDocumentPasswordBindingBase dialogView, Editable ev) {
        dialogView.passwordLayout.setPasswordVisibilityToggleEnabled(ev.length() > 0);
    }

    /**
     * Any edit clears a previous wrong-password error and enables Submit only for non-empty text.
     * For example, deleting the last character disables Submit and hides the toggle.
     */
    private static void updateSubmitState(AlertDialog builder, EncryptedDocumentPasswordBindingBase dialogView, Editable ev) {
        boolean isTextEmpty = ev.length() == 0;
        builder.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!isTextEmpty);
        dialogView.passwordLayout.setErrorEnabled(false);
        dialogView.passwordLayout.setPasswordVisibilityToggleEnabled(!isTextEmpty);
    }

    private void onDialogShowKeyboard(Context context, DialogInterface dialog) {
        showSoftKeyboard(context);
    }

    private void onDialogShowKeyboardLegacy(Context context, DialogInterface dialog) {
        showSoftKeyboard(context);
    }

    /**
     * Reads the password and the remember flag at click time, then checks the password off the
     * main thread. Success continues on the main thread in onPasswordConfirmed. Failure shows an
     * error but keeps the dialog open and the outer emitter pending, so the user can retry.
     */
    private void onSubmitClicked(EncryptedDocumentPasswordBindingBase dialogView, Context context, DocumentSelection folder, AlertDialog builder, LocalDocument document, File destination, ProgressListener progressListener, CompletableEmitter emitter, View l) {
        String password = dialogView.passwordField.getText() != null
                ? dialogView.passwordField.getText().toString()
                : null;
        var remember = dialogView.checkbox.isChecked();

        EventBusFacade.post(checkKeyAsync(context, folder, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onPasswordConfirmed(context, builder, remember, password, folder, document, destination, progressListener, emitter),
                        e -> onConfirmError(context, dialogView, e))
        );
    }

    /**
     * Runs only after the key check returned HTTP 200. A password is stored only when the user
     * ticked the checkbox. Otherwise the entry is overwritten with null, which drops a previously
     * remembered password.
     */
    private void onPasswordConfirmed(Context context, AlertDialog builder, boolean remember, String password, DocumentSelection folder, LocalDocument document, File destination, ProgressListener progressListener, CompletableEmitter emitter) throws Exception {
        hideKeyboard(context, builder);
        builder.dismiss();

        if (remember && password != null) {
            storage.putString(buildDocumentKey(folder), password);
        } else {
            storage.putString(buildDocumentKey(folder), null);
        }

        // Downloads the raw blob with the confirmed password and forwards completion or error to
        // the emitter the dialog was created with.
        EventBusFacade.post(downloadAsync(context, "raw", document, destination, progressListener, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emitter::onComplete, error -> emitter.onError(error)));
    }

    private void onConfirmError(Context context, EncryptedDocumentPasswordBindingBase dialogView, Throwable e) throws Exception {
        showError(context, dialogView, e);
    }

    /**
     * Reacts only to the app's exception type with a non-null error. Any other throwable leaves
     * the dialog unchanged. FORBIDDEN and TEMPORARILY_LOCKED get fixed messages, and other errors
     * use the exception's own text. The remember checkbox is unticked so a rejected password is
     * not stored on the next submit.
     */
    private void showError(Context context, EncryptedDocumentPasswordBindingBase dialogView, Throwable e) {
        if (e instanceof FoxdoxException) {
            FoxdoxException foxdoxException = (FoxdoxException) e;
            var error = foxdoxException.getError();
            if (error == null)
                return;

            String message;
            switch (error) {
                case FORBIDDEN:
                    message = context.getString(R.string.WrongPassword);
                    break;
                case TEMPORARILY_LOCKED:
                    message = context.getString(R.string.EncryptionPasswordWrongTooOften);
                    break;
                default:
                    message = foxdoxException.getErrorMessage(context);
                    break;
            }

            dialogView.passwordLayout.setError(message);
            dialogView.passwordLayout.setErrorEnabled(true);
            dialogView.checkbox.setChecked(false);
        }
    }

    /**
     * A biometric failure is only logged, leaving the dialog open for manual entry. Success puts
     * the remembered password, or an empty string if none is stored, into the field. It then
     * clicks Submit programmatically, so it goes through the same key check as typed input.
     */
    private BiometricCallback createBiometricCallback(DocumentSelection folder, EncryptedDocumentPasswordBindingBase dialogView, AlertDialog builder) {
        return new BiometricCallback() {
            @Override
            public void onError(CharSequence errString) {
                Log.d("Biometric failed", errString.toString());
            }

            @Override
            public void onSuccess() {
                dialogView.passwordField.setText(storage.getString(buildDocumentKey(folder), ""));
                builder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        };
    }

    /**
     * Performs the upload when subscribed; the request runs synchronously on whatever scheduler
     * the caller subscribes on.
     */
    public Single<ApiResponse> uploadAsync(MultipartBody body, String hash, UploadProgress progress) {
        return Single.create(callback -> executeUpload(hash, body, progress, callback));
    }

    private void executeUpload(String hash, MultipartBody body, UploadProgress progress, SingleEmitter<ApiResponse> callback) throws Exception {
        Request.Builder builder = new Request.Builder();
        builder.url(String.format("%sdocument/upload", api.getServerUrl()));
        // The content hash header is sent only when a hash is given.
        if (hash != null)
            builder.addHeader("x-content-hash", hash);
        builder.post(body);
        Request request = builder.build();

        Call call = httpClient.newCall(request);
        // Handing the Call to the progress object lets it cancel the request while it runs.
        progress.setCall(call);

        try {
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            // A non-200 status or a missing body fails with the HTTP reason phrase. Only HTTP 200
            // counts as success, so other 2xx codes also fail.
            if (response.code() != HttpURLConnection.HTTP_OK || responseBody == null) {
                progress.onFinished();
                callback.onError(new Exception(response.message()));
                return;
            }

            String responseString = responseBody.string();
            progress.onFinished();
            callback.onSuccess(gson.fromJson(responseString, ApiResponse.class));
        } catch (IOException e) {
            callback.onError(e);
        }
    }

    /**
     * The path picks the blob variant, "raw" or "pdf". The password is null for unprotected
     * documents, in which case no key header is sent.
     */
    private Completable downloadAsync(Context context, String path, LocalDocument document, File destination, ProgressListener progressListener, String password) {
        return Completable.create(emitter -> downloadBlob(context, document, path, password, progressListener, destination, emitter));
    }

    private void downloadBlob(Context context, LocalDocument document, String path, String password, ProgressListener progressListener, File destination, CompletableEmitter emitter) throws Exception {
        Request.Builder builder = new Request.Builder();

        // For example, document id 7 and path "pdf" give "<base route>document/files/7/blobs/pdf".
        String url = String.format("%sdocument/files/%s/blobs/%s", api.createRouteWithBaseUrl(context), document.getId(), path);
        builder.url(url);

        if (password != null) {
            // getBytes() uses the platform default charset before Base64 encoding.
            String base64Password = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
            addKeyPassHeader(builder, base64Password);
        }

        builder.get();
        Request request = builder.build();

        Call call = httpClient.newCall(request);
        if (progressListener != null)
            progressListener.setCall(call);

        try {
            Response response = call.execute();
            ResponseBody body = response.body();
            // Failures carry the HTTP status code so callers can map it to a message.
            if (response.code() != HttpURLConnection.HTTP_OK || body == null) {
                emitter.onError(new FoxdoxException(response.code()));
                return;
            }

            byte[] buffer = new byte[4096];

            long contentLength = body.contentLength();
            InputStream input = body.byteStream();
            OutputStream output = new FileOutputStream(destination);

            long total = 0;
            // Sizes are reported in megabytes, rounded to two decimals
            long percent = Math.round(contentLength / Math.pow(1024.0, 2) * 100);
            double progress = percent / 100.0;
            if (progressListener != null)
                progressListener.onProgress(0, 0, progress);

            // Each read reports the integer percentage and the MiB received so far. For example,
            // 786,432 of 1,572,864 bytes reports 50 and 0.75.
            for (int count; (count = input.read(buffer)) != -1; ) {
                total += count;
                if (progressListener != null) {
                    double downloadedSize = Math.round(total / Math.pow(1024.0, 2) * 100);
                    double downloaded = downloadedSize / 100.0;
                    progressListener.onProgress((int) (total * 100 / contentLength), downloaded, progress);
                }

                output.write(buffer, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            // When the length was known but fewer or more bytes arrived, the partial file is
            // deleted so it is never taken for a complete download.
            if (contentLength != -1 && contentLength != total) {
                deleteFile(destination);
                emitter.onError(new Exception(response.message()));
                return;
            }

            emitter.onComplete();
        } catch (IOException e) {
            deleteFile(destination);
            emitter.onError(e);
        }
    }

    /**
     * Every document using the same key id shares one remembered password; id 42 gives
     * "DocumentKeyPrefix_42".
     */
    private String buildDocumentKey(DocumentSelection folder) {
        return String.format("%s_%s", "DocumentKeyPrefix", folder.getId());
    }

    /**
     * A HEAD request checks the password without transferring the key. Only HTTP 200 completes,
     * and any other code becomes an error carrying that code. An IOException from execute is
     * thrown out of the create lambda, and Completable.create turns it into onError.
     */
    private void checkKeyPassword(Context context, DocumentSelection folder, String password, CompletableEmitter emitter) throws Exception {
        Request.Builder builder = new Request.Builder();

        String url = String.format("%skeyrings/keys/%s/private", api.createRouteWithBaseUrl(context), folder.getId());
        builder.url(url);

        if (password != null) {
            String base64Password = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
            addKeyPassHeader(builder, base64Password);
        }

        builder.head();
        Request request = builder.build();
        Call call = httpClient.newCall(request);

        Response response = call.execute();
        int code = response.code();
        if (code == HttpURLConnection.HTTP_OK) {
            emitter.onComplete();
        } else {
            emitter.onError(new FoxdoxException(code));
        }
    }

    /**
     * Must be called after the URL is set, because builder.build() fails without one. Each
     * existing header keeps only its first value. The whole set is then replaced with those values
     * plus X-KEYPASS. For example, a request with no headers ends with just X-KEYPASS.
     */
    private void addKeyPassHeader(Request.Builder builder, String password) {
        // Rebuild the header set from the current request so X-KEYPASS is added to the existing headers
        Map<String, List<String>> oldHeaders = builder.build().headers().toMultimap();

        Map<String, String> newHeaders = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : oldHeaders.entrySet()) {
            String name = entry.getKey();
            builder.removeHeader(name);
            String value = entry.getValue().get(0);
            newHeaders.put(name, value);
        }

        newHeaders.put("X-KEYPASS", password);
        builder.headers(Headers.of(newHeaders));
    }

    /**
     * Ignores a null or absent file; the result of delete is not checked.
     */
    private void deleteFile(File file) {
        if (file != null && file.exists())
            file.delete();
    }

    /**
     * The keyboard is hidden first, and the dialog stays open behind the Custom Tab so the user
     * can come back and enter the password.
     */
    private void openHelpUrl(Context context, AlertDialog builder) {
        hideKeyboard(context, builder);

        var customTab = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.primary_color))
                .build();

        customTab.launchUrl(context, Uri.parse(context.getString(R.string.ForgotEncryptionPasswordHelpUrl)));
    }

    private void hideKeyboard(Context context, AlertDialog builder) {
        if (context != null) {
            InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (keyboard != null) {
                // With no focused view, a fresh View is used; its window token is null because it
                // is not attached to a window.
                View focus = builder.getCurrentFocus();
                if (focus == null)
                    focus = new View(context);
                keyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                focus.clearFocus();
            }
        }
    }

    private void showSoftKeyboard(Context context) {
        if (context != null) {
            InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (keyboard != null) {
                // SHOW_FORCED keeps the keyboard up even after the user leaves the field, until it
                // is hidden explicitly.
                keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * Defers the network check until subscription, so onSubmitClicked can choose the io scheduler
     * for it.
     */
    private Completable checkKeyAsync(Context context, DocumentSelection folder, String password) {
        return Completable.create(emitter -> checkKeyPassword(context, folder, password, emitter));
    }

    /**
     * Only afterTextChanged is forwarded, with the final Editable. Each call adds another watcher,
     * so the biometric path ends up with two on the same field.
     */
    private void addTextWatcher(EditText passwordField, TextChangedListener handler) {
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable ev) {
                handler.onChanged(ev);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Lets the dialog code pass lambdas instead of full TextWatcher implementations.
     */
    private interface TextChangedListener {
        void onChanged(Editable ev);
    }
}
