/*
 * Shows a screen where the user edits their caption. The fragment reads a serialized User from its
 * arguments, fills the text field in initView, and passes the field's text to the presenter when
 * the confirm icon is clicked. createPresenter wires a ProfileApi-backed UpdateUserInfoImpl, the
 * navigator and a MusicUseCaseExecutor set to the "caption" field into UpdateCaptionPresenter. The
 * presenter reports back through onUpdateStart, onUpdateSuccess and onUpdateFailed, which toggle
 * progress and then either close the screen or show the error for the code.
 */
package com.ixdenex.android.app.ui.screen.update.caption;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import app.service2.ServiceLocator;
import com.ixdenex.android.platform.infrastructure.usecase.executor.field.UpdateField;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.platform.infrastructure.usecase.executor.MusicUseCaseExecutor;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import api.endpoints.ProfileApi;
import com.ixdenex.android.app.data.usecase.social.user.UpdateUserInfoImpl;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.domain.entity.social.user.User;

@ScreenLayout(resourceLayout = R.layout.screen_update_about)
public class UpdateCaptionFragment extends BaseMvpFragment implements UpdateCaptionView {

    @BindView(R.id.appbar)
    View actionBar;
    @BindView(R.id.icon_action_confirm)
    View actionConfirm;
    @BindView(R.id.field_about)
    EditText fieldAboutMe;

    /**
     * Assigned in createPresenter and used by both click handlers, onBackPressed and
     * onUpdateSuccess, so it must exist before any of them run.
     */
    UpdateCaptionPresenter presenter;

    /**
     * Set only by readArguments from the "user" key, and left null when the arguments are null;
     * initView reads it.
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
        String aboutText = fieldAboutMe.getText().toString();
        // No check is made here, so an empty field is passed on as an empty string.
        presenter.updateCaption(aboutText);
    }

    @Override
    public boolean onBackPressed() {
        presenter.close();
        return true;
    }

    @Override
    public UpdateCaptionPresenter createPresenter() {
        ProfileApi userService = ServiceLocator.get(this, ProfileApi.class);
        UpdateUserInfoImpl useCase = new UpdateUserInfoImpl(userService);
        Navigator friendsRepository = getNavigator();

        MusicUseCaseExecutor executor = new MusicUseCaseExecutor();
        executor.setField(new UpdateField("caption"));
        presenter = new UpdateCaptionPresenter(useCase, friendsRepository, executor);
        return presenter;
    }

    @Override
    public UpdateCaptionView initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Give the app bar a constant elevation
            float elevation = getResources().getDimension(R.dimen.margin_4dp);
            StateListAnimator stateListAnimator = new StateListAnimator();
            // The empty state set matches every view state, so this single animator keeps the same
            // elevation whatever state the app bar is in.
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(view,
                    "elevation", elevation));
            actionBar.setStateListAnimator(stateListAnimator);
        }

        // Set user info
        String value = user.getCaption();
        // TextUtils.isEmpty treats both null and "" as empty, so a missing caption shows the
        // default string. That string is put in the field as real text and is sent on confirm if
        // left unchanged.
        if (TextUtils.isEmpty(value)) {
            fieldAboutMe.setText(getStringRes(R.string.value_default_about));
        } else {
            fieldAboutMe.setText(value);
        }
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
