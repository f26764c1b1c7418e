package app.messages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.contact.MessageDao
import app.message.Message
import app.util2.getAppDatabase
import java.util.ConcurrentModificationException
import kotlin.concurrent.thread

/**
 * Backs the message list and merges server results into the local table.
 */
class MessageListViewModel(application: Application) : AndroidViewModel(application) {
    private val database = getAppDatabase()
    val messageDao: MessageDao = database.getMessageDao()

    private var messages: LiveData<List<Message>>? = null

    /**
     * The query is built once and cached, so every caller observes the same LiveData.
     */
    fun getMessages(): LiveData<List<Message>>? {
        if (messages == null) {
            messages = messageDao.all
        }

        return messages
    }

    fun deleteMessage(messageId: String) {
        thread {
            database.getMessageDao().deleteById(messageId)
        }
    }

    fun markMessageRead(messageId: String) {
        // Returns null when the list has not loaded yet or holds no such id; that null is then
        // passed to insert.
        val readMessage = getMessages()?.value?.firstOrNull { it.id == messageId }
            ?.apply {
                setRead(true)
            }

        thread {
            database.getMessageDao().insert(readMessage)
        }
    }

    fun syncMessages(newMessages: List<Message>) {
        thread {
            try {
                // Reads the cached LiveData value off the main thread, so it may still be null on
                // a first sync, giving an empty list.
                val mLiveData = getMessages()
                // works on a copy of the cached list, not on the list itself
                val mMessages: MutableList<Message> =
                    mLiveData?.value?.toMutableList() ?: ArrayList()

                newMessages.forEach { newMessage ->
                    val existingMessage = mMessages.find { it.id == newMessage.id }

                    // if it already exists, replace it
                    if (existingMessage != null) {
                        // A known message keeps the stored body, with newlines turned into <br>,
                        // and the incoming copy is saved.
                        newMessage.bodyHtml = existingMessage.bodyHtml
                            .replace("\n", "<br>")
                        messageDao.insert(newMessage)
                        // if message was found in our inbox, remove it.
                        mMessages.remove(newMessage)
                    } else {
                        newMessage.bodyHtml = newMessage.bodyHtml
                            .replace("\n", "<br>")

                        // A message not found locally is inserted together with its attachments.
                        messageDao.insert(newMessage)

                        // insert attachments
                        newMessage.attachments?.let { database.getMessageAttachmentDao().saveAll(it) }
                    }
                }

                // Whatever remains in the copy is no longer on the server and is deleted in one batch.
                if (mMessages.isNotEmpty()) {
                    messageDao.deleteAll(mMessages)
                }
            }catch (e: ConcurrentModificationException) { e.printStackTrace() }
        }
    }
}
