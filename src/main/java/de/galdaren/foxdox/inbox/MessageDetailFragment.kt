/*
 * Shows one inbox message with its attachments and marks it as read on the server. The message
 * arrives through newInstance or, after recreation, only its id arrives, restored from saved
 * state. onCreateView observes the view model for the message, its attachments and the unread
 * count. onStart fetches full details while the body is still empty. Network and view-model
 * results both pass through setMessage and then bindMessage, and every Rx subscription is posted
 * to EventBusFacade.
 */
package de.galdaren.foxdox.inbox

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ui2.BaseFragment
import app.binding.FragmentInboxDetailBinding
import com.google.android.material.snackbar.Snackbar
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.client.exceptions.FoxdoxException
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment
import de.galdaren.foxdox.ui.FoxdoxImageView
import de.foxdox.postbox.R
import app.message.Message
import app.message.MessageAttachment
import app.messages.MessageViewModel
import app.ui.EventBusFacade
import app.ui.PermissionCallbacks
import app.ui.UiActions

class MessageDetailFragment : BaseFragment() {
    /**
     * This stays null until newInstance sets it or the view model delivers a message.
     */
    private var message: Message? = null
    private lateinit var viewModel: MessageViewModel
    private lateinit var binding: FragmentInboxDetailBinding
    /**
     * This is the key for every view-model lookup and for the detail request. It is assigned by
     * setMessage or from saved state, and reading it before either of those throws.
     */
    private lateinit var messageId: String

    companion object {
        /**
         * The message is stored on the instance, not in arguments, so after recreation only the id
         * written in onSaveInstanceState survives.
         */
        fun newInstance(message: Message): MessageDetailFragment {
            return MessageDetailFragment().also { fragment ->
                fragment.setMessage(message)
            }
        }
    }

    override fun showsBackButton(): Boolean {
        return true
    }

    private fun showDocumentPreview(messageAttachment: MessageAttachment) {
        UiActions.showFragment(DocumentPreviewFragment.newInstance(messageAttachment.id, messageAttachment.name))
    }

    private fun bindMessage() {
        binding.setDetails(message)
        binding.setSubject(message?.formatDetailDate())
    }

    /**
     * A null argument clears the message but leaves messageId unchanged.
     */
    private fun setMessage(message: Message?) {
        this.message = message
        this.message?.let {
            messageId = it.id
        }
    }

