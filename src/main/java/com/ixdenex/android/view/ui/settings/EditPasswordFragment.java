/*
 * Form screen for changing the password from three fields: the current password, the new one, and
 * a repeat of the new one. One shared watcher re-checks all three on each edit and enables confirm
 * only when the form passes. Confirm hands the three strings to the controller behind a progress
 * dialog. On success the hosting activity is closed; on error a message is shown and the field the
 * error points at is highlighted.
 */
package com.ixdenex.android.view.ui.settings;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.social.BaseFormFragment;
import com.ixdenex.android.view.ui.social.PasswordRecoveryPresenter;
import com.ixdenex.android.view.ui.social.SocialControllerException;
import com.ixdenex.android.view.ui.social.SocialError;
import android.text.TextUtils;

public class EditPasswordFragment extends BaseFormFragment {
    @BindView(R.id.field_current) EditText fieldCurrentPassword;
    @BindView(R.id.field_new) EditText fieldNewPassword;
    @BindView(R.id.field_repeat) EditText fieldRepeatPassword;
    @BindView(R.id.label_error_message) TextView labelErrorMessage;
    @BindView(R.id.icon_action_confirm) View actionConfirm;

    private PasswordRecoveryPresenter controller;

    private void setConfirmEnabled(boolean enabled) {
        actionConfirm.setEnabled(enabled);
        actionConfirm.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * One instance is attached to all three fields, so an edit in any of them re-validates the
     * whole form from the fields' current text, not just from the changed sequence.
     */
    private FormTextWatcher textWatcher = new FormTextWatcher() {

        @Override
        public void onTextChanged(CharSequence current, int p2, int p3, int p4) {
            // Each edit resets all three fields to the editor text color, whatever color an
            // earlier error gave them.
            fieldCurrentPassword.setTextColor(getResources().getColor(R.color.ixdenex_text_color_editor));
            fieldNewPassword.setTextColor(getResources().getColor(R.color.ixdenex_text_color_editor));
            fieldRepeatPassword.setTextColor(getResources().getColor(R.color.ixdenex_text_color_editor));
            String password = fieldCurrentPassword.getText().toString();
            String newPassword = fieldNewPassword.getText().toString();
            String repeatPassword = fieldRepeatPassword.getText().toString();
            labelErrorMessage.setVisibility(View.VISIBLE);
            // The label is cleared first so each pass starts from an empty label; only the valid
            // branch hides it.
            labelErrorMessage.setText("");
            // The checks run in order and the first failure wins. For example, current "secret12",
            // new "abc12345" and repeat "abc1234" pass both length checks (8 and 8) but fail the
            // match check. A 5-character current password stops at the length check. The repeat's
            // length is not checked on its own, since it must equal the new password.
            if(TextUtils.isEmpty(password) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeatPassword)) {
                setConfirmEnabled(false);
                labelErrorMessage.setText(getString(R.string.message_error_password_length));
            } else if(password.length() < 8 || newPassword.length() < 8) {
                setConfirmEnabled(false);
                labelErrorMessage.setText(getString(R.string.message_error_password_length));
            } else if(!newPassword.equals(repeatPassword)) {
                setConfirmEnabled(false);
                labelErrorMessage.setText(getString(R.string.message_error_password_match));
            } else {
                setConfirmEnabled(true);
                labelErrorMessage.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void setupViews(View view) {
        labelErrorMessage.setVisibility(View.GONE);
        fieldCurrentPassword.addTextChangedListener(textWatcher);
        fieldNewPassword.addTextChangedListener(textWatcher);
        fieldRepeatPassword.addTextChangedListener(textWatcher);
        validateForm();
    }

    @Override
    protected void inflateContent(ViewGroup root, LayoutInflater inflater) {
        root.addView(inflater.inflate(R.layout.screen_update_password, null));
        ButterKnife.bind(this, root);
    }

    @Override
    public void showError(ControllerException e) {
        // Nothing runs once the fragment is detached, since getString needs an attached fragment.
        if(isAdded()) {
            super.showError(e);
            hideProgress();
            String error;
            if(e instanceof SocialControllerException) {
                SocialError errorCode = ((SocialControllerException)e).getError();
                // Only INCORRECT_PASSWORD is blamed on the current password; every other social
                // error is shown as an invalid new password.
                if(errorCode == SocialError.INCORRECT_PASSWORD) {
                    error = getString(R.string.message_incorrect_password);
                    highlightErrorField(fieldCurrentPassword);
                } else {
                    error = getString(R.string.message_invalid_password);
                    highlightErrorField(fieldNewPassword);
                }
            } else {
                error = ErrorMessages.getErrorMessage(getContext(), e.getErrorCode());
            }
            // Every branch above sets the message text, so the label is always filled before it is
            // shown.
            labelErrorMessage.setVisibility(View.VISIBLE);
            labelErrorMessage.setText(error);
        }
    }

    @OnClick(R.id.icon_action_back)
    public void back() {
        ErrorMessages.hideKeyboard(fieldCurrentPassword);
        getActivity().onBackPressed();
    }

    @Override
    protected void createController() {
        ApiClient client = ApiClient.getInstance();
        NetworkManager manager = NetworkManager.getInstance();
        controller = new PasswordRecoveryPresenter(getContext(), client, client, client, client, client, manager, client, this);
    }

    @Override
    public void onSuccess() {
        if(isAdded()){
            super.onSuccess();
            hideProgress();
            getActivity().finish();
        }
    }

    @OnClick(R.id.icon_action_confirm)
    public void update() {
        ErrorMessages.hideKeyboard(fieldCurrentPassword);
        labelErrorMessage.setVisibility(View.GONE);
        String currentPassword = fieldCurrentPassword.getText().toString();
        String newPassword = fieldNewPassword.getText().toString();
        String repeatPassword = fieldRepeatPassword.getText().toString();
        // hideProgress runs first so an earlier dialog is not left behind when progressDialog is
        // reassigned.
        hideProgress();
        progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.message_updating_password));
        // The repeat value is sent too, so the request carries the same three values the watcher
        // validated.
        controller.updatePassword(currentPassword, newPassword, repeatPassword);
    }
}
