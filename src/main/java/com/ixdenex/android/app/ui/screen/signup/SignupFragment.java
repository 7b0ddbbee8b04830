/*
 * Drives a sign-up screen that collects a username, an optional e-mail and a password, and passes
 * them to a presenter. The fragment reads the fields on each step and calls the presenter, and the
 * presenter's results come back through the overridden view callbacks. The chain runs from
 * validateInput to onInputValid, then checkUsername to onUsernameAvailable, then signup to
 * onSignupSucceeded, with the failure callbacks showing messages and logging an error event. Every
 * presenter call uses the field that buildPresenter sets, and the bound views are filled by the
 * generated binding class.
 */
package com.ixdenex.android.app.ui.screen.signup;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.ixdenex.android.R;
import com.ixdenex.android.app.data.interactors.analytics.event.SignupErrorEvent;
import com.ixdenex.android.app.data.usecase.social.auth.APICheckUsernameAvailability;
import com.ixdenex.android.app.data.usecase.social.auth.APISignupUser;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.app.ui.common.widgets.LMSuggestedValueTextFieldView;
import com.ixdenex.android.app.util.IxdenexDialogUtils;
import app.mvp.MvpView;

import api.endpoints.AuthApi;
import dispatchers.DispatcherProvider;
import service.ServiceFactoryKt;

import java.util.Arrays;
import java.util.Locale;

/**
 * The annotation names the layout that supplies every view id bound below.
 */
@ScreenLayout(layout = R.layout.screen_signup)
public class SignupFragment extends BaseMvpFragment implements SignupView {

    /**
     * Set by buildPresenter and read by every handler that talks to the presenter, including the
     * dialog listeners that run later.
     */
    public SignupPresenter presenter;

    @BindView(R.id.panel_action_bar)
    View actionBar;

    @BindView(R.id.field_mail)
    public EditText fieldMail;

    @BindView(R.id.field_username)
    public LMSuggestedValueTextFieldView fieldUsername;

    @BindView(R.id.field_password)
    public EditText fieldPassword;

    @BindView(R.id.icon_username_suggestion)
    public View iconSuggestUsername;

    @BindView(R.id.icon_show_password)
    public View iconShowPassword;

    @OnTextChanged(value = R.id.field_username,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // Locale.US keeps the lowercase result free of locale-specific rules, such as the Turkish
        // dotless i.
        String input = s.toString().toLowerCase(Locale.US);
        if (!input.equals(s.toString())) {
            // Setting the text fires this watcher again, but the second pass sees text that is
            // already lowercase and stops. For example, "Bob" becomes "bob", the re-entry compares
            // "bob" to "bob" and does nothing.
            fieldUsername.setText(input);
            // setText moves the caret, so it is put back at the end of the new text.
            fieldUsername.setSelection(input.length());
        }
    }

    @OnEditorAction(value = R.id.field_mail)
    public boolean onEmailFieldActionReceived(int actionId, KeyEvent keyEvent) {
        // Returning false leaves the IME action unhandled, so the keyboard's default behaviour,
        // such as moving focus, still runs.
        return false;
    }

    @OnEditorAction(value = R.id.field_password)
    public boolean onPasswordFieldActionReceived(int actionId, KeyEvent keyEvent) {
        return false;
    }

    @OnEditorAction(value = R.id.field_username)
    public boolean onUsernameFieldActionReceived(int actionId, KeyEvent keyEvent) {
        return false;
    }

    @OnClick(R.id.action_signup)
    public void onSignupClicked() {
        String username = fieldUsername.getText().toString();
        String mail = fieldMail.getText().toString();
        String pwd = fieldPassword.getText().toString();
        // The suggestion icon is hidden before every new attempt and is shown again only if
        // onUsernameTaken supplies suggestions.
        iconSuggestUsername.setVisibility(View.GONE);
        presenter.validateInput(username, mail, pwd);
    }

