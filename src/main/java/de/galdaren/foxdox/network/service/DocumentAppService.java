package de.galdaren.foxdox.network.service;

import de.galdaren.foxdox.model.StatusMessage;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import app.document2.DocumentMetadata;
import app.document2.DocumentSelection;

/**
 * Remote calls for document id lists, keyring keys and status messages. Each method returns its
 * result wrapped in Single.
 */
public interface DocumentAppService {

	@POST("document/idlists")
    Single<DocumentMetadata> getIdList(@Body List<String> documentIds);

    @GET("keyrings/keys")
    Single<List<DocumentSelection>> getDocumentKeys();

    @GET("status/message")
    Single<StatusMessage> getStatusMessage(@Query("lang") String language);

}
