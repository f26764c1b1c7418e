/*
 * Declares the form-based remote API that Retrofit turns into an implementation at runtime, so
 * every call's behaviour comes only from its annotations. Each method issues an HTTP POST and
 * returns a Single that emits one ApiResponse. The response is typed with a payload class where
 * the endpoint returns data and left raw for plain actions. Methods marked FormUrlEncoded send
 * their arguments as form fields under the exact keys in each Field annotation, and the
 * parameterless ones send no fields. Nothing is sent until the returned Single is subscribed, and
 * the interface itself keeps no state between calls.
 */
package de.galdaren.foxdox.network.service;

import de.galdaren.foxdox.client.model.tac.Legal;
import de.galdaren.foxdox.client.model.tac.TenantDetails;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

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

public interface FoxdoxService {

    @POST("legal/accepttac")
    Single<ApiResponse> acceptTermsAndConditions();

    /**
     * Field keys are case-sensitive and differ across endpoints: this call and the other folder
     * actions use "FolderID", while createFolder and the listing calls use "parentFolderId" or
     * "folderId". Keep each key exactly as written, or the server receives a different parameter.
     */
    @POST("folder/setdefaultdoctype")
    @FormUrlEncoded
    Single<ApiResponse> changeDefaultDocumentType(@Field("FolderID") String folderGuid, @Field("docTypeId") String docTypeGuid);

    @POST("folder/create")
    @FormUrlEncoded
    Single<ApiResponse<Folder2>> createFolder(@Field("parentFolderId") String parentFolderId, @Field("name") String folderName, @Field("defaultDocTypeId") String defaultDocumentType);

    @POST("document/delete")
    @FormUrlEncoded
    Single<ApiResponse> deleteDocument(@Field("documentId") String documentId);

    @POST("folder/delete")
    @FormUrlEncoded
    Single<ApiResponse> deleteFolder(@Field("FolderID") String folderId);

    @POST("message/delete")
    @FormUrlEncoded
    Single<ApiResponse> deleteMessage(@Field("messageId") String messageId);

    @POST("document/listauditproofdocs")
    @FormUrlEncoded
    Single<ApiResponse<LocalDocument>> getAuditProofDocuments(@Field("providerRootFolderName") String rootFolderName);

    @POST("legal/showbusinesstac")
    Single<ApiResponse<Legal>> getBusinessTermsAndConditions();

    @POST("contact/listcontacts")
    Single<ApiResponse<Contact>> getContacts();

    @POST("document/listdeleteddocs")
    Single<ApiResponse<LocalDocument>> getDeletedDocuments();

    /**
     * This endpoint expects "DocumentId" with a capital D, whereas deleteDocument and
     * restoreDocument send "documentId". The Java parameter name has no effect on the request.
     */
    @POST("document/details")
    @FormUrlEncoded
    Single<ApiResponse<DocumentWithAttributes>> getDocumentDetails(@Field("DocumentId") String documentId, @Field("providerRootFolderName") String folderName);

    @POST("folder/listdocuments")
    @FormUrlEncoded
    Single<ApiResponse<LocalDocument>> getDocumentList(@Field("folderId") String folderId, @Field("providerRootFolderName") String folderName);

    @POST("doctype/listdocumenttypes")
    Single<ApiResponse<DocumentTypeWithAttributes>> getDocumentTypes();

    /**
     * Booleans and ints reach the form through their string forms, so rootDocumentsOnly is sent as
     * "true" or "false".
     */
    @POST("contact/listdocumentssid")
    @FormUrlEncoded
    Single<ApiResponse<LocalDocument>> getDocumentsFromContact(@Field("SID") String sid, @Field("folderId") String folderId, @Field("rootDocumentsOnly") boolean rootDocumentsOnly, @Field("providerRootFolderName") String folderName);

    @FormUrlEncoded
    @POST("folder/listfavourite")
    Single<ApiResponse<Folder2>> getFavoriteFolders(@Field("providerRootFolderName") String folderName);

    @POST("user/featureinfo")
    Single<ApiResponse<SelectionSet>> getFeatureInfo();

    /**
     * The Java parameter folderId is sent under the key "baseFolderGuid", not "folderId" as in
     * getFolderList. Depth goes out as decimal text, so depth 2 becomes "2".
     */
    @FormUrlEncoded
    @POST("contact/listfolderssid")
    Single<ApiResponse<FolderItem>> getFolderFromContact(@Field("SID") String sid, @Field("baseFolderGuid") String folderId, @Field("depth") int depth, @Field("flat") boolean flat, @Field("providerRootFolderName") String folderName);

