/*
 * Shows a modal download dialog that either describes a LocalDocument with its image and a
 * progress bar, or shows only a message with a running bar. It receives progress as a
 * ProgressListener and posts each update to the main thread. It holds the okhttp Call handed over
 * through setCall, so the Cancel button, a back press or any other cancel stops that request;
 * before setCall, cancelling only closes the dialog.
 */
package de.galdaren.foxdox.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import de.galdaren.foxdox.ui.FoxdoxImageView
import de.foxdox.postbox.R
import app.document2.LocalDocument
import progress.ProgressListener
import okhttp3.Call
import kotlin.math.pow

class DownloadProgressDialog private constructor(context: Context, document: LocalDocument?, message: String?) : AlertDialog(context), ProgressListener {
  @BindView(R.id.image) lateinit var image: FoxdoxImageView
  @BindView(R.id.infoText) lateinit var infoText: TextView
  @BindView(R.id.progressBar) lateinit var progressBar: ProgressBar
  @BindView(R.id.progressBarText) lateinit var progressBarText: TextView
  private val mainHandler = Handler(Looper.getMainLooper())
  private val progressFormat: String
  private var call: Call? = null

  /**
   * For a document download; the bar's determinate or indeterminate mode is left as the layout
   * defines it.
   */
  constructor(context: Context, document: LocalDocument) : this(context, document, null)

  /** A dialog that only shows [message] with a running progress bar, for work of unknown length. */
  constructor(context: Context, message: String) : this(context, null, message)

  init {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_download_progress_dialog, LinearLayout(context), false)
    setView(view)
    ButterKnife.bind(this, view)
    setCanceledOnTouchOutside(false)
    setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Cancel), { _, _ -> cancelDownload() })

    progressFormat = context.getString(R.string.DownloadProgress)
    if (document == null) {
      image.visibility = android.view.View.GONE
      infoText.text = message
      setIndeterminate(true)
    } else {
    image.setDocument(document)
    infoText.text = String.format(context.getString(R.string.DownloadDocument), document.name)
    }

    // Size is divided by 1024² and rounded to two places, so 3,670,016 gives 3.5, shown as the
    // total beside 0.0.
    if (document != null && isIndeterminate()) {
      progressBarText.text = String.format(progressFormat, "0.0", Math.round((document.size / 1024.0.pow(2.0)) * 100.0) / 100.0) // initial
    }

    setOnCancelListener { cancelDownload() }
  }

  fun setIndeterminate(indeterminate: Boolean) {
    progressBar.isIndeterminate = indeterminate
  }

  fun isIndeterminate() = progressBar.isIndeterminate

  /**
   * Updates are dropped while the bar is indeterminate, so message-only dialogs never show
   * figures.
   */
  override fun onProgress(progressInPercent: Int, currentInMb: Double, totalInMb: Double) {
    if (!isIndeterminate()) {
      mainHandler.post {
        progressBar.progress = progressInPercent
        progressBarText.text = String.format(progressFormat, currentInMb, totalInMb)
      }
    }
  }

  override fun setCall(call: Call) {
    this.call = call
  }

  /**
   * Does nothing if no call was set yet.
   */
  private fun cancelDownload() {
    call?.cancel()
  }
}
