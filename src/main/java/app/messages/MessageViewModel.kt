/*
 * Exposes one message, its attachments and the unread count from the app database as LiveData, and
 * runs writes on new threads. The message and attachment LiveData are built on the first request
 * and cached, so later calls get that same object whatever id they pass.
 */
package app.messages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.message.Message
import app.message.MessageAttachment
import app.util2.getAppDatabase
import kotlin.concurrent.thread

class MessageViewModel(application: Application) : AndroidViewModel(application) {
    private val database = getAppDatabase()
    /**
     * Fetched once at construction; getUnreadCount always returns this instance.
     */
    private val unreadCount = database.getMessageDao().unreadCount
    private var message: LiveData<Message>? = null
    private var messageThread: LiveData<List<MessageAttachment>>? = null

    fun getMessage(messageId: String): LiveData<Message> {
        if (message == null) message = database.getMessageDao().getMessageById(messageId)

        return message!!
    }

    fun getMessageAttachments(messageId: String): LiveData<List<MessageAttachment>> {
        if (messageThread == null) {
            messageThread = database.getMessageAttachmentDao().observeFolders(messageId)
        }

        return messageThread!!
    }

    fun getUnreadCount(): LiveData<Int> {
        return unreadCount
    }

    fun markAsRead2(message: Message) {
        thread {
            database.getMessageDao().markAsRead(message.id)
        }
    }

    /**
     * On the worker thread, each newline in bodyHtml becomes a br tag, so "a\nb" is stored as
     * "a<br>b"; the caller's object is altered too.
     */
    fun saveMessage(message: Message) {
        thread {
            // replace new lines
            message.bodyHtml = message.bodyHtml
                .replace("\n", "<br>")

            database.getMessageDao().insert(message)
        }
    }
}
