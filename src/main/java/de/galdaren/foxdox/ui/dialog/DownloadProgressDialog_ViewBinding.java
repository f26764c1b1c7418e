/*
 * Looks up the dialog's image, info text, progress bar and progress text in the root view and
 * stores them on the dialog; unbind nulls the same four fields.
 */
package de.galdaren.foxdox.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.foxdox.postbox.R;
import de.galdaren.foxdox.ui.FoxdoxImageView;

/**
 * Binds the download dialog's image, text and progress views (what ButterKnife's processor makes
 * from the dialog's @BindView fields).
 */
public class DownloadProgressDialog_ViewBinding implements Unbinder {
  private DownloadProgressDialog target;

  public DownloadProgressDialog_ViewBinding(DownloadProgressDialog target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has another type, and the
    // message names the field.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FoxdoxImageView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.infoText, "field 'infoText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBarText = Utils.findRequiredViewAsType(source, R.id.progressBarText, "field 'progressBarText'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadProgressDialog target = this.target;
    // Unbind works only once: a second call finds target already null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.infoText = null;
    target.progressBar = null;
    target.progressBarText = null;
  }
}
