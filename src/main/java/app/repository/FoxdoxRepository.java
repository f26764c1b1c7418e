/*
 * Wraps the remote document service in RxJava Singles and Completables. Most public methods issue
 * one call, or merge several, on the io scheduler and map the ApiResponse through a parse or check
 * helper. Those helpers rely on ensureSuccess, which returns true for status 200 or 201 and
 * otherwise throws a FoxdoxException, logging 400 and 500 replies. parseArray and parseObject then
 * decode the body with Gson, logging and rethrowing decode failures. Login results are written to
 * the preference store. File transfers go through DocumentTransfer, and key, id-list and status
 * lookups go straight to DocumentAppService.
 */
package app.repository;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.encryption.DocumentTransfer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.serializer.FolderDeserializer;
import com.google.gson.JsonParseException;

import de.galdaren.foxdox.client.exceptions.FoxdoxException;
import de.galdaren.foxdox.client.model.tac.Legal;
import de.galdaren.foxdox.client.model.tac.TenantDetails;
import de.galdaren.foxdox.model.StatusMessage;
import de.galdaren.foxdox.network.service.DocumentAppService;
import de.galdaren.foxdox.network.service.FoxdoxService;
import de.galdaren.foxdox.tac.TACActivity;
import de.foxdox.postbox.R;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import preferences.PreferenceStore;

import app.contacts.Contact;
import app.contacts.ContactInfo;
import app.contacts.UploadFile;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.document2.DocumentMetadata;
import app.document2.DocumentSelection;
import app.document2.LocalDocument;

import selection.SelectionSet;

import folders.Folder2;
import folders.FolderItem;
import folders.RootFolder;

import app.logging.LogLevel;
import app.logging.Logger;

import app.session.SessionData;

import app.message.Message;

import app.messages2.UnreadMessagesInfo;

import app.account.DiskSpace;
import app.account.UserProfile;

import app.documents2.DocumentAttributeWithValue;
import app.documents2.DocumentTypeWithAttributes;
import app.documents2.DocumentWithAttributes;

import progress.ProgressListener;
import progress.ProgressRequestBody;
import progress.UploadProgress;

import api.response.ApiResponse;

import io.reactivex.schedulers.Schedulers;
import errors.ErrorCode;

/**
 * Apart from its final collaborators it keeps no state; the only persistent writes are the session
 * fields that saveSession puts in the preference store.
 */
public class FoxdoxRepository {

    /**
     * Used for reading string resources, as the context for downloadPdf, and for starting the
     * terms activity from ensureSuccess.
     */
    private final Application application;
    private final PreferenceStore preferenceStore;
    private final FoxdoxService service;
    /**
     * Default Gson for parseArray and parseObject; parseCreatedFolder builds its own instance
     * instead.
     */
    private final Gson gson;
    /**
     * Handles both directions of transfer: download and downloadPdf for files, uploadAsync for
     * multipart uploads.
     */
    private final DocumentTransfer uploadService;
    /**
     * Receives decode failures and 400 or 500 responses at ERROR level.
     */
    private final Logger logger;
    /**
     * Its calls return already-typed results, so they bypass the ApiResponse status checks.
     */
    private final DocumentAppService documentAppService;

    public FoxdoxRepository(Application application, PreferenceStore preferenceStore, FoxdoxService service, Gson gson, DocumentTransfer uploadService, DocumentAppService documentAppService, Logger logger) {
        this.application = application;
        this.preferenceStore = preferenceStore;
        this.service = service;
        this.gson = gson;
        this.uploadService = uploadService;
        this.documentAppService = documentAppService;
        this.logger = logger;
    }


    /**
     * The reply carries no payload; toCompletable turns it into completion or a FoxdoxException
     * error.
     */
    public Completable acceptTermsAndConditions() {
        return service.acceptTermsAndConditions()
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(this::toCompletable);
    }


    /**
     * parseCreatedFolder decodes with a Gson that has FolderDeserializer registered, not the
     * shared one.
     */
    public Single<Folder2> createFolder(String parentId, String name, String defaultDocumentType) {
        return service.createFolder(parentId, name, defaultDocumentType)
                .subscribeOn(Schedulers.io())
                .map(this::parseCreatedFolder);
    }


