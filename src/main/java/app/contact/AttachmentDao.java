/*
 * Declares a bulk save of message attachments and a LiveData list of them for a given folderId
 * string.
 */
package app.contact;

import androidx.lifecycle.LiveData;

import app.message.MessageAttachment;

import java.util.List;

public interface AttachmentDao {
  void saveAll(List<MessageAttachment> files);

  LiveData<List<MessageAttachment>> observeFolders(String folderId);
}
