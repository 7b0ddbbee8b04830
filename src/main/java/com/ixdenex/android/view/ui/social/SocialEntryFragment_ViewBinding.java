/*
 * Binds the views of a SocialEntryFragment's layout to the fragment's fields and sends clicks and
 * editor actions to its methods. The constructor looks up each id under the given root and casts
 * it to the field's widget type. For each view that gets a handler, it also keeps a private
 * reference so the listener can be detached later. unbind clears the fragment's fields, then every
 * listener, then the target, and a second call throws IllegalStateException.
 */
package com.ixdenex.android.view.ui.social;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class SocialEntryFragment_ViewBinding<T extends SocialEntryFragment> implements Unbinder {
    /**
     * Stays set until unbind. Null afterwards means the bindings are already cleared.
     */
    protected T target;

    /**
     * These hold every view that got a listener, so unbind can still reach them after the
     * fragment's own fields have been nulled.
     */
    private View panelScreenView;
    private View signinView;
    private View forgotPasswordView;
    private View signUpView;
    private View socialActionView;
    private View connectView;
    private View skipView;
    private View mailFieldView;
    private View passwordFieldView;
    private View showPasswordView;

    public SocialEntryFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing under source, and the description string
        // names the field and method in the error message.
        view = Utils.findRequiredView(source, R.id.panel_screen, "field 'panelScreen' and method 'onTouchOutside'");
        target.panelScreen = view;
        panelScreenView = view;
        // A debouncing listener drops a click that arrives while an earlier one is still being
        // dispatched, so a fast double tap runs onTouchOutside once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTouchOutside();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_signin, "field 'labelSignin' and method 'switchToLogin'");
        // castView checks the found view against the field's declared type and fails with the
        // quoted field name on a mismatch.
        target.labelSignin = Utils.castView(view, R.id.action_signin, "field 'labelSignin'", TextView.class);
        signinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.switchToLogin();
            }
        });
        // The subtitle may be absent from the layout, in which case the field is left null. It has
        // no handler, so no private reference is kept.
        target.labelSigninSubtitle = Utils.findOptionalViewAsType(source, R.id.label_subtitle, "field 'labelSigninSubtitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.action_forgot_password, "field 'labelForgotPassword' and method 'switchToForgotPassword'");
        target.labelForgotPassword = Utils.castView(view, R.id.action_forgot_password, "field 'labelForgotPassword'", TextView.class);
        forgotPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.switchToForgotPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_back_to_signup, "field 'labelSignUp' and method 'switchToSignUp'");
        target.labelSignUp = Utils.castView(view, R.id.action_back_to_signup, "field 'labelSignUp'", TextView.class);
        signUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.switchToSignUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_social, "field 'actionSocial' and method 'performSocialAction'");
        target.actionSocial = Utils.castView(view, R.id.action_social, "field 'actionSocial'", Button.class);
        socialActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.performSocialAction();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_connect, "field 'actionConnect' and method 'connectToFB'");
        target.actionConnect = Utils.castView(view, R.id.action_connect, "field 'actionConnect'", Button.class);
        connectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // Only this handler passes the clicked view on to the fragment method.
                target.connectToFB(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_skip, "field 'actionSkip' and method 'skip'");
        target.actionSkip = view;
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.skip();
            }
        });
        view = Utils.findRequiredView(source, R.id.field_mail, "field 'fieldMail' and method 'fieldChange'");
        target.fieldMail = Utils.castView(view, R.id.field_mail, "field 'fieldMail'", EditText.class);
        mailFieldView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // Both text fields share fieldChange, which receives only the action id and key
                // event, not the TextView. Its boolean return tells the widget whether the editor
                // action was consumed.
                return target.fieldChange(p1, p2);
            }
        });
        // Views bound without a handler, like this one and the progress views below, need no
        // private reference because there is no listener to remove.
        target.iconMail = Utils.findRequiredViewAsType(source, R.id.icon_mail, "field 'iconMail'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.field_password, "field 'fieldPassword' and method 'fieldChange'");
        target.fieldPassword = Utils.castView(view, R.id.field_password, "field 'fieldPassword'", EditText.class);
        passwordFieldView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.fieldChange(p1, p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_show_password, "field 'iconPassword' and method 'togglePassword'");
        target.iconPassword = view;
        showPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.togglePassword();
            }
        });
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressBar.class);
        target.panelProgress = Utils.findRequiredView(source, R.id.panel_progress, "field 'panelProgress'");
        target.progressLoadingConnect = Utils.findRequiredViewAsType(source, R.id.progress_loading_connect, "field 'progressLoadingConnect'", ProgressBar.class);
        target.panelProgressConnect = Utils.findRequiredView(source, R.id.panel_progress_connect, "field 'panelProgressConnect'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind, since the view fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's fields keeps it from holding views of a hierarchy that is being
        // torn down.
        target.panelScreen = null;
        target.labelSignin = null;
        target.labelSigninSubtitle = null;
        target.labelForgotPassword = null;
        target.labelSignUp = null;
        target.actionSocial = null;
        target.actionConnect = null;
        target.actionSkip = null;
        target.fieldMail = null;
        target.iconMail = null;
        target.fieldPassword = null;
        target.iconPassword = null;
        target.progressLoading = null;
        target.panelProgress = null;
        target.progressLoadingConnect = null;
        target.panelProgressConnect = null;

        // The anonymous listeners capture target, so clearing them stops the views from keeping
        // the fragment reachable.
        panelScreenView.setOnClickListener(null);
        panelScreenView = null;
        signinView.setOnClickListener(null);
        signinView = null;
        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;
        signUpView.setOnClickListener(null);
        signUpView = null;
        socialActionView.setOnClickListener(null);
        socialActionView = null;
        connectView.setOnClickListener(null);
        connectView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        ((TextView) mailFieldView).setOnEditorActionListener(null);
        mailFieldView = null;
        ((TextView) passwordFieldView).setOnEditorActionListener(null);
        passwordFieldView = null;
        showPasswordView.setOnClickListener(null);
        showPasswordView = null;

        // Cleared last, which marks this binding as spent for the guard above.
        this.target = null;
    }
}