    /**
     * On success the given id is emitted back, so the subscriber can tell which document was
     * removed; any failure surfaces as onError.
     */
    public Single<String> deleteDocument(String documentId) {
        return service.deleteDocument(documentId)
                .subscribeOn(Schedulers.io())
                .map(response -> checkDeleteDocument(documentId, response));
    }


    /**
     * Only the id is sent; the whole ContactInfo is returned unchanged on success.
     */
    public Single<ContactInfo> deleteFolder(ContactInfo folderId) {
        return service.deleteFolder(folderId.getId())
                .subscribeOn(Schedulers.io())
                .map(response -> checkDeleteFolder(folderId, response));
    }

    /**
     * Same pattern as deleteDocument: the message id comes back on success.
     */
    public Single<String> deleteMessage(String messageId) {
        return service.deleteMessage(messageId)
                .subscribeOn(Schedulers.io())
                .map(response -> checkDeleteMessage(messageId, response));

    }


    /**
     * Delegates to DocumentTransfer.download with the caller's context, writing the document into
     * file and reporting through downloadProgress; no ApiResponse check applies here.
     */
    public Completable uploadDocument(Context context, LocalDocument document, File file, ProgressListener downloadProgress) {
        return uploadService.download(context, document, file, downloadProgress).subscribeOn(Schedulers.io());
    }

    /**
     * Like the method above, but goes through downloadPdf and uses the Application as context, so
     * no Activity is needed.
     */
    public Completable uploadDocumentWithApp(LocalDocument document, File file, ProgressListener downloadProgress) {
        return uploadService.downloadPdf(application, document, file, downloadProgress).subscribeOn(Schedulers.io());
    }


    /**
     * merge subscribes both requests and emits their responses as they arrive, in either order.
     * flatMapCompletable checks each one, so the result completes only when both succeed and fails
     * on the first rejected reply. A failure does not undo the other change.
     */
    public Completable renameFolderAndSetType(String folderId, String name, String defaultDocumentType) {
        return Single.merge(
                service.renameFolder(folderId, name),
                service.changeDefaultDocumentType(folderId, defaultDocumentType)
        ).subscribeOn(Schedulers.io())
                .flatMapCompletable(this::toCompletable);
    }

    /**
     * The MyProviders string resource is read at call time and passed as a request argument.
     */
    public Single<List<LocalDocument>> getAuditProofDocuments() {
        return service.getAuditProofDocuments(application.getString(R.string.MyProviders))
                .subscribeOn(Schedulers.io())
                .map(this::parseAuditProofDocuments);
    }

    public Single<List<Contact>> getContacts() {
        return service.getContacts()
                .subscribeOn(Schedulers.io())
                .map(this::parseContacts);
    }

    public Single<List<LocalDocument>> getDeletedDocuments() {
        return service.getDeletedDocuments()
                .subscribeOn(Schedulers.io())
                .map(this::parseDeletedDocuments);
    }

    /**
     * The document id and the MyProviders resource string are sent; parseDocumentDetails decodes
     * one DocumentWithAttributes.
     */
    public Single<DocumentWithAttributes> getDocumentDetails(String documentId) {
        return service.getDocumentDetails(documentId, application.getString(R.string.MyProviders))
                .subscribeOn(Schedulers.io())
                .map(this::parseDocumentDetails);
    }

    /**
     * Returns the service result as is, only moved to the io scheduler.
     */
    public Single<List<DocumentSelection>> getDocumentKeys() {
        return documentAppService.getDocumentKeys().subscribeOn(Schedulers.io());
    }


    public Single<List<LocalDocument>> getDocumentList(String type) {
        return service.getDocumentList(type, application.getString(R.string.MyProviders))
                .subscribeOn(Schedulers.io())
                .map(this::parseDocumentList);
    }


    public Single<List<DocumentTypeWithAttributes>> getDocumentTypes() {
        return service.getDocumentTypes()
                .subscribeOn(Schedulers.io())
                .map(this::parseDocumentTypes);
    }


    /**
     * The true flag is passed through unchanged along with the contact type and id.
     */
    public Single<List<LocalDocument>> getDocumentsFromContact(String contactType, String contactId) {
        return service.getDocumentsFromContact(contactType, contactId, true, application.getString(R.string.MyProviders))
                .subscribeOn(Schedulers.io())
                .map(this::parseContactDocuments);
    }

