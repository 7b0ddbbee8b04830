/*
 * Form screen for changing the username of the user passed in the arguments. The field is forced
 * to lower case and validated on each change, and confirm stays off for an invalid name or one
 * equal to the current username. Confirm disables the form, opens a progress dialog and asks the
 * controller to update the username. An availability result then either saves the new name into
 * the user and sends it for update, or reports the name as taken. savedUsername holds the old name
 * during that update so that showError can restore it.
 */
package com.ixdenex.android.view.ui.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.social.BaseFormFragment;
import com.ixdenex.android.view.ui.social.PasswordRecoveryPresenter;
import com.ixdenex.android.view.ui.social.SocialControllerException;

import java.util.Locale;
import java.util.regex.Pattern;

public class EditUsernameFragment extends BaseFormFragment {
    @BindView(R.id.field_username) EditText fieldUsername;
    @BindView(R.id.label_error_message) TextView labelErrorMessage;
    @BindView(R.id.icon_action_confirm) View actionConfirm;

    private PasswordRecoveryPresenter controller;

    private void setConfirmEnabled(boolean enabled) {
        actionConfirm.setEnabled(enabled);
        actionConfirm.setAlpha(enabled ? 1f : 0.5f);
    }

    private IxdenexUser user;

    /**
     * Set only while an update with a new name is in flight, when it holds the user's previous
     * name; otherwise null.
     */
    private String savedUsername;

    @Override
    protected void setupViews(View view) {
        labelErrorMessage.setVisibility(View.GONE);
        setConfirmEnabled(false);
        fieldUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}

            @Override
            public void onTextChanged(CharSequence username, int p2, int p3, int p4) {
                labelErrorMessage.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(username)) {
                    setConfirmEnabled(false);
                    labelErrorMessage.setText(getString(R.string.message_error_username_invalid));
                } else if(!Pattern.compile("[a-z0-9._]{3,30}").matcher(username).matches()) {
                    setConfirmEnabled(false);
                    labelErrorMessage.setText(getString(R.string.message_error_username_invalid));
                } else if(user.getUsername().equals(username.toString())) {
                    setConfirmEnabled(false);
                    labelErrorMessage.setVisibility(View.GONE);
                } else {
                    setConfirmEnabled(true);
                    labelErrorMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Usernames are always kept in lower case
                final String lowercase = text.toString().toLowerCase(Locale.US);
                // setText fires this watcher again, but on that pass the text is already lower
                // case, so this check stops the loop. Moving the cursor to the end keeps the
                // typing position after the rewrite: typing "J" after "jo" gives "joJ", which
                // becomes "joj" with the cursor after it.
                if(!lowercase.equals(text.toString())) {
                    fieldUsername.setText(lowercase);
                    fieldUsername.setSelection(fieldUsername.getText().length());
                }
            }
        });
        validateForm();
    }

    @Override
    protected void inflateContent(ViewGroup root, LayoutInflater inflater) {
        // Its own layout: the current screens' screen_update_username holds a suggestion panel
        // under field_username, where this form binds a plain text field.
        root.addView(inflater.inflate(R.layout.screen_edit_username, null));
        ButterKnife.bind(this, root);
    }

    @Override
    public void showError(ControllerException e) {
        if(isAdded()) {
            super.showError(e);
            hideProgress();
            // Puts the user's old name back after a failed update, so the in-memory user does not
            // keep the name that failed.
            if(savedUsername != null) {
                user.setUsername(savedUsername);
                savedUsername = null;
            }
            actionConfirm.setEnabled(true);
            fieldUsername.setEnabled(true);
            // Re-setting the same text runs the watcher again, so confirm ends up matching the
            // current name's validity. The error label is filled after this step so that the
            // watcher hiding it does not win.
            fieldUsername.setText(fieldUsername.getText());
            focusField(fieldUsername);
            labelErrorMessage.setVisibility(View.VISIBLE);
            if(e instanceof SocialControllerException) {
                switch(((SocialControllerException)e).getError()) {
                    case USERNAME_ALREADY_TAKEN:
                        labelErrorMessage.setText(getString(R.string.message_username_taken));
                        break;
                    default:
                        labelErrorMessage.setText(getString(R.string.message_error_username_invalid));
                }
            } else {
                // Non-social errors prefer the exception's own message and fall back to the text
                // mapped from its error code.
                if(TextUtils.isEmpty(e.getMessage())) {
                    labelErrorMessage.setText(ErrorMessages.getErrorMessage(getContext(), e.getErrorCode()));
                } else {
                    labelErrorMessage.setText(e.getMessage());
                }
            }
        }
    }

    @Override
    public void onUsernameChecked(boolean available) {
        if(isAdded()) {
            if(available) {
                // The previous name is saved before the user is changed in place. The progress
                // dialog stays open while updateUser runs.
                savedUsername = user.getUsername();
                user.setUsername(fieldUsername.getText().toString());
                controller.updateUser(user);
            } else {
                hideProgress();
                fieldUsername.setEnabled(true);
                // As in showError, re-setting the text re-validates the name, and confirm is
                // enabled again only if the name is valid and differs from the current one.
                fieldUsername.setText(fieldUsername.getText());
                focusField(fieldUsername);
                labelErrorMessage.setVisibility(View.VISIBLE);
                labelErrorMessage.setText(getString(R.string.message_username_taken));
            }
        }
    }

    @OnClick(R.id.icon_action_back)
    public void back() {
        ErrorMessages.hideKeyboard(fieldUsername);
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

    @Override
    protected void loadUserData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            user = (IxdenexUser)bundle.getSerializable("data");
            if(user != null) {
                fieldUsername.setText(user.getUsername());
                focusField(fieldUsername);
            }
        }
    }

    @OnClick(R.id.icon_action_confirm)
    public void update() {
        ErrorMessages.hideKeyboard(fieldUsername);
        labelErrorMessage.setVisibility(View.GONE);
        // The field and confirm are disabled while the request runs. The field is re-enabled by
        // showError or by the not-available branch of onUsernameChecked.
        fieldUsername.setEnabled(false);
        actionConfirm.setEnabled(false);
        hideProgress();
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.message_updating_profile));
        controller.updateUsername(fieldUsername.getText().toString());
    }
}
