/*
 * Connects the sign-up fragment to its inflated layout and undoes that link later. The constructor
 * finds each view by id in the source view, stores it in the fragment's fields, and attaches
 * listeners that forward editor actions, text changes and clicks to the fragment's handler
 * methods. Each view is also kept here so unbind can remove exactly the listeners it added. unbind
 * clears the fragment's view fields and listeners and can run only once per binding.
 */
package com.ixdenex.android.app.ui.screen.signup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSuggestedValueTextFieldView;

public class SignupFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; the null value marks the binding as cleared.
     */
    private SignupFragment target;

    private View fieldMailView;
    private View fieldUsernameView;
    /**
     * The watcher instance is kept because removing a TextWatcher needs the same object that was
     * added.
     */
    private TextWatcher fieldUsernameTextWatcher;
    private View fieldPasswordView;
    private View iconUsernameSuggestionView;
    private View iconShowPasswordView;
    private View actionSignupView;
    private View iconActionBackView;

    public SignupFragment_ViewBinding(final SignupFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the text names the
        // field or method that needed it for that error.
        view = Utils.findRequiredView(source, R.id.panel_action_bar, "field 'actionBar'");
        target.actionBar = view;
        view = Utils.findRequiredView(source, R.id.field_mail, "field 'fieldMail' and method 'onEmailFieldActionReceived'");
        // castView throws if the view found is not an EditText, instead of failing later at the
        // point of use.
        target.fieldMail = Utils.castView(view, R.id.field_mail, "field 'fieldMail'", EditText.class);
        fieldMailView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent ke) {
                return target.onEmailFieldActionReceived(i, ke);
            }
        });
        view = Utils.findRequiredView(source, R.id.field_username, "field 'fieldUsername', method 'onUsernameFieldActionReceived', and method 'afterTextChanged'");
        target.fieldUsername = Utils.castView(view, R.id.field_username, "field 'fieldUsername'", LMSuggestedValueTextFieldView.class);
        fieldUsernameView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent ke) {
                return target.onUsernameFieldActionReceived(i, ke);
            }
        });
        // Only the after-change callback is forwarded; the other two are required by the interface
        // and left empty.
        fieldUsernameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(fieldUsernameTextWatcher);
        view = Utils.findRequiredView(source, R.id.field_password, "field 'fieldPassword' and method 'onPasswordFieldActionReceived'");
        target.fieldPassword = Utils.castView(view, R.id.field_password, "field 'fieldPassword'", EditText.class);
        fieldPasswordView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent ke) {
                return target.onPasswordFieldActionReceived(i, ke);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_username_suggestion, "field 'iconSuggestUsername' and method 'onShowUsernameSuggestionClicked'");
        target.iconSuggestUsername = view;
        iconUsernameSuggestionView = view;
        // The debouncing listener drops a second click that arrives before it re-enables itself on
        // the main thread, so a double tap starts one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowUsernameSuggestionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_show_password, "field 'iconShowPassword' and method 'onShowPasswordClicked'");
        target.iconShowPassword = view;
        iconShowPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowPasswordClicked();
            }
        });
        // This view and the back icon have no fragment field and are held only so unbind can
        // detach their listeners.
        view = Utils.findRequiredView(source, R.id.action_signup, "method 'onSignupClicked'");
        actionSignupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSignupClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
        iconActionBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied and the field nulled before cleanup, so a second unbind call throws
        // instead of running again.
        SignupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's references stops it from holding onto views of a layout it no
        // longer uses.
        target.actionBar = null;
        target.fieldMail = null;
        target.fieldUsername = null;
        target.fieldPassword = null;
        target.iconSuggestUsername = null;
        target.iconShowPassword = null;

        ((TextView) fieldMailView).setOnEditorActionListener(null);
        fieldMailView = null;
        ((TextView) fieldUsernameView).setOnEditorActionListener(null);
        ((TextView) fieldUsernameView).removeTextChangedListener(fieldUsernameTextWatcher);
        fieldUsernameTextWatcher = null;
        fieldUsernameView = null;
        ((TextView) fieldPasswordView).setOnEditorActionListener(null);
        fieldPasswordView = null;
        iconUsernameSuggestionView.setOnClickListener(null);
        iconUsernameSuggestionView = null;
        iconShowPasswordView.setOnClickListener(null);
        iconShowPasswordView = null;
        actionSignupView.setOnClickListener(null);
        actionSignupView = null;
        iconActionBackView.setOnClickListener(null);
        iconActionBackView = null;
    }
}