    /**
     * Fetches only feature info; the returned profile has its features set and nothing else from
     * this call.
     */
    public Single<UserProfile> getFeatureProfile() {
        return observeFeatureInfo().map(FoxdoxRepository::toUserProfile);
    }

    /**
     * saveSession runs after parsing, so nothing is stored when the response fails or cannot be
     * decoded.
     */
    public Single<SessionData> login(String username, String password) {
        return service.login(username, password)
                .subscribeOn(Schedulers.io())
                .map(this::parseLoginResult)
                .map(this::saveSession);
    }

    public Single<List<Folder2>> getFavoriteFolders() {
        return service.getFavoriteFolders(application.getString(R.string.MyProviders))
                .subscribeOn(Schedulers.io())
                .map(this::parseFavoriteFolders);
    }

    /**
     * Echoes the document id back on success, like the other check helpers.
     */
    public Single<String> markAsRead(String documentId) {
        return service.markAsRead(documentId)
                .subscribeOn(Schedulers.io())
                .map(response -> checkMarkAsRead(documentId, response));
    }


    /**
     * Sends only the id and returns the ContactInfo unchanged on success.
     */
    public Single<ContactInfo> markAsDeleted(ContactInfo documentId) {
        return service.markAsDeleted(documentId.getId())
                .subscribeOn(Schedulers.io())
                .map(response -> checkMarkAsDeleted(documentId, response));
    }


    public Single<List<Folder2>> getFolderList(String folderId) {
        return service.getFolderList(folderId, application.getString(R.string.MyProviders))
                .subscribeOn(Schedulers.io())
                .map(this::parseFolderList);
    }


    /**
     * The target folder is sent with the id; checkMoveDocument returns the input ContactInfo
     * unchanged.
     */
    public Single<ContactInfo> moveDocument(ContactInfo documentId, String targetFolderId) {
        return service.moveDocument(documentId.getId(), targetFolderId)
                .subscribeOn(Schedulers.io())
                .map(response -> checkMoveDocument(documentId, response));
    }


    /**
     * The literal 1 and true are passed unchanged to the service.
     */
    public Single<List<FolderItem>> getFolderFromContact(String contactType, String contactId) {
        return service.getFolderFromContact(contactType, contactId, 1, true, application.getString(R.string.MyProviders))
                .subscribeOn(Schedulers.io())
                .map(this::parseFolderFromContact);
    }


    public Single<ContactInfo> moveFolder(ContactInfo documentId, String targetFolderId) {
        return service.moveFolder(documentId.getId(), targetFolderId)
                .subscribeOn(Schedulers.io())
                .map(response -> checkMoveFolder(documentId, response));
    }

    public Single<DocumentMetadata> getDocumentIdList(List<String> documentIdsList) {
        return documentAppService.getIdList(documentIdsList).subscribeOn(Schedulers.io());
    }

    public Single<Message> getInboxDetails(String messageId) {
        return service.getInboxDetails(messageId)
                .subscribeOn(Schedulers.io())
                .map(this::parseInboxDetails);
    }

    public Single<List<Message>> getInboxMessages() {
        return service.getInboxMessages()
                .subscribeOn(Schedulers.io())
                .map(this::parseInboxMessages);
    }

    // Combines profile, storage and feature info into a single profile
    public Single<UserProfile> getProfileSnapshot() {
        // Each source emits one item of a different type. collect starts from an empty UserProfile
        // and folds every item in with applyInfo, so arrival order does not matter. If any of the
        // three calls fails, the snapshot fails and no partial profile is emitted.
        return Single.merge(
                        observeUserProfile(),
                        observeStorageInfo(),
                        observeFeatureInfo()
                ).subscribeOn(Schedulers.io())
                .collect(UserProfile::new, (aggregate, info) -> applyInfo(aggregate, info));
    }


    public Single<RootFolder> getRootFolder() {
        return service.getRootFolder()
                .subscribeOn(Schedulers.io())
                .map(this::parseRootFolder);
    }

    /**
     * Unlike toCompletable, checkResetPassword lets one specific error code count as success.
     */
    public Completable resetPassword(String email) {
        return service.resetPassword(email)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(this::checkResetPassword);
    }

