/*
 * Form screen for changing the account email. Text in the email field is validated on every
 * change, and the confirm icon is enabled only for a well-formed address. Confirm writes the text
 * into the user passed in the arguments and sends that user to the controller for update while a
 * progress dialog is shown. Results arrive through onSuccess, which closes the hosting activity,
 * or through showError, which maps the error to a message under the field.
 */
package com.ixdenex.android.view.ui.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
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

public class EditEmailFragment extends BaseFormFragment {
    @BindView(R.id.field_email) EditText fieldEmail;
    @BindView(R.id.label_error_message) TextView labelErrorMessage;
    @BindView(R.id.icon_action_confirm) View actionConfirm;

    private PasswordRecoveryPresenter controller;

    /**
     * A disabled confirm icon is also dimmed to half opacity so its state is visible.
     */
    private void setConfirmEnabled(boolean enabled) {
        actionConfirm.setEnabled(enabled);
        actionConfirm.setAlpha(enabled ? 1f : 0.5f);
    }

    private IxdenexUser user;

    @Override
    protected void setupViews(View view) {
        labelErrorMessage.setVisibility(View.GONE);
        setConfirmEnabled(false);
        fieldEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}

            @Override
            public void onTextChanged(CharSequence email, int p2, int p3, int p4) {
                labelErrorMessage.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(email)) {
                    setConfirmEnabled(false);
                    labelErrorMessage.setText(getString(R.string.message_invalid_email));
                } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    setConfirmEnabled(false);
                    labelErrorMessage.setText(getString(R.string.message_invalid_email));
                } else {
                    setConfirmEnabled(true);
                    labelErrorMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable p1) { }
        });
        validateForm();
    }

    @Override
    protected void inflateContent(ViewGroup root, LayoutInflater inflater) {
        root.addView(inflater.inflate(R.layout.screen_update_email, null));
        // Binds the @BindView fields and @OnClick methods to views under root, so the inflated
        // layout must hold every bound id.
        ButterKnife.bind(this, root);
    }

    @Override
    public void showError(ControllerException e) {
        // Results can arrive after the fragment is detached, when getString and getActivity would
        // fail, so nothing is done then.
        if(isAdded()) {
            super.showError(e);
            hideProgress();
            labelErrorMessage.setVisibility(View.VISIBLE);
            if(e instanceof SocialControllerException) {
                focusField(fieldEmail);
                // Any social error other than these two leaves the label showing whatever text it
                // already had.
                switch(((SocialControllerException)e).getError()) {
                    case EMAIL_IN_USE:
                        // The rejected address is formatted into the message.
                        labelErrorMessage.setText(getString(R.string.message_email_exist, fieldEmail.getText()));
                        break;
                    case INVALID_EMAIL:
                        labelErrorMessage.setText(getString(R.string.message_incorrect_email));
                        break;
                }
            } else {
                labelErrorMessage.setText(ErrorMessages.getErrorMessage(getContext(), e.getErrorCode()));
            }
        }
    }

    @OnClick(R.id.icon_action_back)
    public void back() {
        ErrorMessages.hideKeyboard(fieldEmail);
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
            // Success ends the hosting activity rather than returning to a previous screen.
            getActivity().finish();
        }
    }

    @Override
    protected void loadUserData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            // Expects the user under the "data" key. Without a bundle or a user, the field stays
            // blank and user stays null.
            user = (IxdenexUser)bundle.getSerializable("data");
            if(user != null) {
                fieldEmail.setText(user.getEmail());
                focusField(fieldEmail);
            }
        }
    }

    @OnClick(R.id.icon_action_confirm)
    public void update() {
        ErrorMessages.hideKeyboard(fieldEmail);
        labelErrorMessage.setVisibility(View.GONE);
        // The shared user object is changed in place before the request is sent, so it holds the
        // new address even if the update fails.
        user.setEmail(fieldEmail.getText().toString());
        // hideProgress runs before progressDialog is reassigned, so an earlier dialog is not left
        // behind.
        hideProgress();
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.message_updating_profile));
        controller.updateUser(user);
    }
}
