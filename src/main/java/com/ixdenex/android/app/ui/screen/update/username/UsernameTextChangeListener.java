package com.ixdenex.android.app.ui.screen.update.username;

import android.text.Editable;

import com.ixdenex.android.app.ui.common.widgets.LMSuggestedValueTextFieldPanel;

/**
 * Confirm is offered only for a name that is not blank and differs from the user's current one.
 */
class UsernameTextChangeListener implements LMSuggestedValueTextFieldPanel.AfterTextChangeListener {

    private final UpdateUsernameFragment fragment;

    UsernameTextChangeListener(UpdateUsernameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable != null ? editable.toString().trim() : "";
        String current = fragment.user != null ? fragment.user.getUsername() : null;
        fragment.actionConfirm.setEnabled(!text.isEmpty() && !text.equals(current));
    }
}
