package com.ixdenex.android.view.ui.social;

import com.ixdenex.android.R;

/**
 * Password edits reset the colours and recompute confirm; the text itself is never rewritten.
 */
class PasswordWatcher extends BaseFormFragment.FormTextWatcher {

    final SignupFragment fragment;

    PasswordWatcher(SignupFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Restore the default text color on every edit
        fragment.fieldEmail.setTextColor(fragment.getResources().getColor(R.color.ixdenex_text_color_editor));
        fragment.fieldPassword.setTextColor(fragment.getResources().getColor(R.color.ixdenex_text_color_editor));
        fragment.fieldUsername.setTextColor(fragment.getResources().getColor(R.color.ixdenex_text_color_editor));

        // Same rule as the username watcher: confirm is enabled exactly when isFormValid holds.
        if (!fragment.isFormValid()) {
            fragment.actionConfirm.setAlpha(0.5f);
            fragment.actionConfirm.setEnabled(false);
            fragment.actionConfirm.setTextColor(fragment.getColorCompat(R.color.ixdenex_text_color_common_light));
        } else {
            fragment.actionConfirm.setAlpha(1f);
            fragment.actionConfirm.setEnabled(true);
        }
    }
}
