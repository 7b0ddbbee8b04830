/*
 * Runs the password recovery screen: a text watcher enables the confirm button only for a valid
 * email address, and a tap tracks an analytics event and hands the address to
 * PasswordRecoveryPresenter. onRecoverySent and showError handle the outcome, and both restore the
 * form through setLoadingState(true). A successful result shows MailConfirmationDialog only while
 * the fragment is resumed. Otherwise the resumed/pendingDialog pair holds it back until the next
 * onResume. The sign-up link appears only after a SocialControllerException; tapping it closes the
 * activity and posts a sign-up event on the EventBus.
 */
package com.ixdenex.android.view.ui.social;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent2;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.data.event.ActionEvent;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.view.ui.ControllerException;
import org.greenrobot.eventbus.EventBus;

public class ForgotPasswordFragment extends BaseFormFragment {

    @BindView(R.id.field_mail)
    EditText fieldMail;

    @BindView(R.id.action_confirm)
    Button actionConfirm;

    @BindView(R.id.label_error_message)
    TextView labelErrorMessage;

    /**
     * Assigned only in createController, so recoverPassword depends on that having run first.
     */
    PasswordRecoveryPresenter presenter;

    @BindView(R.id.progress_loading)
    ProgressBar progressLoading;
    @BindView(R.id.panel_progress)
    View panelProgress;

    @BindView(R.id.action_signup)
    TextView actionSignUp;

    /**
     * Set true in onResume and false in onPause and onStop. A recovery result that arrives while it is false
     * is parked in pendingDialog until the next onResume.
     */
    private boolean resumed;
    /**
     * Set by onRecoverySent when the fragment is not resumed. onResume clears it just before
     * showing the held-back dialog, so each result shows the dialog at most once.
     */
    private boolean pendingDialog;

