package de.galdaren.foxdox.network.service;

import de.galdaren.foxdox.client.model.tac.Legal;
import de.galdaren.foxdox.client.model.tac.TenantDetails;

import j9.v_2;

import ob.c_2;
import ob.e_2;
import ob.o_2;

import org.json.JSONObject;

import app.document2.LocalDocument;

import folders.FolderItem;

import api.response.ApiResponse;

import app.contacts.Contact;
import app.documents2.DocumentTypeWithAttributes;
import app.documents2.DocumentWithAttributes;
import app.account.DiskSpace;
import app.account.UserProfile;
import app.session.SessionData;
import app.message.Message;
import selection.SelectionSet;
import folders.Folder2;
import folders.RootFolder;

/**
 * Remote calls for the account, folders, documents, contacts and messages. Every reply is wrapped
 * in ApiResponse, either typed or raw.
 */
public interface FoxdoxService {

    /**
     * Takes no parameters. The server has to know the account from the session, not from the
     * request body.
     */
    @o_2("legal/accepttac")
    v_2<ApiResponse> acceptTermsAndConditions();

    /**
     * The field names in this interface are case-sensitive and do not follow one style. Folder ids
     * go out as "FolderID" here and as "folderId" or "parentFolderId" elsewhere. Copy the exact
     * key when adding a call.
     */
    @o_2("folder/setdefaultdoctype")
    @e_2
    v_2<ApiResponse> changeDefaultDocumentType(@c_2("FolderID") String folderGuid, @c_2("docTypeId") String docTypeGuid);

    @o_2("folder/create")
    @e_2
    v_2<ApiResponse<Folder2>> createFolder(@c_2("parentFolderId") String parentFolderId, @c_2("name") String folderName, @c_2("defaultDocTypeId") String defaultDocumentType);

    @o_2("document/delete")
    @e_2
    v_2<ApiResponse> deleteDocument(@c_2("documentId") String documentId);

    @o_2("folder/delete")
    @e_2
    v_2<ApiResponse> deleteFolder(@c_2("FolderID") String folderId);

    @o_2("message/delete")
    @e_2
    v_2<ApiResponse> deleteMessage(@c_2("messageId") String messageId);

    /**
     * Several calls carry "providerRootFolderName". It picks which root tree the ids and results
     * refer to.
     */
    @o_2("document/listauditproofdocs")
    @e_2
    v_2<ApiResponse<LocalDocument>> getAuditProofDocuments(@c_2("providerRootFolderName") String rootFolderName);

    @o_2("legal/showbusinesstac")
    v_2<ApiResponse<Legal>> getBusinessTermsAndConditions();

    @o_2("contact/listcontacts")
    v_2<ApiResponse<Contact>> getContacts();

    @o_2("document/listdeleteddocs")
    v_2<ApiResponse<LocalDocument>> getDeletedDocuments();

    /**
     * Uses "DocumentId", while deleteDocument and restoreDocument use "documentId". Keep each key
     * as it is.
     */
    @o_2("document/details")
    @e_2
    v_2<ApiResponse<DocumentWithAttributes>> getDocumentDetails(@c_2("DocumentId") String documentId, @c_2("providerRootFolderName") String folderName);

    @o_2("folder/listdocuments")
    @e_2
    v_2<ApiResponse<LocalDocument>> getDocumentList(@c_2("folderId") String folderId, @c_2("providerRootFolderName") String folderName);

    @o_2("doctype/listdocumenttypes")
    v_2<ApiResponse<DocumentTypeWithAttributes>> getDocumentTypes();

    /**
     * Calls scoped to a contact take that contact's "SID" with the folder id.
     */
    @o_2("contact/listdocumentssid")
    @e_2
    v_2<ApiResponse<LocalDocument>> getDocumentsFromContact(@c_2("SID") String sid, @c_2("folderId") String folderId, @c_2("rootDocumentsOnly") boolean rootDocumentsOnly, @c_2("providerRootFolderName") String folderName);

    @e_2
    @o_2("folder/listfavourite")
    v_2<ApiResponse<Folder2>> getFavoriteFolders(@c_2("providerRootFolderName") String folderName);

    @o_2("user/featureinfo")
    v_2<ApiResponse<SelectionSet>> getFeatureInfo();

    /**
     * The "depth" and "flat" values go to the server unchanged. Any limit on them is enforced
     * there.
     */
    @e_2
    @o_2("contact/listfolderssid")
    v_2<ApiResponse<FolderItem>> getFolderFromContact(@c_2("SID") String sid, @c_2("baseFolderGuid") String folderId, @c_2("depth") int depth, @c_2("flat") boolean flat, @c_2("providerRootFolderName") String folderName);

