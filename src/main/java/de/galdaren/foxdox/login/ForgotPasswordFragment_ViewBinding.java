/*
 * Binds the six views of ForgotPasswordFragment to its fields, and connects the email field's
 * edits to textChanges and the send button's clicks to resetPassword. The two views that carry
 * listeners are kept alongside the watcher, so unbind can null the fields and detach the
 * listeners.
 */
package de.galdaren.foxdox.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.annotation.CallSuper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.foxdox.postbox.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  private View sendButtonView;

  private View inputView;

  private TextWatcher inputTextWatcher;

  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.fragment_forgot_password_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_forgot_password_toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the field and the watcher, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.fragment_forgot_password_email_text_input, "field 'input' and method 'textChanges'");
    target.input = Utils.castView(view, R.id.fragment_forgot_password_email_text_input, "field 'input'", TextInputEditText.class);
    inputView = view;
    // Only onTextChanged forwards and the other two callbacks are empty, so textChanges runs once
    // per edit with the field's current text.
    inputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // castParam casts the CharSequence to Editable and throws if it is of another type.
        target.textChanges(Utils.castParam(s, "onTextChanged", 0, "textChanges", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(inputTextWatcher);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.fragment_forgot_password_email_text_input_layout, "field 'inputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_forgot_password_send_button, "field 'sendButton' and method 'resetPassword'");
    target.sendButton = Utils.castView(view, R.id.fragment_forgot_password_send_button, "field 'sendButton'", Button.class);
    sendButtonView = view;
    // Debounced, so quick repeat taps before the listener re-enables itself do not call
    // resetPassword again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resetPassword();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_forgot_password_progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind throws at the check above.
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.input = null;
    target.inputLayout = null;
    target.sendButton = null;
    target.progressBar = null;

    ((TextView) inputView).removeTextChangedListener(inputTextWatcher);
    // The watcher and the click listener capture the fragment directly, so they must come off the
    // views; nulling target alone would not release it.
    inputTextWatcher = null;
    inputView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