    public Single<StatusMessage> getStatusMessage() {
        // Only the language part of the default locale is sent, e.g. "de" for a de_DE locale.
        String lang = Locale.getDefault().getLanguage();
        return documentAppService.getStatusMessage(lang).subscribeOn(Schedulers.io());
    }

    public Single<String> restoreDocument(String documentId) {
        return service.restoreDocument(documentId)
                .subscribeOn(Schedulers.io())
                .map(response -> checkRestoreDocument(documentId, response));
    }

    /**
     * The true and false flags are passed unchanged with the search term.
     */
    public Single<List<LocalDocument>> searchDocument(String type) {
        return service.searchDocument(type, true, false, application.getString(R.string.MyProviders))
                .subscribeOn(Schedulers.io())
                .map(this::parseSearchResults);
    }


    public Single<Legal> getTermsAndConditions(boolean businessAccount) {
        // Holds whichever request the account type selects; both yield ApiResponse<Legal>, so one
        // parse path serves them.
        final Single<ApiResponse<Legal>> request;

        if (businessAccount) {
            request = service.getBusinessTermsAndConditions();
        } else {
            request = service.getTermsAndConditions();
        }

        return request.subscribeOn(Schedulers.io())
                .map(this::parseLegal);
    }

    public Completable setFavorite(Folder2 folderId) {
        // Sends the inverse of the folder's current flag, so a folder whose isFavorite is true is
        // unfavorited. The local Folder2 object is not updated by this method.
        return service.setFavorite(folderId.getId(), !folderId.isFavorite())
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(this::toCompletable);
    }


    /**
     * parseUnreadCount reads the count from the raw JSON rather than through Gson.
     */
    public Single<Integer> getUnreadMessageCount() {
        return service.getUnreadMessageCount()
                .subscribeOn(Schedulers.io())
                .map(this::parseUnreadCount);
    }


    public Completable updateAttributes(DocumentWithAttributes attributes) {
        // The JSON body is built when this method is called, not when the Completable is
        // subscribed.
        JSONObject object = buildAttributesJson(attributes);

        return service.updateAttributes(attributes.getDocument().getId(), attributes.getDocument().getName(), attributes.getDocument().getTitle(), object)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(this::toCompletable);
    }


    public Completable updateDocumentType(DocumentWithAttributes attributes) {
        JSONObject object = buildAttributesJson(attributes);

        // Unlike updateAttributes, this sends the document description instead of its name and
        // title.
        return service.updateDocumentType(attributes.getDocument().getId(), attributes.getDocument().getDescription(), object)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(this::toCompletable);
    }

    public Completable updatePushSettings(String deviceToken, boolean enabled) {
        // The literal 3 is passed unchanged ahead of the token and flag.
        return service.updatePushSettings(3, deviceToken, enabled)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(this::toCompletable);
    }

    public Single<Boolean> getTenantDetails() {
        // parseBusinessAccount falls back to true when the reply has no usable tenant entry.
        return service.getTenantDetails()
                .subscribeOn(Schedulers.io())
                .map(this::parseBusinessAccount);
    }


    public Single<UploadFile> uploadFile(UploadFile file, String folderId, UploadProgress uploadProgress, String keyId) {
        // FORM type makes the body multipart/form-data.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The file's MD5 is handed to uploadAsync as the upload's id.
        String id = file.getMd5();

        // folderId and keyId parts are added only when non-null, so the server sees them as absent
        // rather than empty.
        if (folderId != null) {
            builder.addFormDataPart("folderId", folderId);
        }
        if (keyId != null) {
            builder.addFormDataPart("keyId", keyId);
        }

        // The file name is placed inside the quoted filename parameter of the header.
        String str = "form-data; name=\"file\"; filename=\"%s\"";

        // addUnsafeNonAscii lets the header carry file names with non-ASCII characters, which
        // OkHttp's normal header checks reject. ProgressRequestBody streams the file and reports
        // progress to uploadProgress.
        builder.addPart(MultipartBody.Part.create(
                new Headers.Builder().addUnsafeNonAscii(
                        "Content-Disposition", String.format(str, file.getFileName())).build(),
                new ProgressRequestBody(file, uploadProgress)));

        // On success the input UploadFile is emitted back, not the server reply.
        return uploadService.uploadAsync(builder.build(), id, uploadProgress)
                .subscribeOn(Schedulers.io())
                .map(uploadFile -> checkUploadFile(file, uploadFile));
    }


