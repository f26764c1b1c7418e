/*
 * Connects LoginFragment's views to its fields and methods. Both text fields report edits to
 * passwordTextChanged, the password field's editor actions go to onPasswordEditorAction, and the
 * login, description, register and forgot-password views call their click methods. Every view
 * given a listener is kept with its watcher, so unbind can detach them after nulling the eight
 * fields.
 */
package de.galdaren.foxdox.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.annotation.CallSuper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.foxdox.postbox.R;

public final class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View loginNameView;

  private TextWatcher loginNameTextWatcher;

  private View passwordView;

  private TextWatcher passwordTextWatcher;

  private View loginButtonView;

  private View descriptionView;

  private View registerView;

  private View passwordForgotView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The login-name field also calls passwordTextChanged, so edits to either field rerun the same
    // method.
    view = Utils.findRequiredView(source, R.id.fragment_login_login_name, "field 'loginNameEditText' and method 'passwordTextChanged'");
    target.loginNameEditText = Utils.castView(view, R.id.fragment_login_login_name, "field 'loginNameEditText'", TextInputEditText.class);
    loginNameView = view;
    // Only afterTextChanged forwards, so the method sees each edit already applied.
    loginNameTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(loginNameTextWatcher);
    // One lookup covers the field, the editor action and the watcher, as the message names all
    // three.
    view = Utils.findRequiredView(source, R.id.fragment_login_password, "field 'passwordEditText', method 'onPasswordEditorAction', and method 'passwordTextChanged'");
    target.passwordEditText = Utils.castView(view, R.id.fragment_login_password, "field 'passwordEditText'", TextInputEditText.class);
    passwordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Forwards only the action id; the boolean returned marks the action as handled or not.
        return target.onPasswordEditorAction(actionId);
      }
    });
    // This watcher is a separate instance from the login-name one, so each can be removed from its
    // own view.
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
    target.passwordEditTextLayout = Utils.findRequiredViewAsType(source, R.id.fragment_login_password_layout, "field 'passwordEditTextLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_login_login, "field 'loginButton' and method 'login'");
    target.loginButton = Utils.castView(view, R.id.fragment_login_login, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // Debounced, so taps before the listener re-enables itself do not call login again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.login();
      }
    });
    // The scroll view, logo and progress bar are fields only, with no listener.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_login_scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.fragment_login_logo, "field 'logo'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_login_progress, "field 'progressBar'", ProgressBar.class);
    // description is both a field and a click target that calls setDescriptionText.
    view = Utils.findRequiredView(source, R.id.fragment_login_description, "field 'description' and method 'setDescriptionText'");
    target.description = Utils.castView(view, R.id.fragment_login_description, "field 'description'", TextView.class);
    descriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setDescriptionText();
      }
    });
    // The register and forgot-password views are click targets only, kept just for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_login_register, "method 'registerClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.registerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_login_password_forgot, "method 'passwordForgotClick'");
    passwordForgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.passwordForgotClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind throws at the check above.
    this.target = null;

    // Nulling the fields does not release the fragment from the listeners, which capture it
    // directly; the steps below remove each listener from its view.
    target.loginNameEditText = null;
    target.passwordEditText = null;
    target.passwordEditTextLayout = null;
    target.loginButton = null;
    target.scrollView = null;
    target.logo = null;
    target.progressBar = null;
    target.description = null;

    ((TextView) loginNameView).removeTextChangedListener(loginNameTextWatcher);
    // Removal needs the same watcher instance that was added, which is why it was kept.
    loginNameTextWatcher = null;
    loginNameView = null;
    ((TextView) passwordView).setOnEditorActionListener(null);
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    // Detaches the description click listener; the description field itself was already nulled
    // above.
    descriptionView.setOnClickListener(null);
    descriptionView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    passwordForgotView.setOnClickListener(null);
    passwordForgotView = null;
  }
}