    /**
     * The sender info is shown on every call. The server request goes out only when a network is
     * available and the message is unread.
     */
    private fun markMessageRead() {
        UiActions.showInfo(message?.sender)
        message?.let {m ->
            if (client.isNetworkAvailable(activity) && !m.isRead()) {
                // On success the local flag is set before the view model is updated. On failure
                // the throwable's message, or a generic error text, appears in a snackbar.
                val subscription = client.markAsRead(m.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            m.setRead(true)
                            viewModel.markAsRead2(m)
                        }, {
                            val errorMessage: String = it.message ?: getString(R.string.ErrorOccurred)
                            Snackbar.make(binding.coordinatorLayout, errorMessage, Snackbar.LENGTH_LONG).show()
                        })
                EventBusFacade.post(subscription)
            }
        }
    }

    private fun createAttachmentView(messageAttachment: MessageAttachment, inflater: LayoutInflater, linearLayout: LinearLayout): View {
        // The view takes layout params from the outer container but is not attached to it; the
        // caller adds it to the child container.
        val view = inflater.inflate(R.layout.layout_inbox_details_document, linearLayout, false) as ConstraintLayout
        view.setOnClickListener { showDocumentPreview(messageAttachment) }
        val icon = view.findViewById<FoxdoxImageView>(R.id.layout_inbox_details_documents_icon)!!
        val documentName = view.findViewById<TextView>(R.id.layout_inbox_details_documents_name)!!

        // An attachment with no name falls back to its remoteId, so it still gets a label.
        if (messageAttachment.name.isNotEmpty())
            documentName.text = messageAttachment.name
        else
            documentName.text = messageAttachment.remoteId

        icon.setDocument(messageAttachment)

        return view
    }

    private fun showAttachments(attachments: List<MessageAttachment>?) {
        // A null or empty list changes nothing, so views from an earlier emission stay on screen.
        if (attachments?.isNotEmpty() == true) {
            val inflater = LayoutInflater.from(activity)
            val documentsContainer = binding.documentsContainerChild
            var hasAttachments = false

            // Old rows are cleared first because this observer can fire several times for the same
            // message.
            documentsContainer.removeAllViewsInLayout()
            for (attachment in attachments)
                // Only attachments whose position equals MessageAttachment.version are listed.
                if (attachment.position == MessageAttachment.version) {
                    documentsContainer.addView(createAttachmentView(attachment, inflater, binding.documentsContainer))
                    hasAttachments = true
                }
            // The container is only ever made visible here; a list with no matching attachment
            // leaves its visibility as it was.
            if (hasAttachments)
                binding.documentsContainer.visibility = View.VISIBLE
        }
    }


    private fun observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
        viewModel.getMessage(messageId).observe(viewLifecycleOwner, { message: Message ->
            //bind message received from the view model, unless it would replace a loaded body with an empty one
            if (message.bodyHtml.isNotEmpty() || this.message?.bodyHtml?.isNotEmpty() != true) {
                setMessage(message)
                // This runs on every accepted emission, but it contacts the server only while the
                // message is unread.
                markMessageRead()
                bindMessage()
            }
        })
        viewModel.getMessageAttachments(messageId).observe(viewLifecycleOwner,  { attachments: List<MessageAttachment>? ->
            showAttachments(attachments)
        })
        viewModel.getUnreadCount().observe(viewLifecycleOwner, { count: Int? ->
            PermissionCallbacks.notifyState(count!!, true)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentInboxDetailBinding.inflate(inflater, container, false)
        // Makes links in the sender text clickable.
        binding.senderView.movementMethod = LinkMovementMethod.getInstance()

        // Observing first assigns viewModel, which the success callback in markMessageRead needs.
        observeViewModel()
        // After recreation message is still null here, so no read request is sent until the view
        // model delivers the message.
        markMessageRead()

        return binding.root
    }

    fun reloadMessage() {
        //we have not yet fetched the details for this message
        if (message != null && message!!.bodyHtml.isEmpty()) {
            val subscription = client.getInboxDetails(messageId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The detailed message replaces the current one and is then saved to the
                        // view model, which can emit it back to the observer above.
                        setMessage(it)
                        //save in the view model
                        viewModel.saveMessage(it)
                        bindMessage()
                    }, {
                        // On failure the view is expanded. A snackbar appears only for a
                        // FoxdoxException with a non-null message while an activity is attached;
                        // other errors only trigger the rebind below.
                        binding.setExpanded(true)
                        val context = activity
                        if (context != null && it is FoxdoxException) {
                            val errorMessage = (it as FoxdoxException).getErrorMessage(context)
                            errorMessage?.let {
                                Snackbar.make(binding.coordinatorLayout, errorMessage, Snackbar.LENGTH_LONG).show()
                            }
                        }
                        bindMessage()
                    })
            EventBusFacade.post(subscription)
        } else
            bindMessage()
    }

    override fun onStart() {
        super.onStart()
        // This runs every time the fragment starts; once the body is loaded, it only binds again.
        reloadMessage()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the id is saved; after recreation the full message comes back through the view
        // model lookup keyed by it.
        outState.putString("Message", message?.id)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependencies are injected here, before onCreateView and onStart run.
        MainApplication.getInstance().appComponent.inject(this)
        // messageId is restored only when an id was saved. On first creation it comes from
        // newInstance instead.
        if (savedInstanceState?.getString("Message") != null) {
            messageId = savedInstanceState.getString("Message")!!
        }
    }
}