    /**
     * Shared by getFeatureProfile and getProfileSnapshot.
     */
    private Single<SelectionSet> observeFeatureInfo() {
        return service.getFeatureInfo()
                .subscribeOn(Schedulers.io())
                .map(this::parseFeatureInfo);
    }

    private Single<UserProfile> observeUserProfile() {
        return service.getUserProfile()
                .subscribeOn(Schedulers.io())
                .map(this::parseUserProfile);
    }

    private Single<DiskSpace> observeStorageInfo() {
        return service.getStorageInfo()
                .subscribeOn(Schedulers.io())
                .map(this::parseStorageInfo);
    }

    /**
     * parseArray does the status check and the decoding; this and the similar one-line helpers
     * differ only in element type.
     */
    private List<LocalDocument> parseSearchResults(ApiResponse response) throws Exception {
        return parseArray(response, LocalDocument[].class);
    }

    private List<Folder2> parseFavoriteFolders(ApiResponse response) throws Exception {
        return parseArray(response, Folder2[].class);
    }

    private UserProfile parseUserProfile(ApiResponse<UserProfile> response) throws Exception {
        return parseObject(response, UserProfile.class);
    }

    private List<LocalDocument> parseDocumentList(ApiResponse response) throws Exception {
        return parseArray(response, LocalDocument[].class);
    }

    private List<FolderItem> parseFolderFromContact(ApiResponse response) throws Exception {
        return parseArray(response, FolderItem[].class);
    }

    private List<Message> parseInboxMessages(ApiResponse response) throws Exception {
        return parseArray(response, Message[].class);
    }

    private List<DocumentTypeWithAttributes> parseDocumentTypes(ApiResponse response) throws Exception {
        return parseArray(response, DocumentTypeWithAttributes[].class);
    }

    private List<LocalDocument> parseContactDocuments(ApiResponse response) throws Exception {
        return parseArray(response, LocalDocument[].class);
    }

    private Message parseInboxDetails(ApiResponse<Message> response) throws Exception {
        return parseObject(response, Message.class);
    }

    private RootFolder parseRootFolder(ApiResponse<RootFolder> response) throws Exception {
        return parseObject(response, RootFolder.class);
    }

    private SessionData parseLoginResult(ApiResponse<SessionData> response) throws Exception {
        return parseObject(response, SessionData.class);
    }

    private Legal parseLegal(ApiResponse<Legal> response) throws Exception {
        return parseObject(response, Legal.class);
    }

    private List<Folder2> parseFolderList(ApiResponse response) throws Exception {
        return parseArray(response, Folder2[].class);
    }

    /**
     * UnreadMessagesInfo is built directly from the response JSON, bypassing parseArray and
     * parseObject.
     */
    private Integer parseUnreadCount(ApiResponse response) throws Exception {
        if (ensureSuccess(response)) {
            UnreadMessagesInfo unreadMessagesInfo = new UnreadMessagesInfo(response.getJson());
            return unreadMessagesInfo.getUnreadMessages();
        }
        throw new FoxdoxException(response);

    }


    private SelectionSet parseFeatureInfo(ApiResponse<SelectionSet> response) throws Exception {
        return parseObject(response, SelectionSet.class);
    }


    private DiskSpace parseStorageInfo(ApiResponse<DiskSpace> response) throws Exception {
        return parseObject(response, DiskSpace.class);
    }

    private Boolean parseBusinessAccount(ApiResponse response) throws Exception {
        // A failed status throws inside parseArray before any default applies.
        List<TenantDetails> tenantDetailsList = parseArray(response, TenantDetails[].class);
        // Fallback when the list is empty or its first entry is null: an empty array yields true.
        boolean isBusinessAccount = true;
        // Only the first tenant entry is read; any later ones are ignored.
        if (!tenantDetailsList.isEmpty() && tenantDetailsList.get(0) != null) {
            return tenantDetailsList.get(0).isBusinessAccount();
        }
        return isBusinessAccount;
    }

    /**
     * Returns the given ContactInfo unchanged so the caller learns which item moved.
     */
    private ContactInfo checkMoveDocument(ContactInfo folder, ApiResponse response) throws Exception {
        if (ensureSuccess(response)) {
            return folder;
        }
        throw new FoxdoxException(response);
    }

