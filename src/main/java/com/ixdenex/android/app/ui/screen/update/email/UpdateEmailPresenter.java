/*
 * Validates an address locally, then saves its trimmed form through the executor's UpdateUser
 * call. A locally rejected address stops at onInvalidEmail with a string resource; the two e-mail
 * exceptions become the class's fixed codes and other errors pass their own code. updateEmail and
 * checkEmail take the same path.
 */
package com.ixdenex.android.app.ui.screen.update.email;

import com.ixdenex.android.R;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.domain.entity.social.user.MutableUser;
import com.ixdenex.android.domain.error.BaseDomainException;
import com.ixdenex.android.domain.error.EmailException;
import com.ixdenex.android.domain.usecase.social.user.UpdateUser;
import com.ixdenex.android.platform.infrastructure.usecase.executor.MusicUseCaseExecutor;
import com.ixdenex.android.platform.infrastructure.validation.input.email.EmailValidator;

import app.mvp.WeakRefViewPresenter;

/**
 * Checks the new address and saves it. The screen reads an invalid address as code 2 and an
 * address already in use as code 512.
 */
public class UpdateEmailPresenter extends WeakRefViewPresenter<UpdateEmailView> {

    /**
     * Sent in place of the singleton exceptions' own codes, so the screen sees fixed values for
     * these two cases.
     */
    static final int INVALID_EMAIL = 2;
    static final int EMAIL_IN_USE = 512;

    private final EmailValidator validator;
    private final UpdateUser useCase;
    private final Navigator navigator;
    private final MusicUseCaseExecutor executor;

    public UpdateEmailPresenter(EmailValidator validator, UpdateUser useCase, Navigator navigator,
                                MusicUseCaseExecutor executor) {
        this.validator = validator;
        this.useCase = useCase;
        this.navigator = navigator;
        this.executor = executor;
    }

    public void updateEmail(String email) {
        checkEmail(email);
    }

    /** Validates the address; a valid one is saved. */
    public void checkEmail(String email) {
        // Called before validation, so the view sees a start even when the address is rejected
        // locally.
        getView().onValidationStart();
        // Validation sees the untrimmed input while the saved value is trimmed, so the validator
        // alone decides how surrounding spaces count.
        if (!validator.isValid(email)) {
            getView().onInvalidEmail(R.string.message_incorrect_email);
            return;
        }
        executor.update(useCase, email.trim(), new UpdateUser.UpdateUserCallback() {
            @Override
            public void onStart() {
                getView().onUpdateStart();
            }

            @Override
            public void onSuccess(MutableUser user) {
                getView().onUpdateSuccess();
            }

            @Override
            public void onError(BaseDomainException e) {
                // Reference comparison works because these exceptions are single INSTANCE objects;
                // another instance of the same type falls to the generic branch.
                if (e == EmailException.InvalidException.INSTANCE) {
                    getView().onUpdateError(INVALID_EMAIL);
                } else if (e == EmailException.InUseException.INSTANCE) {
                    getView().onUpdateError(EMAIL_IN_USE);
                } else {
                    getView().onUpdateError(e.getCode());
                }
            }
        });
    }

    public void close() {
        navigator.navigateBack();
    }
}