    public ForgotPasswordFragment() {
    }

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    protected void setupViews(View contentView) {
        labelErrorMessage.setVisibility(View.GONE);
        actionSignUp.setVisibility(View.GONE);


        fieldMail.addTextChangedListener(new FormTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean validMail = !TextUtils.isEmpty(s) && Patterns.EMAIL_ADDRESS.matcher(s).matches();
                if (validMail) {
                    actionConfirm.setAlpha(1f);
                    actionConfirm.setEnabled(true);
                } else {
                    actionConfirm.setAlpha(0.5f);
                    actionConfirm.setEnabled(false);
                    actionConfirm.setTextColor(getColorCompat(R.color.ixdenex_text_color_common_light));
                }
            }
        });


        // On API 19 and later, pushes the action bar panel down by padding_24dp on top of its
        // existing top margin. The other three margins are kept as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View panelActionBar = contentView.findViewById(R.id.panel_action_bar);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panelActionBar.getLayoutParams();
            int startMargin = layoutParams.leftMargin;
            int topMargin = layoutParams.topMargin;
            int endMargin = layoutParams.rightMargin;
            int bottomMargin = layoutParams.bottomMargin;
            layoutParams.setMargins(
                    startMargin, topMargin + getResources().getDimensionPixelSize(R.dimen.padding_24dp),
                    endMargin, bottomMargin

            );
            panelActionBar.setLayoutParams(layoutParams);
        }

        // Enables the field and hides the progress panel. Its setText also runs the watcher once,
        // so an empty field starts with the confirm button disabled.
        setLoadingState(true);
        progressLoading.setIndeterminate(true);
        // Tints the spinner with the light text color; SRC_IN keeps the drawable's shape and
        // replaces its colour.
        progressLoading.getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.ixdenex_text_color_common_light), PorterDuff.Mode.SRC_IN);

        initForm();
    }

    @Override
    protected void inflateContent(ViewGroup contentParent, LayoutInflater inflater) {
        // Inflated with no parent, so the inflater applies no layout params from the layout's
        // root. Binding to contentParent then resolves the ids inside the newly added view.
        contentParent.addView(inflater.inflate(R.layout.screen_reset_password, null));
        ButterKnife.bind(this, contentParent);
    }


    @Override
    public void showError(ControllerException error) {
        // Re-enables the form after a failed request. A SocialControllerException gets the
        // no-email message, reveals the sign-up link and focuses the field. Any other error takes
        // its message from its error code and hides the link again.
        setLoadingState(true);

        labelErrorMessage.setVisibility(View.VISIBLE);
        if ((error instanceof SocialControllerException)) {
            labelErrorMessage.setText(getString(R.string.message_no_email));
            actionSignUp.setVisibility(TextView.VISIBLE);
            focusField(fieldMail);
        } else {
            labelErrorMessage.setText(ErrorMessages.getErrorMessage(getContext(), error.getErrorCode()));
            actionSignUp.setVisibility(TextView.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        ErrorMessages.hideKeyboard(fieldMail);
        return super.onBackPressed();
    }

    @OnClick(R.id.icon_action_back)
    public void back() {
        getActivity().onBackPressed();
    }

    @Override
    protected void createController() {
        ApiClient apiClient = ApiClient.getInstance();
        NetworkManager networkManager = NetworkManager.getInstance();

        // The same ApiClient singleton fills six argument slots, with NetworkManager in the
        // seventh and this fragment last.
        presenter = new PasswordRecoveryPresenter(
                getContext(),
                apiClient,
                apiClient,
                apiClient,
                apiClient,
                apiClient,
                networkManager,
                apiClient,
                this
        );
    }

    @Override
    protected void underlineSignUpText() {
        SpannableString spannableString = new SpannableString(actionSignUp.getText());
        // Underlines the whole current text, from 0 to its length, so the text must already be
        // set.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        actionSignUp.setText(spannableString);
    }

    @Override
    public String getScreenName() {
        return "Recovery Password Screen";
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public void onRecoverySent() {
        // Restores the form. If the result arrives after onPause or onStop, for example while the
        // user is in another app, pendingDialog holds the dialog back until onResume.
        setLoadingState(true);
        panelProgress.setVisibility(View.GONE);
        if (resumed) {
            showConfirmationDialog();
        } else {
            pendingDialog = true;
        }
    }

    private void showConfirmationDialog() {
        // The address is read when the dialog is shown, not when the request was sent, so an edit
        // made in between changes the message.
        String email = fieldMail.getText().toString();
        MailConfirmationDialog.showConfirmation(
                getActivity().getSupportFragmentManager(),
                getString(R.string.message_recovery_mail_sent, email),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog passes BUTTON_NEUTRAL from its open-mail button and
                        // BUTTON_POSITIVE from OK. Only the neutral case opens the mail app, and
                        // it leaves the dialog open.
                        if (which == DialogInterface.BUTTON_NEUTRAL) {
                            ErrorMessages.openMailApp(getActivity());
                        } else {
                            dialog.dismiss();
                        }
                    }
                }
        );
    }

    private void clearMailField() {
        fieldMail.setText(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Shows a confirmation that arrived while paused. The flag is cleared first so a later
        // resume does not show it again.
        if (pendingDialog) {
            pendingDialog = false;
            showConfirmationDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also cleared here, alongside onPause, so resumed is false whenever the fragment is
        // stopped.
        resumed = false;
    }

    @OnClick(R.id.action_confirm)
    public void recoverPassword() {
        // setLoadingState(false) disables the field and shows the progress panel, but its setText
        // reruns the watcher, which re-enables the button for a valid address. Disabling the
        // button has to come after it.
        setLoadingState(false);
        actionConfirm.setEnabled(false);
        ErrorMessages.hideKeyboard(fieldMail);
        labelErrorMessage.setVisibility(View.GONE);
        String mailAddress = fieldMail.getText().toString();
        Bundle eventData = new Bundle();
        eventData.putString("Submitted Email", mailAddress);
        // Tracked before the request, with the raw address under the key "Submitted Email".
        Analytics.getInstance().track(new AnalyticsEvent2("Recover Password", eventData));
        presenter.requestPasswordReset(mailAddress);
    }

    private void setLoadingState(boolean enable) {
        fieldMail.setEnabled(enable);
        // setting the same text again makes the text watcher re-validate the address
        fieldMail.setText(fieldMail.getText());
        // true hides the progress panel and enables the field; false shows the panel and disables
        // the field.
        panelProgress.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.field_mail)
    public void showKeyboard() {
        ErrorMessages.showKeyboard(fieldMail);
    }

    @OnClick(R.id.action_signup)
    public void toSignUp() {
        // Clears the address, closes the hosting activity and posts a sign-up ActionEvent with no
        // payload on the default EventBus.
        clearMailField();
        getActivity().finish();
        EventBus.getDefault().post(new ActionEvent(R.id.action_do_signup, null));
    }
}