    private ContactInfo checkMoveFolder(ContactInfo folder, ApiResponse response) throws Exception {
        if (ensureSuccess(response)) {
            return folder;
        }
        throw new FoxdoxException(response);
    }

    private UploadFile checkUploadFile(UploadFile folder, ApiResponse response) throws Exception {
        if (ensureSuccess(response)) {
            return folder;
        }
        throw new FoxdoxException(response);
    }

    // This error code is not treated as a failure when resetting a password
    private CompletableSource checkResetPassword(ApiResponse response) throws Exception {
        // The || short-circuits: when the code matches, ensureSuccess is never called, so even a
        // non-200 status with that code completes. Otherwise ensureSuccess throws on failure, and
        // that throw inside the flatMapCompletable mapper becomes the stream's error.
        boolean errorCode = ErrorCode.fromCode(response.getError()) == ErrorCode.IGNORED_ON_PASSWORD_RESET || ensureSuccess(response);

        if (errorCode) {
            return Completable.complete();
        }
        return Completable.error(new FoxdoxException(response.getError()));
    }

    private String checkMarkAsRead(String documentId, ApiResponse response) throws Exception {
        if (ensureSuccess(response)) {
            return documentId;
        }
        throw new FoxdoxException(response);
    }

    private String checkDeleteMessage(String messageId, ApiResponse response) throws Exception {
        if (ensureSuccess(response)) {
            return messageId;
        }
        throw new FoxdoxException(response);
    }

    private String checkRestoreDocument(String documentId, ApiResponse response) throws Exception {
        if (ensureSuccess(response)) {
            return documentId;
        }
        throw new FoxdoxException(response);
    }

    private ContactInfo checkMarkAsDeleted(ContactInfo folderId, ApiResponse response) throws Exception {
        if (ensureSuccess(response)) {
            return folderId;
        }
        throw new FoxdoxException(response);
    }

    private String checkDeleteDocument(String documentId, ApiResponse response) throws Exception {
        if (ensureSuccess(response)) {
            return documentId;
        }
        throw new FoxdoxException(response);

    }

    private ContactInfo checkDeleteFolder(ContactInfo folderId, ApiResponse response) throws Exception {
        if (ensureSuccess(response)) {
            return folderId;
        }
        throw new FoxdoxException(response);

    }

    /** The create reply has no flag fields, so it is read with FolderDeserializer, not the shared FileDeserializer. */
    private Folder2 parseCreatedFolder(ApiResponse<Folder2> response) throws Exception {
        // A fresh GsonBuilder is created on each call, so registering this adapter leaves the
        // shared gson field untouched.
        return parseObject(response, Folder2.class, new GsonBuilder().registerTypeAdapter(Folder2.class, new FolderDeserializer()).create());
    }

    /**
     * Used by getFeatureProfile; only the features field is filled.
     */
    private static UserProfile toUserProfile(SelectionSet features) throws Exception {
        UserProfile profile = new UserProfile();
        profile.setFeatures(features);
        return profile;
    }

    /**
     * Dispatches on the runtime type of each merged item and ignores anything else. From a
     * UserProfile only sid, names and email are copied, so storage and features come solely from
     * the other two items.
     */
    private static void applyInfo(UserProfile profile, Object info) throws Exception {
        if (info instanceof UserProfile) {
            UserProfile source = (UserProfile) info;
            profile.setSid(source.getSid());
            profile.setFirstName(source.getFirstName());
            profile.setLastName(source.getLastName());
            profile.setEmailAddress(source.getEmailAddress());
        } else if (info instanceof DiskSpace) {
            profile.setStorage((DiskSpace) info);
        } else if (info instanceof SelectionSet) {
            profile.setFeatures((SelectionSet) info);
        }
    }


