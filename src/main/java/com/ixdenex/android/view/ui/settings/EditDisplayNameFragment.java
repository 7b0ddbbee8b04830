/*
 * Form screen for editing the user's display name inside BaseFormFragment. loadUserData takes the
 * IxdenexUser from the "data" argument and shows its name. The confirm button writes the field
 * into that user's name, shows a progress dialog and calls updateUser on the presenter built in
 * createController. The presenter answers through onSuccess, which closes the host activity, or
 * showError, which re-enables the field and shows the message inline. Both answers are ignored
 * once the fragment is no longer added.
 */
package com.ixdenex.android.view.ui.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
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

public class EditDisplayNameFragment extends BaseFormFragment {

    /**
     * Filled by loadUserData; update() sets its name from the field before sending it.
     */
    private IxdenexUser user;
    /**
     * Built with the ApiClient singleton in each API slot plus the NetworkManager, and with this
     * fragment as the callback target.
     */
    private PasswordRecoveryPresenter updateController;

    @BindView(R.id.field_name)
    EditText fieldDisplayName;

    @BindView(R.id.label_error_message)
    TextView labelErrorMessage;

    @BindView(R.id.icon_action_confirm)
    View actionConfirm;

    @Override
    protected void setupViews(View view) {
        // The error label starts hidden; validateForm runs once for the initial field state.
        labelErrorMessage.setVisibility(View.GONE);
        validateForm();
    }

    @Override
    protected void inflateContent(ViewGroup container, LayoutInflater inflater) {
        // The layout is inflated without a parent and added to the container; binding against the
        // container then resolves the @BindView fields.
        container.addView(inflater.inflate(R.layout.screen_update_display, null));
        ButterKnife.bind(this, container);
    }

    @Override
    public void showError(ControllerException e) {
        // The guard keeps a late reply from touching views or context after the fragment is
        // detached.
        if (isAdded()) {

            super.showError(e);

            hideProgress();
            fieldDisplayName.setEnabled(true);
            fieldDisplayName.setText(fieldDisplayName.getText());

			/* Move cursor to the end of the text */
            moveCursorToEnd(fieldDisplayName);

            // The message text comes from the exception's error code.
            labelErrorMessage.setVisibility(View.VISIBLE);
            labelErrorMessage.setText(ErrorMessages.getErrorMessage(getContext(), e.getErrorCode()));

        }
    }

    @OnClick(R.id.icon_action_back)
    public void back() {
        // The keyboard is hidden before the host activity handles back navigation.
        ErrorMessages.hideKeyboard(fieldDisplayName);
        getActivity().onBackPressed();
    }

    @Override
    protected void createController() {
        ApiClient apiClient = ApiClient.getInstance();
        NetworkManager networkManager = NetworkManager.getInstance();
        updateController = new PasswordRecoveryPresenter(
                getContext(),
                apiClient, apiClient,
                apiClient, apiClient,
                apiClient, networkManager,
                apiClient, this);
    }

    @Override
    public void onSuccess() {
        // On success the host activity closes, ending the whole editing screen.
        if (isAdded()) {
            super.onSuccess();
            hideProgress();
            getActivity().finish();
        }
    }

    @Override
    protected void loadUserData() {
        Bundle data = getArguments();
        // Without arguments or a user, the field keeps its inflated text and user stays null.
        if (data != null) {
            user = (IxdenexUser) data.getSerializable("data");

            if(user != null) {

                fieldDisplayName.setText(user.getName());

			/* Move cursor to the end of the text */
                moveCursorToEnd(fieldDisplayName);

            }
        }
    }

    /**
     * The keyboard is hidden, the old error cleared and the name copied from the field. Any
     * existing dialog is dismissed before a new one is stored in progressDialog, and the request
     * is sent last.
     */
    @OnClick(R.id.icon_action_confirm)
    public void update() {

        // Hide soft keyboard on edit text
        ErrorMessages.hideKeyboard(fieldDisplayName);

        // Reset error messages to hidden
        labelErrorMessage.setVisibility(View.GONE);

        // Update user details
        user.setName(fieldDisplayName.getText().toString());

        // Show progress dialog
        hideProgress();
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.message_updating_profile));

        // Call update using update controller
        updateController.updateUser(user);
    }

}