    @FormUrlEncoded
    @POST("folder/listfolders")
    Single<ApiResponse<Folder2>> getFolderList(@Field("folderId") String folderId, @Field("providerRootFolderName") String folderName);

    @FormUrlEncoded
    @POST("message/getmessage")
    Single<ApiResponse<Message>> getInboxDetails(@Field("messageId") String messageId);

    @POST("message/listmessages")
    Single<ApiResponse<Message>> getInboxMessages();

    @POST("folder/rootfolder")
    Single<ApiResponse<RootFolder>> getRootFolder();

    @POST("user/storageinfo")
    Single<ApiResponse<DiskSpace>> getStorageInfo();

    @POST("tenant/details")
    Single<ApiResponse<TenantDetails>> getTenantDetails();

    @POST("legal/showtac")
    Single<ApiResponse<Legal>> getTermsAndConditions();

    /**
     * Returns ApiResponse without a type argument, so no payload class is bound here for the
     * count.
     */
    @POST("message/unreadmessagecount")
    Single<ApiResponse> getUnreadMessageCount();

    @POST("user/details")
    Single<ApiResponse<UserProfile>> getUserProfile();

    /**
     * Username and password travel as plain form fields in the POST body. The SessionData payload
     * of the response is what this call yields.
     */
    @POST("auth/requesttoken")
    @FormUrlEncoded
    Single<ApiResponse<SessionData>> login(@Field("Username") String username, @Field("Password") String password);

    @POST("document/markasdeleted")
    @FormUrlEncoded
    Single<ApiResponse> markAsDeleted(@Field("DocumentId") String documentId);

    @POST("message/markasread")
    @FormUrlEncoded
    Single<ApiResponse> markAsRead(@Field("messageId") String messageId);

    @POST("document/move")
    @FormUrlEncoded
    Single<ApiResponse> moveDocument(@Field("DocumentId") String documentId, @Field("targetFolderId") String targetFolderId);

    @POST("folder/move")
    @FormUrlEncoded
    Single<ApiResponse> moveFolder(@Field("FolderID") String folderId, @Field("targetFolderId") String targetFolderId);

    @POST("folder/rename")
    @FormUrlEncoded
    Single<ApiResponse> renameFolder(@Field("FolderID") String folderId, @Field("name") String name);

    /**
     * The leading slash makes Retrofit resolve this path against the host root instead of
     * appending it to the base URL's path, unlike the relative paths elsewhere. The same holds for
     * updateAttributes and updateDocumentType.
     */
    @POST("/user/resetpassword")
    @FormUrlEncoded
    Single<ApiResponse> resetPassword(@Field("emailaddress") String email);

    @POST("document/restorefromdeleted")
    @FormUrlEncoded
    Single<ApiResponse> restoreDocument(@Field("documentId") String documentId);

    /**
     * includeShared and includeDeleted are each sent as "true" or "false". Keywords go into one
     * field as given, with form encoding applied by Retrofit.
     */
    @POST("document/findasdetailedlist")
    @FormUrlEncoded
    Single<ApiResponse<LocalDocument>> searchDocument(@Field("keywords") String keywords, @Field("includeShared") boolean includeShared, @Field("includeDeleted") boolean includeDeleted, @Field("providerRootFolderName") String rootFolderName);

    /**
     * The flag goes out under "isFav". Passing false sends the value "false" rather than omitting
     * the field.
     */
    @POST("folder/setfavourite")
    @FormUrlEncoded
    Single<ApiResponse> setFavorite(@Field("folderId") String folderId, @Field("isFav") boolean isFavorite);

    @POST("document/offlineavailable")
    @FormUrlEncoded
    Single<ApiResponse> setOffline(@Field("documentId") String documentId, @Field("isOffline") boolean isOffline);

    /**
     * With Retrofit's default string conversion, a JSONObject field becomes its toString() text,
     * so the attributes reach the server as one JSON string inside the form body.
     */
    @POST("/document/updatebulk")
    @FormUrlEncoded
    Single<ApiResponse> updateAttributes(@Field("DocumentId") String documentId, @Field("name") String name, @Field("description") String description, @Field("attributes") JSONObject attributes);

    @POST("/document/changedoctype")
    @FormUrlEncoded
    Single<ApiResponse> updateDocumentType(@Field("DocumentId") String documentId, @Field("documentTypeId") String documentType, @Field("attributes") JSONObject attributes);

    /**
     * deviceType is a plain int code sent as its decimal text, and pushEnabled is sent under the
     * key "enablePush".
     */
    @POST("user/updatePushSettings")
    @FormUrlEncoded
    Single<ApiResponse> updatePushSettings(@Field("deviceType") int deviceType, @Field("pushId") String pushToken, @Field("enablePush") boolean pushEnabled);

}
