/*
 * Lets the user request a password-reset mail for an email address. onCreate injects the
 * repository, onCreateView binds the views and installs the toolbar, and each edit of the email
 * field enables the send button only for a valid address. resetPassword hides the keyboard and
 * checks the network, then shows progress, disables the button and subscribes to the reset call on
 * the main thread. Success opens a non-cancelable dialog whose OK calls the activity's
 * onBackPressed, and an error restores the button and shows an error message.
 */
package de.galdaren.foxdox.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.repository.FoxdoxRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.EventBusFacade;
import androidx.core.content.ContextCompat;

import de.galdaren.foxdox.MainApplication;
import de.foxdox.postbox.R;

public class ForgotPasswordFragment extends Fragment {

  @javax.inject.Inject FoxdoxRepository passwordService;

  @BindView(R.id.fragment_forgot_password_coordinator) CoordinatorLayout coordinatorLayout;
  @BindView(R.id.fragment_forgot_password_toolbar) Toolbar toolbar;
  @BindView(R.id.fragment_forgot_password_email_text_input) TextInputEditText input;
  @BindView(R.id.fragment_forgot_password_email_text_input_layout) TextInputLayout inputLayout;
  @BindView(R.id.fragment_forgot_password_send_button) Button sendButton;
  @BindView(R.id.fragment_forgot_password_progressBar) ProgressBar progressBar;

  /**
   * An empty text returns false before the pattern is tried.
   */
  private boolean isValidEmail(CharSequence target) {
    return (target.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(target).matches());
  }

  /**
   * Does nothing once the fragment is detached from its activity.
   */
  private void hideKeyboard() {
    if (getActivity() == null)
      return;
    final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // If no view currently has focus, create a new one, just so we can grab a window token from it
      View view = getActivity().getCurrentFocus();
      if (view == null)
        view = new View(getActivity());
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static ForgotPasswordFragment newInstance() {
    return new ForgotPasswordFragment();
  }

  /**
   * The throws clause fits RxJava's error Consumer, so the method can be passed as the error
   * callback; it returns early if the fragment has left its activity.
   */
  private void onResetError(final Throwable throwable) throws Exception {
    if (getActivity() == null)
      return;
    sendButton.setEnabled(true);
    progressBar.setVisibility(View.GONE);
    inputLayout.setError(getString(R.string.ErrorOccurredRetry));
  }

  private void onDialogOk(final DialogInterface dialog, final int which) {
    if (getActivity() != null)
      getActivity().onBackPressed();
  }

  /**
   * Runs whenever the dialog closes, including after OK, and re-enables the send button.
   */
  private void onDialogDismiss(final DialogInterface dialog) {
    sendButton.setEnabled(true);
  }

  private void showSuccessDialog() {
    if (getActivity() == null)
      return;

    progressBar.setVisibility(View.GONE);

    // The typed address is inserted into the format string; setCancelable(false) stops back
    // presses and outside taps from closing the dialog, leaving OK as the only way out.
    new AlertDialog.Builder(getActivity())
      .setTitle(R.string.MessageSend)
      .setMessage(String.format(requireContext().getString(R.string.ForgotPasswordMailSend), input.getText()))
      .setPositiveButton(R.string.OK, (dialog, which) -> onDialogOk(dialog, which))
      .setOnDismissListener(dialog -> onDialogDismiss(dialog))
      .setCancelable(false)
      .create().show();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
    ButterKnife.bind(this, view);

    // The toolbar setup runs only when the host is an AppCompatActivity.
    if (getActivity() instanceof AppCompatActivity) {
      final AppCompatActivity activity = (AppCompatActivity)getActivity();
      final Drawable icon = ContextCompat.getDrawable(activity, R.drawable.ic_vector_close);
      if (icon != null) {
        // mutate gives this icon its own state, so the tint does not spread to other uses of the
        // same drawable.
        icon.mutate().setColorFilter(requireContext().getColor(R.color.textColorPrimary), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(icon);
      }
      // The toolbar must be installed before getSupportActionBar returns the bar to configure.
      activity.setSupportActionBar(toolbar);
      final ActionBar actionBar = activity.getSupportActionBar();
      if (actionBar != null) {
        actionBar.setTitle(R.string.ForgotPassword);
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }

    return view;
  }

  @OnClick(R.id.fragment_forgot_password_send_button) public void resetPassword() {
    hideKeyboard();

    // When passwordService reports no network, only a snackbar is shown and the button stays as it
    // was.
    if (passwordService.isNetworkAvailable(getActivity())) {
      progressBar.setVisibility(View.VISIBLE);
      sendButton.setEnabled(false);

      // The resulting subscription is handed to EventBusFacade.post; both callbacks run on the
      // main thread because of observeOn.
      EventBusFacade.post(passwordService.resetPassword(input.getText().toString())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> showSuccessDialog(), e -> onResetError(e)));
    } else {
      Snackbar.make(coordinatorLayout, R.string.NoInternet, Snackbar.LENGTH_LONG).show();
    }
  }

  /**
   * Called on each edit, so the button tracks validity while typing; an empty field disables it.
   */
  @OnTextChanged(R.id.fragment_forgot_password_email_text_input) public void textChanges(Editable s) {
    sendButton.setEnabled(isValidEmail(s));
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills passwordService before the view exists, so resetPassword can use it.
    MainApplication.getInstance().getAppComponent().inject(this);
  }
}
