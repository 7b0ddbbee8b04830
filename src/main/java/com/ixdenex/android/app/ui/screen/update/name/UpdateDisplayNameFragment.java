/*
 * Edits the user's display name: the fragment reads the User from its arguments, puts the current
 * name in a focused text field and, on confirm, passes the field text to
 * UpdateDisplayNamePresenter. createPresenter builds that presenter from a ProfileApi-backed
 * UpdateUserInfoImpl, the navigator and a MusicUseCaseExecutor set to the "name" field, and stores
 * it for later calls. onUpdateStart shows progress. onUpdateSuccess hides it and closes the
 * screen, while onUpdateFailed hides it and shows the error for the code.
 */
package com.ixdenex.android.app.ui.screen.update.name;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import app.service2.ServiceLocator;
import com.ixdenex.android.platform.infrastructure.usecase.executor.field.UpdateField;
import com.ixdenex.android.platform.infrastructure.usecase.executor.MusicUseCaseExecutor;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import api.endpoints.ProfileApi;
import com.ixdenex.android.app.data.usecase.social.user.UpdateUserInfoImpl;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.domain.entity.social.user.User;

@ScreenLayout(resourceLayout = R.layout.screen_update_display)
public class UpdateDisplayNameFragment extends BaseMvpFragment implements UpdateDisplayNameView {

    @BindView(R.id.appbar)
    View actionBar;
    @BindView(R.id.icon_action_confirm)
    View actionConfirm;
    @BindView(R.id.field_name)
    EditText fieldDisplayName;

    UpdateDisplayNamePresenter presenter;

    /**
     * Set only when arguments are present; initView reads the name from it, so it must be non-null
     * by then.
     */
    public User user;

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            user = (User) arguments.getSerializable("user");
        }
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        presenter.close();
    }

    @OnClick(R.id.icon_action_confirm)
    public void onConfirmClicked() {
        String displayName = fieldDisplayName.getText().toString();
        // The text is passed on unchecked, so empty or whitespace-only names reach the presenter
        // as they are.
        presenter.updateDisplayName(displayName);
    }

    /**
     * Closes through the presenter exactly as the toolbar back icon does, and returns true.
     */
    @Override
    public boolean onBackPressed() {
        presenter.close();
        return true;
    }

    @Override
    public UpdateDisplayNamePresenter createPresenter() {
        ProfileApi userService = ServiceLocator.get(this, ProfileApi.class);
        UpdateUserInfoImpl useCase = new UpdateUserInfoImpl(userService);
        Navigator friendsRepository = getNavigator();

        MusicUseCaseExecutor executor = new MusicUseCaseExecutor();
        executor.setField(new UpdateField("name"));
        presenter = new UpdateDisplayNamePresenter(useCase, friendsRepository, executor);
        return presenter;
    }

    @Override
    public UpdateDisplayNameView initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Give the app bar a constant elevation
            float elevation = getResources().getDimension(R.dimen.margin_4dp);
            StateListAnimator stateListAnimator = new StateListAnimator();
            // An empty state set matches any state, so the elevation stays fixed instead of
            // changing with view state.
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(view,
                    "elevation", elevation));
            actionBar.setStateListAnimator(stateListAnimator);
        }

        // Set display name
        fieldDisplayName.setText(user.getName());
        // Focus is requested so that editing can start in the name field right away.
        fieldDisplayName.requestFocus();
        return this;
    }

    @Override
    public void onUpdateStart() {
        showProgress();
    }

    @Override
    public void onUpdateSuccess() {
        hideProgress();
        presenter.close();
    }

    @Override
    public void onUpdateFailed(int code) {
        hideProgress();
        showError(code);
    }
}
