package app.repository;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.encryption.DocumentTransfer;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.galdaren.foxdox.client.exceptions.FoxdoxException;
import de.galdaren.foxdox.client.model.tac.Legal;
import de.galdaren.foxdox.client.model.tac.TenantDetails;
import de.galdaren.foxdox.model.StatusMessage;
import de.galdaren.foxdox.network.service.DocumentAppService;
import de.galdaren.foxdox.network.service.FoxdoxService;
import de.galdaren.foxdox.tac.TACActivity;
import de.foxdox.postbox.R;

import j9.b_2;
import j9.f_2;
import j9.v_2;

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

import fa.a_2;
import errors.ErrorCode;

public class FoxdoxRepository {

    private final Application application;
    private final PreferenceStore preferenceStore;
    private final FoxdoxService service;
    private final Gson gson;
    private final DocumentTransfer uploadService;
    private final Logger logger;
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


    public b_2 acceptTermsAndConditions() {
        return service.acceptTermsAndConditions()
                .o(a_2.c())
                .d(this::toCompletable);
    }


    public v_2<Folder2> createFolder(String parentId, String name, String defaultDocumentType) {
        return service.createFolder(parentId, name, defaultDocumentType)
                .o(a_2.c())
                .f(this::parseCreatedFolder);
    }


    public v_2<String> deleteDocument(String documentId) {
        return service.deleteDocument(documentId)
                .o(a_2.c())
                .f(response -> checkDeleteDocument(documentId, response));
    }


    public v_2<ContactInfo> deleteFolder(ContactInfo folderId) {
        return service.deleteFolder(folderId.getId())
                .o(a_2.c())
                .f(response -> checkDeleteFolder(folderId, response));
    }

    public v_2<String> deleteMessage(String messageId) {
        return service.deleteMessage(messageId)
                .o(a_2.c())
                .f(response -> checkDeleteMessage(messageId, response));

    }


    /**
     * Despite the name, this runs the transfer service's download for the given file; the
     * completion is switched by the same scheduler as the other calls.
     */
    public b_2 uploadDocument(Context context, LocalDocument document, File file, ProgressListener downloadProgress) {
        return uploadService.download(context, document, file, downloadProgress).j(a_2.c());
    }

    public b_2 uploadDocumentWithApp(LocalDocument document, File file, ProgressListener downloadProgress) {
        return uploadService.downloadPdf(application, document, file, downloadProgress).j(a_2.c());
    }


    /**
     * Rename and default-type change run as two separate requests, and each response is checked on
     * its own. One can succeed while the other fails, so a failure does not mean the rename was
     * rolled back.
     */
    public b_2 renameFolderAndSetType(String folderId, String name, String defaultDocumentType) {
        return v_2.g(
                service.renameFolder(folderId, name),
                service.changeDefaultDocumentType(folderId, defaultDocumentType)
        ).y(a_2.c())
                .g(this::toCompletable);
    }

    public v_2<List<LocalDocument>> getAuditProofDocuments() {
        return service.getAuditProofDocuments(application.getString(R.string.MyProviders))
                .o(a_2.c())
                .f(this::parseAuditProofDocuments);
    }

    public v_2<List<Contact>> getContacts() {
        return service.getContacts()
                .o(a_2.c())
                .f(this::parseContacts);
    }

    public v_2<List<LocalDocument>> getDeletedDocuments() {
        return service.getDeletedDocuments()
                .o(a_2.c())
                .f(this::parseDeletedDocuments);
    }

    public v_2<DocumentWithAttributes> getDocumentDetails(String documentId) {
        return service.getDocumentDetails(documentId, application.getString(R.string.MyProviders))
                .o(a_2.c())
                .f(this::parseDocumentDetails);
    }

    public v_2<List<DocumentSelection>> getDocumentKeys() {
        return documentAppService.getDocumentKeys().o(a_2.c());
    }


    public v_2<List<LocalDocument>> getDocumentList(String type) {
        return service.getDocumentList(type, application.getString(R.string.MyProviders))
                .o(a_2.c())
                .f(this::parseDocumentList);
    }


    public v_2<List<DocumentTypeWithAttributes>> getDocumentTypes() {
        return service.getDocumentTypes()
                .o(a_2.c())
                .f(this::parseDocumentTypes);
    }


    public v_2<List<LocalDocument>> getDocumentsFromContact(String contactType, String contactId) {
        return service.getDocumentsFromContact(contactType, contactId, true, application.getString(R.string.MyProviders))
                .o(a_2.c())
                .f(this::parseContactDocuments);
    }

