package com.ixdenex.android.view.ui.social;

import android.text.Editable;

import com.ixdenex.android.R;

import java.util.Locale;

/**
* A text watcher to detect events occurred in the email field
*/
class MailWatcher extends BaseFormFragment.FormTextWatcher {

    final SocialEntryFragment owner; // owner fragment instance

    /**
     * @param fragment owner fragment
     */
    MailWatcher(SocialEntryFragment fragment) {
        // Binds the inner FormTextWatcher to this fragment instance.
        fragment.super();
        owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Locale.US keeps lowercasing independent of the device locale, such as the Turkish dotted
        // I.
        String text = editable.toString().toLowerCase(Locale.US);

        // Force every character to lower case
        if (!text.equals(editable.toString())) {
            // setText runs this watcher again; that pass sees lowercase text and stops. The cursor
            // is moved to the end because setText resets it.
            owner.fieldMail.setText(text);
            owner.fieldMail.setSelection(owner.fieldMail.getText().length());
        }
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
