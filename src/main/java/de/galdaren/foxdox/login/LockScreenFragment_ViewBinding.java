/*
 * Binds LockScreenFragment's password layout, password field and unlock button, and connects input
 * events to its methods. Editor actions go to onEditorAction, finished edits to
 * passwordTextChanged, unlock taps to validatePassword and logout taps to showLogoutDialog. unbind
 * nulls the three fields and detaches every listener it added.
 */
package de.galdaren.foxdox.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import de.galdaren.foxdox.ui.DrawableTextInputEditText;
import de.foxdox.postbox.R;

public final class LockScreenFragment_ViewBinding implements Unbinder {
  private LockScreenFragment target;

  private View passwordTextView;

  private TextWatcher passwordTextWatcher;

  private View unlockButtonView;

  private View logoutView;

  public LockScreenFragment_ViewBinding(final LockScreenFragment target, View source) {
    this.target = target;

    View view;
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.fragment_lock_screen_text_layout, "field 'passwordInputLayout'", TextInputLayout.class);
    // The password field serves one field and two methods, so one lookup and cast cover all three.
    view = Utils.findRequiredView(source, R.id.fragment_lock_screen_text, "field 'passwordText', method 'onEditorAction', and method 'passwordTextChanged'");
    target.passwordText = Utils.castView(view, R.id.fragment_lock_screen_text, "field 'passwordText'", DrawableTextInputEditText.class);
    passwordTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the action id is forwarded; the returned boolean tells the TextView whether the
        // action was handled.
        return target.onEditorAction(actionId);
      }
    });
    // Only afterTextChanged forwards, so passwordTextChanged runs after each edit has been applied
    // and gets no text argument.
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.passwordTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.fragment_lock_screen_unlock, "field 'unlockButton' and method 'validatePassword'");
    target.unlockButton = Utils.castView(view, R.id.fragment_lock_screen_unlock, "field 'unlockButton'", Button.class);
    unlockButtonView = view;
    // Debounced, so repeated taps before the listener re-enables itself do not call
    // validatePassword again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.validatePassword();
      }
    });
    // The logout view is only a click target; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.fragment_lock_screen_logout, "method 'showLogoutDialog'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showLogoutDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind fails at the check above.
    this.target = null;

    // Fields are nulled first; the listeners below capture the fragment, so they are removed from
    // the views as well.
    target.passwordInputLayout = null;
    target.passwordText = null;
    target.unlockButton = null;

    ((TextView) passwordTextView).setOnEditorActionListener(null);
    ((TextView) passwordTextView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordTextView = null;
    unlockButtonView.setOnClickListener(null);
    unlockButtonView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
