package de.galdaren.foxdox.network.service;

import de.galdaren.foxdox.model.StatusMessage;

import j9.v_2;

import java.util.List;

import ob.a_2;
import ob.f_2;
import ob.o_2;
import ob.t_2;

import app.document2.DocumentMetadata;
import app.document2.DocumentSelection;

/**
 * Remote calls for document id lists, keyring keys and status messages. Each method returns its
 * result wrapped in v_2.
 */
public interface DocumentAppService {

	@o_2("document/idlists")
    v_2<DocumentMetadata> getIdList(@a_2 List<String> documentIds);

    @f_2("keyrings/keys")
    v_2<List<DocumentSelection>> getDocumentKeys();

    @f_2("status/message")
    v_2<StatusMessage> getStatusMessage(@t_2("lang") String language);

}
