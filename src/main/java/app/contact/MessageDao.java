/*
 * Declares the message operations: LiveData queries for one message, all messages and the unread
 * count, plus blocking writes that insert, delete or mark a message read.
 */
package app.contact;

import androidx.lifecycle.LiveData;

import app.message.Message;

import java.util.List;

public interface MessageDao {

    LiveData<Message> getMessageById(String messageId);

    void insert(Message message);

    void deleteAll(List<Message> messages);

    void deleteById(String messageId);

    LiveData<Integer> getUnreadCount();

    void insertIfAbsent(Message message);

    LiveData<List<Message>> getAll();

    void markAsRead(String messageId);
}