    /**
     * Returns a profile with only the features set; name, email and storage stay at their
     * defaults.
     */
    public v_2<UserProfile> getFeatureProfile() {
        return observeFeatureInfo().f(FoxdoxRepository::toUserProfile);
    }

    /**
     * The session is saved only after the response has parsed successfully, so a failed login
     * never overwrites the stored token.
     */
    public v_2<SessionData> login(String username, String password) {
        return service.login(username, password)
                .o(a_2.c())
                .f(this::parseLoginResult)
                .f(this::saveSession);
    }

    public v_2<List<Folder2>> getFavoriteFolders() {
        return service.getFavoriteFolders(application.getString(R.string.MyProviders))
                .o(a_2.c())
                .f(this::parseFavoriteFolders);
    }

    public v_2<String> markAsRead(String documentId) {
        return service.markAsRead(documentId)
                .o(a_2.c())
                .f(response -> checkMarkAsRead(documentId, response));
    }


    public v_2<ContactInfo> markAsDeleted(ContactInfo documentId) {
        return service.markAsDeleted(documentId.getId())
                .o(a_2.c())
                .f(response -> checkMarkAsDeleted(documentId, response));
    }


    public v_2<List<Folder2>> getFolderList(String folderId) {
        return service.getFolderList(folderId, application.getString(R.string.MyProviders))
                .o(a_2.c())
                .f(this::parseFolderList);
    }


    public v_2<ContactInfo> moveDocument(ContactInfo documentId, String targetFolderId) {
        return service.moveDocument(documentId.getId(), targetFolderId)
                .o(a_2.c())
                .f(response -> checkMoveDocument(documentId, response));
    }


    public v_2<List<FolderItem>> getFolderFromContact(String contactType, String contactId) {
        return service.getFolderFromContact(contactType, contactId, 1, true, application.getString(R.string.MyProviders))
                .o(a_2.c())
                .f(this::parseFolderFromContact);
    }


    public v_2<ContactInfo> moveFolder(ContactInfo documentId, String targetFolderId) {
        return service.moveFolder(documentId.getId(), targetFolderId)
                .o(a_2.c())
                .f(response -> checkMoveFolder(documentId, response));
    }

    public v_2<DocumentMetadata> getDocumentIdList(List<String> documentIdsList) {
        return documentAppService.getIdList(documentIdsList).o(a_2.c());
    }

    public v_2<Message> getInboxDetails(String messageId) {
        return service.getInboxDetails(messageId)
                .o(a_2.c())
                .f(this::parseInboxDetails);
    }

    public v_2<List<Message>> getInboxMessages() {
        return service.getInboxMessages()
                .o(a_2.c())
                .f(this::parseInboxMessages);
    }

    // Combines profile, storage and feature info into a single profile
    public v_2<UserProfile> getProfileSnapshot() {
        // The three requests are merged and each result is folded into one fresh UserProfile. Each
        // result fills different fields, so the order in which they arrive does not matter.
        return v_2.i(
                        observeUserProfile(),
                        observeStorageInfo(),
                        observeFeatureInfo()
                ).y(a_2.c())
                .d(UserProfile::new, (aggregate, info) -> applyInfo(aggregate, info));
    }


    public v_2<RootFolder> getRootFolder() {
        return service.getRootFolder()
                .o(a_2.c())
                .f(this::parseRootFolder);
    }

    public b_2 resetPassword(String email) {
        return service.resetPassword(email)
                .o(a_2.c())
                .d(this::checkResetPassword);
    }

    /**
     * The status message is requested in the device's current language code, for example "de" or
     * "en".
     */
    public v_2<StatusMessage> getStatusMessage() {
        String lang = Locale.getDefault().getLanguage();
        return documentAppService.getStatusMessage(lang).o(a_2.c());
    }

    public v_2<String> restoreDocument(String documentId) {
        return service.restoreDocument(documentId)
                .o(a_2.c())
                .f(response -> checkRestoreDocument(documentId, response));
    }

    public v_2<List<LocalDocument>> searchDocument(String type) {
        return service.searchDocument(type, true, false, application.getString(R.string.MyProviders))
                .o(a_2.c())
                .f(this::parseSearchResults);
    }


    /**
     * Business and private accounts fetch their terms from different endpoints; both are parsed
     * the same way.
     */
    public v_2<Legal> getTermsAndConditions(boolean businessAccount) {
        final v_2<ApiResponse<Legal>> request;

        if (businessAccount) {
            request = service.getBusinessTermsAndConditions();
        } else {
            request = service.getTermsAndConditions();
        }

        return request.o(a_2.c())
                .f(this::parseLegal);
    }

