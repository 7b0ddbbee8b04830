package com.ixdenex.android.view.ui.social;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.view.ui.ControllerException;

/**
 * Base of the older account forms (sign up, log in, password, profile fields). The form puts its
 * layout in {@link #inflateContent}; then its presenter is made ({@link #createController}), its
 * views set up ({@link #setupViews}) and the user's data filled in ({@link #loadUserData}). The
 * presenter ({@link PasswordRecoveryPresenter}) answers through the callbacks below.
 */
public abstract class BaseFormFragment extends BaseFragment {

    /** A text watcher that only needs to hear each change. */
    public abstract class FormTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    protected ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        inflateContent(content, inflater);
        return content;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createController();
        setupAdapter();
        setupViews(view);
        loadUserData();
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTrackingEnabled()) {
            Analytics.getInstance().screen(getScreenName()).send();
        }
    }

    /** The name the form is tracked under when {@link #isTrackingEnabled()}. */
    public String getScreenName() {
        return null;
    }

    public boolean isTrackingEnabled() {
        return false;
    }

    protected abstract void inflateContent(ViewGroup container, LayoutInflater inflater);

    protected void createController() {
    }

    protected void setupViews(View view) {
    }

    /** A form with a list sets up its adapter before its views. */
    protected void setupAdapter() {
    }

    /** A form's first data, once its views are set up. */
    protected void initData() {
    }

    protected void loadUserData() {
    }

    /** Readies the form's texts once its views are set up. */
    protected void initForm() {
        underlineSignUpText();
    }

    /** Forms with a link to sign up underline its text. */
    protected void underlineSignUpText() {
    }

    /** The form starts with no request running. */
    protected void validateForm() {
        hideProgress();
    }

    // ---- the presenter's answers ----

    public void showError(ControllerException e) {
        hideProgress();
    }

    public void onSuccess() {
        hideProgress();
    }

    public void onUsernameChecked(boolean available) {
    }

    public void onSignupSuccess() {
        onSuccess();
    }

    public void onSignupError(ControllerException e) {
        showError(e);
    }

    public void onRecoverySent() {
        hideProgress();
    }

    public void onLoginSuccess() {
        onSuccess();
    }

    /** A social sign-in gave the account's name and email. */
    public void onSocialConnected(String userName, String mail) {
    }

    public void onSocialCancelled() {
    }

    /** After the sign-up is confirmed the form goes on with no request running. */
    protected void resumeSignup() {
        hideProgress();
    }

    // ---- form helpers ----

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    protected int getColorCompat(int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    protected void moveCursorToEnd(EditText field) {
        field.setSelection(field.getText().length());
    }

    protected void focusField(EditText field) {
        field.requestFocus();
        moveCursorToEnd(field);
        ErrorMessages.showKeyboard(field);
    }

    protected void highlightErrorField(EditText field) {
        field.setTextColor(ContextCompat.getColor(field.getContext(), R.color.ixdenex_red));
        focusField(field);
    }
}