    /**
     * Produces {"attributes":[{"attributeId":..., "value":...}, ...]}. When the attributes list is
     * null the array stays empty, giving {"attributes":[]}.
     */
    private JSONObject buildAttributesJson(DocumentWithAttributes attributes) {
        JSONObject wrapper = new JSONObject();
        JSONArray attrs = new JSONArray();

        if (attributes.getAttributes() != null) {
            for (DocumentAttributeWithValue attribute : attributes.getAttributes()) {
                Map<String, Object> item = new HashMap<>();
                item.put("attributeId", attribute.getDocumentAttribute().getId());
                item.put("value", attribute.getValue());

                attrs.put(new JSONObject(item));
            }
        }

        // A JSONException here is only printed, and the wrapper is then returned without the
        // attributes key.
        try {
            wrapper.put("attributes", attrs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return wrapper;
    }

    /**
     * ensureSuccess throws instead of returning false, so a failed response raises inside the
     * caller's flatMapCompletable mapper, which RxJava turns into onError.
     */
    private Completable toCompletable(ApiResponse response) {
        if (ensureSuccess(response)) {
            return Completable.complete();
        }
        return Completable.error(new FoxdoxException(response));
    }

    /**
     * Status is checked before decoding, so error bodies are never fed to Gson.
     */
    private <T> List<T> parseArray(ApiResponse<T> response, Class<T[]> type) {
        List<T> result;

        if (!ensureSuccess(response)) {
            throw new FoxdoxException(response);
        }

        try {
            result = response.getItems(gson, type);
        } catch (JsonParseException e) {
            logger.logException(e, LogLevel.ERROR);
            throw e;
        }

        return result;
    }

    /**
     * Each field is written only when non-null, so a missing token or name leaves the previously
     * stored value in place. The keys are "Token", "UserSID" and "Username", and the same object
     * is passed on down the chain.
     */
    private SessionData saveSession(SessionData data) {

        if (data.getToken() != null) {
            preferenceStore.putString("Token", data.getToken());
        }

        if (data.getSid() != null) {
            preferenceStore.putString("UserSID", data.getSid());
        }

        if (data.getUserName() != null) {
            preferenceStore.putString("Username", data.getUserName());
        }
        return data;
    }


    private DocumentWithAttributes parseDocumentDetails(ApiResponse<DocumentWithAttributes> response) throws Exception {
        return parseObject(response, DocumentWithAttributes.class);
    }

    private List<LocalDocument> parseDeletedDocuments(ApiResponse response) throws Exception {
        return parseArray(response, LocalDocument[].class);
    }

    private List<Contact> parseContacts(ApiResponse response) throws Exception {
        return parseArray(response, Contact[].class);
    }

    private List<LocalDocument> parseAuditProofDocuments(ApiResponse response) throws Exception {
        return parseArray(response, LocalDocument[].class);
    }

    /**
     * Uses the shared gson; the three-argument overload lets parseCreatedFolder pass its own
     * instance.
     */
    private <T> T parseObject(ApiResponse<T> response, Class<T> type) {
        return parseObject(response, type, gson);
    }

    /**
     * The gson parameter shadows the field, so getItem uses whichever instance the caller
     * supplied.
     */
    private <T> T parseObject(ApiResponse<T> response, Class<T> type, Gson gson) {
        T result;

        if (!ensureSuccess(response)) {
            throw new FoxdoxException(response);
        }

        try {
            result = response.getItem(gson, type);
        } catch (JsonParseException e) {
            logger.logException(e, LogLevel.ERROR);
            throw e;
        }

        return result;
    }

    // Throws for missing or unsuccessful responses; opens the terms screen when they are not yet accepted
    private boolean ensureSuccess(ApiResponse response) {
        // A null reply becomes a FoxdoxException built from code 0.
        if (response == null) {
            throw new FoxdoxException(0);
        }

        final int code = response.getStatus();
        // Only 200 and 201 count as success; e.g. 204 or 404 throws.
        if (code != 200 && code != 201) {
            FoxdoxException foxdoxException = new FoxdoxException(response);

            // Only these two statuses are logged; other failures, such as 401, are thrown without
            // logging.
            if (code == 400 || code == 500) {
                logger.logException(foxdoxException, LogLevel.ERROR);
            }

            if (foxdoxException.getError() == ErrorCode.TERMS_AND_CONDITIONS_NOT_ACCEPTED) {
                // The intent is started from the Application context, which Android allows only
                // with FLAG_ACTIVITY_NEW_TASK. The exception is still thrown afterwards, so the
                // original call fails even while the terms screen opens.
                Intent intent = new Intent(application, TACActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
            throw foxdoxException;

        }
        return true;
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network;
     * otherwise it reports whether the active network is connected.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                if (netInfo != null) {
                    flag = netInfo.isConnected();
                }
            }
        }
        return flag;
    }
}
