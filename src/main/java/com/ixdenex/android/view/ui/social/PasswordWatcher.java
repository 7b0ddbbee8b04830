package com.ixdenex.android.view.ui.social;

import com.ixdenex.android.R;

/**
 * A text watcher to detect events occurred in the password field: of the sign-up form
 * (SignupFragment) or of the entry form (SocialEntryFragment).
 */
class PasswordWatcher extends BaseFormFragment.FormTextWatcher {

    final SignupFragment fragment;

    final SocialEntryFragment owner; // owner fragment instance

    PasswordWatcher(SignupFragment fragment) {
        fragment.super();
        this.fragment = fragment;
        this.owner = null;
    }

    /**
     * @param fragment owner fragment
     */
    PasswordWatcher(SocialEntryFragment fragment) {
        fragment.super();
        this.fragment = null;
        owner = fragment;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (owner != null) {
            // Check for validity and change button colors accordingly
            boolean valid = owner.isInputValid();
            owner.actionSocial.setEnabled(valid);
            owner.actionSocial.setAlpha(valid ? 1 : 0.5f);
            owner.actionSocial.setTextColor(owner.getColorCompat(R.color.ixdenex_text_color_common_light));
            return;
        }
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
