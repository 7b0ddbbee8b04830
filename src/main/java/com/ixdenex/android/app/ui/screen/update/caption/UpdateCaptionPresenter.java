/*
 * Hands the caption to MusicUseCaseExecutor.update with the UpdateUser use case and relays the
 * callback's three stages to the view. Leaving is separate: onSuccess only notifies the view, and
 * close is what navigates back.
 */
package com.ixdenex.android.app.ui.screen.update.caption;

import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.domain.entity.social.user.MutableUser;
import com.ixdenex.android.domain.error.BaseDomainException;
import com.ixdenex.android.domain.usecase.social.user.UpdateUser;
import com.ixdenex.android.platform.infrastructure.usecase.executor.MusicUseCaseExecutor;

import app.mvp.WeakRefViewPresenter;

/**
 * Saves the user's about text (the executor's field) and closes the editor.
 */
public class UpdateCaptionPresenter extends WeakRefViewPresenter<UpdateCaptionView> {

    private final UpdateUser useCase;
    private final Navigator navigator;
    private final MusicUseCaseExecutor executor;

    public UpdateCaptionPresenter(UpdateUser useCase, Navigator navigator, MusicUseCaseExecutor executor) {
        this.useCase = useCase;
        this.navigator = navigator;
        this.executor = executor;
    }

    /**
     * The caption goes to the executor as typed, with no trimming or validation here.
     */
    public void updateCaption(String caption) {
        executor.update(useCase, caption, new UpdateUser.UpdateUserCallback() {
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
                // Only the domain exception's numeric code reaches the view.
                getView().onUpdateFailed(e.getCode());
            }
        });
    }

    public void close() {
        navigator.navigateBack();
    }
}
