/*
 * Sends the typed display name to the UpdateUser use case via MusicUseCaseExecutor and forwards
 * onStart, onSuccess and the error code to the view. Success only notifies the view; navigating
 * back is left to close.
 */
package com.ixdenex.android.app.ui.screen.update.name;

import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.domain.entity.social.user.MutableUser;
import com.ixdenex.android.domain.error.BaseDomainException;
import com.ixdenex.android.domain.usecase.social.user.UpdateUser;
import com.ixdenex.android.platform.infrastructure.usecase.executor.MusicUseCaseExecutor;

import app.mvp.WeakRefViewPresenter;

/**
 * Saves the user's display name (the executor's field) and closes the editor.
 */
public class UpdateDisplayNamePresenter extends WeakRefViewPresenter<UpdateDisplayNameView> {

    private final UpdateUser useCase;
    private final Navigator navigator;
    private final MusicUseCaseExecutor executor;

    public UpdateDisplayNamePresenter(UpdateUser useCase, Navigator navigator, MusicUseCaseExecutor executor) {
        this.useCase = useCase;
        this.navigator = navigator;
        this.executor = executor;
    }

    public void updateDisplayName(String name) {
        // No trimming or checking is done here; the name goes to the executor as typed.
        executor.update(useCase, name, new UpdateUser.UpdateUserCallback() {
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
                // The view receives just the numeric code, not the exception.
                getView().onUpdateFailed(e.getCode());
            }
        });
    }

    /**
     * Independent of the update, so calling it mid-save does not wait for a pending callback.
     */
    public void close() {
        navigator.navigateBack();
    }
}