    @OnClick(R.id.icon_show_password)
    public void onShowPasswordClicked() {
        iconShowPassword.setSelected(!iconShowPassword.isSelected());
        // The selected state of the icon is the single source for visibility: selected shows plain
        // text, unselected masks it.
        fieldPassword.setInputType(
                iconShowPassword.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Changing the input type can swap the field's typeface, so it is reset to match the mail
        // field.
        fieldPassword.setTypeface(fieldMail.getTypeface());
    }

    @OnClick(R.id.icon_username_suggestion)
    public void onShowUsernameSuggestionClicked() {
        // Each click moves to the next suggested value held by the username field; a null means
        // none is left to offer.
        String username = fieldUsername.nextSuggestedValue();
        if (username == null) {
            iconSuggestUsername.setVisibility(View.GONE);
        } else {
            iconSuggestUsername.setVisibility(View.VISIBLE);
            fieldUsername.setText(username);
        }
        // Runs in both branches so the caret ends after whatever text the field now holds.
        fieldUsername.setSelection(fieldUsername.getText().length());
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        String username = fieldUsername.getText().toString();
        String mail = fieldMail.getText().toString();
        String pwd = fieldPassword.getText().toString();
        // The dialog appears only when at least one field has text; three empty fields exit at
        // once.
        if (!(TextUtils.isEmpty(username) && TextUtils.isEmpty(mail) && TextUtils.isEmpty(pwd))) {
            IxdenexDialogUtils.Companion.confirmCancelable(getActivity(), getString(R.string.title_profile_incomplete),
                    getString(R.string.message_profile_incomplete),
                    getString(R.string.label_exit),
                    getString(R.string.label_cancel), null, true,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive "exit" button leaves; cancel or dismissal keeps
                            // the user on the screen.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                presenter.exit();
                            }
                        }
                    });
        } else {
            presenter.exit();
        }
    }

    @Override
    public void onValidatingInput() {
        showProgress();
    }

    @Override
    public void onInputInvalid(int validationResult) {
        hideProgress();
        String trackString;
        // Validation error codes reported by the presenter
        switch (validationResult) {
            // Codes 1 and 6 both log "Username Invalid" but show different messages, so analytics
            // cannot tell them apart.
            case 1:
                trackString = "Username Invalid";
                showMessage(getString(R.string.message_error_username_invalid));
                break;
            case 6:
                trackString = "Username Invalid";
                showMessage(getString(R.string.message_error_username_invalid_length));
                break;
            case 2:
                trackString = "Email Invalid";
                showMessage(getString(R.string.message_incorrect_email));
                break;
            case 3:
            case 4:
                trackString = "Invalid Password";
                showMessage(getString(R.string.message_error_password_length));
                break;
            // Unmapped codes go to the generic error display and return early, so they are never
            // passed to trackError.
            default:
                showError(validationResult);
                return;
        }
        trackError(trackString);
    }

    @Override
    public void onSignupFailed(int authenticateResult) {
        hideProgress();
        String trackString;
        switch (authenticateResult) {
            case 512:
                trackString = "Email already exists in DB";
                // The message is formatted with the mail field's current text, so the user sees
                // which address clashed.
                showMessage(getString(R.string.message_email_exist, fieldMail.getText()));
                break;
            case 513:
                trackString = "Username already exists in DB";
                showMessage(getString(R.string.message_username_taken));
                break;
            // Codes 1, 2, 3 and 6 map as in onInputInvalid, but code 4 is not listed here and
            // falls to the generic error.
            case 2:
                trackString = "Email Invalid";
                showMessage(getString(R.string.message_incorrect_email));
                break;
            case 1:
                trackString = "Username Invalid";
                showMessage(getString(R.string.message_error_username_invalid));
                break;
            case 6:
                trackString = "Username Invalid";
                showMessage(getString(R.string.message_error_username_invalid_length));
                break;
            case 3:
                trackString = "Invalid Password";
                showMessage(getString(R.string.message_error_password_length));
                break;
            default:
                showError(authenticateResult);
                return;
        }
        trackError(trackString);
    }

    @Override
    public MvpView createView() {
        // Both factory hooks hand back this fragment and the presenter built by buildPresenter.
        return initView();
    }

    @Override
    public SignupPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onInputValid() {
        hideProgress();
        // An empty e-mail is allowed, but only after the user confirms through a dialog.
        if (TextUtils.isEmpty(fieldMail.getText().toString())) {
            IxdenexDialogUtils.Companion.confirmCancelable(getActivity(), "", getString(R.string.message_no_email_signup),
                    getString(R.string.label_no_email_proceed),
                    getString(R.string.label_ok), null, true,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any button other than positive leaves the flow stopped here with
                            // progress hidden, so the user must press sign up again.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                String username = fieldUsername.getText().toString();
                                presenter.checkUsername(username);
                            }
                        }
                    });
        } else {
            String username = fieldUsername.getText().toString();
            presenter.checkUsername(username);
        }

    }

    @Override
    public void onCheckingUsername() {
        showProgress();
    }

    @Override
    public void onUsernameAvailable() {
        hideProgress();
        String username = fieldUsername.getText().toString();
        String mail = fieldMail.getText().toString();
        String pwd = fieldPassword.getText().toString();
        if (TextUtils.isEmpty(mail)) {
            // An empty e-mail is sent as null instead of an empty string.
            mail = null;
        }
        presenter.signup(username, mail, pwd);
    }

    @Override
    public void onSigningUp() {
        showProgress();
    }

    @Override
    public void onSignupSucceeded() {
        hideProgress();
        int trackInt;
        SignupPresenter presenter;
        NavigationArgs.Builder builder;
        // The result code tells whether the account was created without an e-mail
        if (fieldMail.getText().length() == 0) {
            // For example, a blank mail field exits with result 301 and a filled one with 300;
            // both branches build the same navigation source.
            trackInt = 301;
            presenter = this.presenter;
            builder = new NavigationArgs.Builder().source(getNavigationSource());
        } else {
            trackInt = 300;
            presenter = this.presenter;
            builder = new NavigationArgs.Builder().source(getNavigationSource());
        }
        presenter.exitWithResult(builder.resultCode(trackInt).build());
    }

    @Override
    public void onUsernameTaken(String... validUsernameSuggestions) {
        hideProgress();
        // A null array hides the icon, while a zero-length array still shows it with an empty
        // suggestion list.
        if (validUsernameSuggestions != null) {
            iconSuggestUsername.setVisibility(View.VISIBLE);
            // Old suggestions are cleared first so the list holds only the ones from this
            // response.
            fieldUsername.clearSuggestedValues();
            fieldUsername.addSuggestedValues(Arrays.asList(validUsernameSuggestions));
        } else {
            iconSuggestUsername.setVisibility(View.GONE);
            fieldUsername.clearSuggestedValues();
        }
        showMessage(getString(R.string.message_username_taken));
    }

    /**
     * Builds the use cases and wires them into the presenter.
     */
    public SignupPresenter buildPresenter() {
        // The rules on the input are the presenter's; the server checks the username and creates
        // the account (APICheckUsernameAvailability, APISignupUser).
        AuthApi apiService = ServiceFactoryKt.createService(AuthApi.class);
        APICheckUsernameAvailability checkUsername = new APICheckUsernameAvailability(apiService);
        APISignupUser signupUseCase = new APISignupUser(apiService, DispatcherProvider.Default);
        // The result is stored in the field as well as returned, because the handlers and dialog
        // listeners read this.presenter.
        presenter = new SignupPresenter(checkUsername, signupUseCase, getNavigator());
        return presenter;
    }

    public SignupView initView() {
        // StateListAnimator exists only from API 21, so older devices keep the bar's default
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float elevation = getResources().getDimension(R.dimen.margin_4dp);
            StateListAnimator stateListAnim = new StateListAnimator();
            // The empty state set matches any state, so this one animator applies to the root
            // view's elevation whatever state the bar is in.
            stateListAnim.addState(new int[]{ }, ObjectAnimator.ofFloat(rootView, "elevation", elevation));
            actionBar.setStateListAnimator(stateListAnim);
        }

        // Starts with the password masked, matching the unselected branch in
        // onShowPasswordClicked.
        iconShowPassword.setSelected(false);
        return this;
    }

    @Override
    public boolean onBackPressed() {
        String username = fieldUsername.getText().toString();
        String mail = fieldMail.getText().toString();
        String pwd = fieldPassword.getText().toString();
        if (!(TextUtils.isEmpty(username) && TextUtils.isEmpty(mail) && TextUtils.isEmpty(pwd))) {
            IxdenexDialogUtils.Companion.confirmCancelable(getActivity(), getString(R.string.title_profile_incomplete),
                    getString(R.string.message_profile_incomplete),
                    getString(R.string.label_exit),
                    getString(R.string.label_cancel), null, true,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                presenter.exit();
                            }
                        }
                    });
        } else {
            presenter.exit();
        }
        // Back is always reported as handled, whether the screen exits at once or waits on the
        // dialog.
        return true;
    }

    @Override
    public void onUsernameCheckFailed(int error) {
        hideProgress();
        // Unlike the validation and sign-up failures, a failed username check logs no error event.
        showError(error);
    }

    public void trackError(String description) {
        // Reads the fields at the moment of the error, so the event carries whatever the user has
        // typed at that point.
        String mail = fieldMail.getText().toString();
        String username = fieldUsername.getText().toString();
        // The literal "email" comes before the username and mail in the event.
        presenter.trackEvent(39, new SignupErrorEvent("email", username, mail, description));
    }
}
