package com.ixdenex.android.platform.infrastructure.usecase.executor;

import com.ixdenex.android.app.util.UserAuth;
import com.ixdenex.android.domain.entity.social.user.MutableUser;
import com.ixdenex.android.domain.entity.social.user.User;
import com.ixdenex.android.domain.entity.social.user.UserKtKt;
import com.ixdenex.android.domain.usecase.social.user.UpdateUser;
import com.ixdenex.android.platform.infrastructure.usecase.executor.field.UpdateField;

/**
 * Runs a profile edit: the signed-in user with the screen's field set to the new value, through
 * the update use case.
 */
public class MusicUseCaseExecutor {

    private UpdateField field;

    public void setField(UpdateField field) {
        this.field = field;
    }

    public UpdateField getField() {
        return field;
    }

    /** Updates the signed-in user's field to the value; the callback gets the result. */
    public void update(UpdateUser useCase, String value, UpdateUser.UpdateUserCallback callback) {
        User current = UserAuth.getUser();
        MutableUser user = current != null ? UserKtKt.toMutable(current) : new MutableUser();
        field.apply(user, value);
        useCase.updateUser(user, callback);
    }
}