    @e_2
    @o_2("folder/listfolders")
    v_2<ApiResponse<Folder2>> getFolderList(@c_2("folderId") String folderId, @c_2("providerRootFolderName") String folderName);

    @e_2
    @o_2("message/getmessage")
    v_2<ApiResponse<Message>> getInboxDetails(@c_2("messageId") String messageId);

    @o_2("message/listmessages")
    v_2<ApiResponse<Message>> getInboxMessages();

    @o_2("folder/rootfolder")
    v_2<ApiResponse<RootFolder>> getRootFolder();

    @o_2("user/storageinfo")
    v_2<ApiResponse<DiskSpace>> getStorageInfo();

    @o_2("tenant/details")
    v_2<ApiResponse<TenantDetails>> getTenantDetails();

    @o_2("legal/showtac")
    v_2<ApiResponse<Legal>> getTermsAndConditions();

    /**
     * The reply is untyped, so callers have to pull the count out of the raw ApiResponse.
     */
    @o_2("message/unreadmessagecount")
    v_2<ApiResponse> getUnreadMessageCount();

    @o_2("user/details")
    v_2<ApiResponse<UserProfile>> getUserProfile();

    /**
     * Sends the username and password as form fields. The SessionData it returns holds the session
     * for later calls.
     */
    @o_2("auth/requesttoken")
    @e_2
    v_2<ApiResponse<SessionData>> login(@c_2("Username") String username, @c_2("Password") String password);

    /**
     * Kept separate from deleteDocument: it uses its own path and key casing, and restoreDocument
     * reverses it.
     */
    @o_2("document/markasdeleted")
    @e_2
    v_2<ApiResponse> markAsDeleted(@c_2("DocumentId") String documentId);

    @o_2("message/markasread")
    @e_2
    v_2<ApiResponse> markAsRead(@c_2("messageId") String messageId);

    @o_2("document/move")
    @e_2
    v_2<ApiResponse> moveDocument(@c_2("DocumentId") String documentId, @c_2("targetFolderId") String targetFolderId);

    @o_2("folder/move")
    @e_2
    v_2<ApiResponse> moveFolder(@c_2("FolderID") String folderId, @c_2("targetFolderId") String targetFolderId);

    @o_2("folder/rename")
    @e_2
    v_2<ApiResponse> renameFolder(@c_2("FolderID") String folderId, @c_2("name") String name);

    /**
     * Unlike most paths here, this one and the two document update paths start with "/". Keep the
     * prefix as written.
     */
    @o_2("/user/resetpassword")
    @e_2
    v_2<ApiResponse> resetPassword(@c_2("emailaddress") String email);

    @o_2("document/restorefromdeleted")
    @e_2
    v_2<ApiResponse> restoreDocument(@c_2("documentId") String documentId);

    @o_2("document/findasdetailedlist")
    @e_2
    v_2<ApiResponse<LocalDocument>> searchDocument(@c_2("keywords") String keywords, @c_2("includeShared") boolean includeShared, @c_2("includeDeleted") boolean includeDeleted, @c_2("providerRootFolderName") String rootFolderName);

    @o_2("folder/setfavourite")
    @e_2
    v_2<ApiResponse> setFavorite(@c_2("folderId") String folderId, @c_2("isFav") boolean isFavorite);

    @o_2("document/offlineavailable")
    @e_2
    v_2<ApiResponse> setOffline(@c_2("documentId") String documentId, @c_2("isOffline") boolean isOffline);

    /**
     * The attributes JSONObject is sent as a single form field.
     */
    @o_2("/document/updatebulk")
    @e_2
    v_2<ApiResponse> updateAttributes(@c_2("DocumentId") String documentId, @c_2("name") String name, @c_2("description") String description, @c_2("attributes") JSONObject attributes);

    @o_2("/document/changedoctype")
    @e_2
    v_2<ApiResponse> updateDocumentType(@c_2("DocumentId") String documentId, @c_2("documentTypeId") String documentType, @c_2("attributes") JSONObject attributes);

    /**
     * deviceType is a plain int, so its values have to match what the server expects.
     */
    @o_2("user/updatePushSettings")
    @e_2
    v_2<ApiResponse> updatePushSettings(@c_2("deviceType") int deviceType, @c_2("pushId") String pushToken, @c_2("enablePush") boolean pushEnabled);

}