    public b_2 setFavorite(Folder2 folderId) {
        // Sends the inverse of the folder's current flag, so the call toggles the favorite state.
        // The Folder2 passed in is not updated here.
        return service.setFavorite(folderId.getId(), !folderId.isFavorite())
                .o(a_2.c())
                .d(this::toCompletable);
    }


    public v_2<Integer> getUnreadMessageCount() {
        return service.getUnreadMessageCount()
                .o(a_2.c())
                .f(this::parseUnreadCount);
    }


    public b_2 updateAttributes(DocumentWithAttributes attributes) {
        JSONObject object = buildAttributesJson(attributes);

        return service.updateAttributes(attributes.getDocument().getId(), attributes.getDocument().getName(), attributes.getDocument().getDescription(), object)
                .o(a_2.c())
                .d(this::toCompletable);
    }


    public b_2 updateDocumentType(DocumentWithAttributes attributes) {
        JSONObject object = buildAttributesJson(attributes);

        return service.updateDocumentType(attributes.getDocument().getId(), attributes.getDocument().getDocumentTypeId(), object)
                .o(a_2.c())
                .d(this::toCompletable);
    }

    public b_2 updatePushSettings(String deviceToken, boolean enabled) {
        // The first argument is a fixed value passed to the push-settings request.
        return service.updatePushSettings(3, deviceToken, enabled)
                .o(a_2.c())
                .d(this::toCompletable);
    }

    public v_2<Boolean> getTenantDetails() {
        return service.getTenantDetails()
                .o(a_2.c())
                .f(this::parseBusinessAccount);
    }


    /**
     * folderId and keyId are optional and omitted from the form when null. The file part is always
     * added last.
     */
    public v_2<UploadFile> uploadFile(UploadFile file, String folderId, UploadProgress uploadProgress, String keyId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        String id = file.getUploadId();

        if (folderId != null) {
            builder.addFormDataPart("folderId", folderId);
        }
        if (keyId != null) {
            builder.addFormDataPart("keyId", keyId);
        }

        // The filename is put into the header without escaping. A name containing a double quote
        // would break the header value.
        String str = "form-data; name=\"file\"; filename=\"%s\"";

        builder.addPart(MultipartBody.Part.create(
                new Headers.Builder().addUnsafeNonAscii(
                        "Content-Disposition", String.format(str, file.getFileName())).build(),
                new ProgressRequestBody(file, uploadProgress)));

        return uploadService.uploadAsync(builder.build(), id, uploadProgress)
                .o(a_2.c())
                .f(uploadFile -> checkUploadFile(file, uploadFile));
    }


    private v_2<SelectionSet> observeFeatureInfo() {
        return service.getFeatureInfo()
                .o(a_2.c())
                .f(this::parseFeatureInfo);
    }

    private v_2<UserProfile> observeUserProfile() {
        return service.getUserProfile()
                .o(a_2.c())
                .f(this::parseUserProfile);
    }

