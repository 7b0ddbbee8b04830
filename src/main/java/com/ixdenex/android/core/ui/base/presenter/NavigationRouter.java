package com.ixdenex.android.core.ui.base.presenter;

import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import com.ixdenex.android.core.navigation.screen.args.FriendsRepository;

import app.mvp.MvpView;
import app.mvp.WeakRefViewPresenter;

/**
 * An older presenter that also opens screens: through the navigator of the screen it is attached
 * to, and back through that screen's navigator.
 *
 * @param <V> the view contract
 */
public abstract class NavigationRouter<V extends MvpView> extends WeakRefViewPresenter<V> {
    protected final FriendsRepository friendsRepository;
    private Navigator navigator;

    protected NavigationRouter(FriendsRepository friendsRepository) {
        this.friendsRepository = friendsRepository;
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        if (view instanceof BaseMvpFragment) {
            navigator = ((BaseMvpFragment<?, ?>) view).getNavigator();
        }
    }

    public void navigate(Class<?> screen, NavigationArgs args) {
        if (navigator != null) {
            navigator.navigateTo(screen, args);
        }
    }

    public void handleBackPressed() {
        if (navigator != null) {
            navigator.navigateBack();
        }
    }

    /** The screen was selected (its tab shown); a hook for the presenters that act on it. */
    public void onViewSelected() {
    }
}
