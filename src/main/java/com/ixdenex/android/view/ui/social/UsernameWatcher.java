/*
 * Watches the username and email fields of SignupFragment. It forces the username into lowercase
 * and, on each change, resets the field colors and enables or dims the confirm button according to
 * isFormValid.
 */
package com.ixdenex.android.view.ui.social;

import android.text.Editable;

import com.ixdenex.android.R;

import java.util.Locale;

class UsernameWatcher extends BaseFormFragment.FormTextWatcher {

    final SignupFragment fragment;

    UsernameWatcher(SignupFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The identity check limits lowercasing to the username field, since the email field
        // shares this watcher. Setting the lowercased text re-enters the watcher, but the second
        // pass finds no uppercase and stops. For example "Bob" becomes "bob" with the cursor moved
        // to the end.
        String text = s.toString().toLowerCase(Locale.US);
        if (s == fragment.fieldUsername.getText() && !text.equals(s.toString())) {
            fragment.fieldUsername.setText(text);
            fragment.fieldUsername.setSelection(fragment.fieldUsername.getText().length());
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Restore the default text color on every edit
        fragment.fieldEmail.setTextColor(fragment.getResources().getColor(R.color.ixdenex_text_color_editor));
        fragment.fieldPassword.setTextColor(fragment.getResources().getColor(R.color.ixdenex_text_color_editor));
        fragment.fieldUsername.setTextColor(fragment.getResources().getColor(R.color.ixdenex_text_color_editor));

        // An invalid form disables and dims the button and resets its text color. A valid form
        // restores full opacity and leaves the text color unchanged.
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