    private v_2<DiskSpace> observeStorageInfo() {
        return service.getStorageInfo()
                .o(a_2.c())
                .f(this::parseStorageInfo);
    }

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
     * The count is read from the raw data through UnreadMessagesInfo rather than through Gson.
     */
    private Integer parseUnreadCount(ApiResponse response) throws Exception {
        if (ensureSuccess(response)) {
            UnreadMessagesInfo unreadMessagesInfo = new UnreadMessagesInfo(response.getData());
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

    /**
     * Reads the first tenant only; any further entries are ignored.
     */
    private Boolean parseBusinessAccount(ApiResponse response) throws Exception {
        List<TenantDetails> tenantDetailsList = parseArray(response, TenantDetails[].class);
        // An empty list or a null first entry counts as a business account.
        boolean isBusinessAccount = true;
        if (!tenantDetailsList.isEmpty() && tenantDetailsList.get(0) != null) {
            return tenantDetailsList.get(0).isBusinessAccount();
        }
        return isBusinessAccount;
    }

    /**
     * These check methods pass the caller's own argument through on success, so the stream
     * downstream carries the id or item that was acted on.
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
    private f_2 checkResetPassword(ApiResponse response) throws Exception {
        // The ignored code is checked before ensureSuccess because of the short-circuit in ||.
        // Checking ensureSuccess first would throw for that code before it could be accepted.
        boolean errorCode = ErrorCode.fromCode(response.getErrorCode()) == ErrorCode.IGNORED_ON_PASSWORD_RESET || ensureSuccess(response);

        if (errorCode) {
            return b_2.b();
        }
        // This line is reached only if ensureSuccess returns false, which it never does; other
        // failures leave as the exception thrown by ensureSuccess.
        return b_2.e(new FoxdoxException(response.getErrorCode()));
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

    private Folder2 parseCreatedFolder(ApiResponse<Folder2> response) throws Exception {
        return parseObject(response, Folder2.class);
    }

    private static UserProfile toUserProfile(SelectionSet features) throws Exception {
        UserProfile profile = new UserProfile();
        profile.setFeatures(features);
        return profile;
    }

    /**
     * Copies only identity fields from the fetched profile; its storage and feature fields are
     * left to the DiskSpace and SelectionSet results. Results of any other type are ignored.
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
     * Produces {"attributes":[{"attributeId":...,"value":...}, ...]}. With no attributes it still
     * sends an empty array, so the request clears nothing by omission.
     */
    private JSONObject buildAttributesJson(DocumentWithAttributes attributes) {
        JSONObject wrapper = new JSONObject();
        JSONArray attrs = new JSONArray();

        if (attributes.getAttributes() != null) {
            for (DocumentAttributeWithValue attribute : attributes.getAttributes()) {
                Map<String, Object> item = new HashMap<>();
                item.put("attributeId", attribute.getAttribute().getId());
                item.put("value", attribute.getValue());

                attrs.put(new JSONObject(item));
            }
        }

        // put with a non-null key and a JSONArray value does not fail in practice, so the catch
        // here only logs.
        try {
            wrapper.put("attributes", attrs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return wrapper;
    }

    /**
     * Turns a response into a Completable. Like the other checks, failures here in practice come
     * out as the exception thrown by ensureSuccess.
     */
    private b_2 toCompletable(ApiResponse response) {
        if (ensureSuccess(response)) {
            return b_2.b();
        }
        return b_2.e(new FoxdoxException(response));
    }

    /**
     * The status is checked before parsing, so a server error is never handed to Gson. Parse
     * failures are logged and then rethrown unchanged.
     */
    private <T> List<T> parseArray(ApiResponse<T> response, Class<T[]> type) {
        List<T> result;

        if (!ensureSuccess(response)) {
            throw new FoxdoxException(response);
        }

        try {
            result = response.parseList(gson, type);
        } catch (JsonParseException e) {
            logger.logException(e, LogLevel.ERROR);
            throw e;
        }

        return result;
    }

    /**
     * Null fields are skipped, so a value left from an earlier session stays stored when the new
     * session lacks it.
     */
    private SessionData saveSession(SessionData data) {

        if (data.getToken() != null) {
            preferenceStore.putString("Token", data.getToken());
        }

        if (data.getUserSid() != null) {
            preferenceStore.putString("UserSID", data.getUserSid());
        }

        if (data.getUsername() != null) {
            preferenceStore.putString("Username", data.getUsername());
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
     * Same contract as parseArray, for a single object.
     */
    private <T> T parseObject(ApiResponse<T> response, Class<T> type) {
        T result;

        if (!ensureSuccess(response)) {
            throw new FoxdoxException(response);
        }

        try {
            result = response.parse(gson, type);
        } catch (JsonParseException e) {
            logger.logException(e, LogLevel.ERROR);
            throw e;
        }

        return result;
    }

    // Throws for missing or unsuccessful responses; opens the terms screen when they are not yet accepted
    private boolean ensureSuccess(ApiResponse response) {
        // A null response is reported as a FoxdoxException with code 0, so callers never see a
        // NullPointerException from a missing response.
        if (response == null) {
            throw new FoxdoxException(0);
        }

        final int code = response.getStatusCode();
        // Only 200 and 201 count as success; every other status, including other 2xx codes, is
        // treated as a failure.
        if (code != 200 && code != 201) {
            FoxdoxException foxdoxException = new FoxdoxException(response);

            // Only 400 and 500 are logged here; other failing statuses are thrown without being
            // logged.
            if (code == 400 || code == 500) {
                logger.logException(foxdoxException, LogLevel.ERROR);
            }

            // Opening the terms screen does not stop the failure: the exception is still thrown
            // after the activity is started, so the calling request fails either way.
            if (foxdoxException.getError() == ErrorCode.TERMS_AND_CONDITIONS_NOT_ACCEPTED) {
                Intent intent = new Intent(application, TACActivity.class);
                // The intent is started from the Application context, which is not an activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
            throw foxdoxException;

        }
        return true;
    }

    /**
     * Returns false when the context, the connectivity service or the active network is missing.
     * Otherwise it reports whether the active network is connected.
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
