package com.ixdenex.android.view.ui.social;

import com.ixdenex.android.R;

/**
 * A text watcher to detect events occurred in the password field
 */
class PasswordWatcher extends BaseFormFragment.FormTextWatcher {

    final SocialEntryFragment owner; // owner fragment instance

    /**
     * @param fragment owner fragment
     */
    PasswordWatcher(SocialEntryFragment fragment) {
        fragment.super();
        owner = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Check for validity and change button colors accordingly
        boolean valid = owner.isInputValid();
        owner.actionSocial.setEnabled(valid);
        owner.actionSocial.setAlpha(valid ? 1 : 0.5f);
        owner.actionSocial.setTextColor(owner.getColorCompat(R.color.ixdenex_text_color_common_light));
    }
}
