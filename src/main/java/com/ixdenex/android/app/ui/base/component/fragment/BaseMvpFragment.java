package com.ixdenex.android.app.ui.base.component.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixdenex.android.R;
import com.ixdenex.android.app.data.util.ToastUtilsKt;
import com.ixdenex.android.app.domain.common.executor.UseCaseExecutor;
import com.ixdenex.android.app.domain.common.navigation.FragmentNavigator;
import com.ixdenex.android.app.domain.common.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

import app.errors.ErrorMessageMapper;
import app.mvp.WeakRefViewPresenter;
import app.navigation.ActivityResultListener;
import app.navigation.PermissionResultHandler;
import app.ui.annotation.ScreenLayouts;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older (MVP) screens: the layout the class declares (ScreenLayout / LayoutResource)
 * is inflated and its ButterKnife fields bound; the presenter the screen creates gets the view
 * contract the screen builds attached while the view exists, and follows the fragment's
 * start/stop/destroy.
 *
 * @param <P> the presenter
 * @param <V> the view contract handed to it
 */
public abstract class BaseMvpFragment<P, V> extends Fragment {

    protected P presenter;
    protected View rootView;
    /** The screen's root view, under the name some screens read it. */
    protected View view;

    private V viewContract;
    private Unbinder unbinder;
    private LayoutInflater inflater;
    private ViewGroup container;
    private FragmentNavigator navigator;
    private ProgressDialog progressDialog;
    private UseCaseExecutor useCaseExecutor;
    private final List<ActivityResultListener> activityResultHandlers = new ArrayList<>();
    private final List<PermissionResultHandler> permissionHelpers = new ArrayList<>();

    // --- hooks the screens override (each generation under its own name) ---

    /** Reads the fragment's arguments; called in onCreate and when they are updated. */
    protected void initFromArguments() {
        Bundle arguments = getArguments();
        readArguments(arguments);
        handleArguments(arguments);
    }

    protected void readArguments(Bundle arguments) {
    }

    protected void handleArguments(Bundle arguments) {
    }

    /** The screen's view; by default its declared layout, inflated into the container. */
    protected View createContentView() {
        int layout = ScreenLayouts.layoutOf(getClass());
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    public P createPresenter() {
        return null;
    }

    /** The presenter to attach; by default the one {@link #createPresenter()} builds. */
    protected P getPresenter() {
        return createPresenter();
    }

    /**
     * The view contract; by default the one {@link #initView()}, {@link #initializeViews()} or
     * {@link #initLayout()} builds.
     */
    public V createView() {
        V contract = initView();
        if (contract == null) contract = initializeViews();
        return contract != null ? contract : initLayout();
    }

    public V initLayout() {
        return null;
    }

    public V initView() {
        return null;
    }

    public V initializeViews() {
        return null;
    }

    public V getViewSetup() {
        return createView();
    }

    /** The view contract handed to the presenter, built once the views are bound. */
    protected V getViewContract() {
        return getViewSetup();
    }

    // --- lifecycle ---

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        rootView = createContentView();
        view = rootView;
        if (rootView != null) {
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = getPresenter();
        viewContract = getViewContract();
        attach();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void attach() {
        if (presenter instanceof WeakRefViewPresenter && viewContract != null) {
            ((WeakRefViewPresenter) presenter).attachView((app.mvp.MvpView) viewContract);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter instanceof WeakRefViewPresenter) {
            ((WeakRefViewPresenter<?>) presenter).onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter instanceof WeakRefViewPresenter) {
            ((WeakRefViewPresenter<?>) presenter).onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter instanceof WeakRefViewPresenter) {
            ((WeakRefViewPresenter<?>) presenter).onStop();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        releasePresenter();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
        view = null;
        super.onDestroyView();
    }

    /** Builds the presenter again and attaches the view to the new one. */
    public void reloadPresenter() {
        releasePresenter();
        presenter = getPresenter();
        attach();
    }

    /** Detaches the view from the presenter and ends it. */
    protected void releasePresenter() {
        if (presenter instanceof WeakRefViewPresenter) {
            ((WeakRefViewPresenter<?>) presenter).detachView();
            ((WeakRefViewPresenter<?>) presenter).onDestroy();
        }
        presenter = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultListener handler : new ArrayList<>(activityResultHandlers)) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The handler also gets every result this screen receives. */
    public void addActivityResultHandler(ActivityResultListener handler) {
        activityResultHandlers.add(handler);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PermissionResultHandler helper : new ArrayList<>(permissionHelpers)) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** The helper (a permission requester) also gets every permission result this screen receives. */
    public void setPermissionHelper(PermissionResultHandler helper) {
        permissionHelpers.add(helper);
    }

    // --- what the screens call ---

    /** The screen's navigator (one per screen). */
    public Navigator getNavigator() {
        if (navigator == null) {
            navigator = new FragmentNavigator(this);
        }
        return navigator;
    }

    /** This screen as the source of the screens it opens: its declared name, else its class name. */
    public String getNavigationSource() {
        String name = ScreenLayouts.nameOf(getClass());
        return name != null ? name : getClass().getSimpleName();
    }

    /** The screen's own arguments, to hand on (an empty bundle when it has none). */
    public Bundle getExtras() {
        Bundle arguments = getArguments();
        return arguments != null ? new Bundle(arguments) : new Bundle();
    }

    /** New arguments for a screen already shown (e.g. the main screen reopened on a tab). */
    public void onArgumentsUpdated(Bundle arguments) {
        Bundle current = getArguments();
        if (current == null) {
            setArguments(arguments != null ? arguments : new Bundle());
        } else if (arguments != null) {
            current.putAll(arguments);
        }
        initFromArguments();
    }

    /** Handles back; true when the screen consumed it. */
    public boolean onBackPressed() {
        return false;
    }

    /** The visible child screen, or this one when none is visible. */
    public Fragment getVisibleFragment() {
        if (isAdded()) {
            List<Fragment> children = getChildFragmentManager().getFragments();
            for (int i = children.size() - 1; i >= 0; i--) {
                Fragment child = children.get(i);
                if (child.isVisible()) return child;
            }
        }
        return this;
    }

    /** A non-cancelable progress dialog until {@link #hideLoading()}. */
    public void showLoading() {
        if (progressDialog != null || getContext() == null) return;
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.message_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showMessage(String message) {
        if (getContext() != null && message != null) {
            ToastUtilsKt.showToast(getContext(), message);
        }
    }

    public void showErrorMessage(String message) {
        showMessage(message);
    }

    public String getStringRes(int id) {
        return getString(id);
    }

    /** The message of an error code (see ErrorMessageMapper). */
    public String getErrorMessage(int code) {
        return new ErrorMessageMapper(requireContext()).messageForErrorCode(code);
    }

    public void showError(int code) {
        if (getContext() != null) {
            showMessage(getErrorMessage(code));
        }
    }

    /** Runs the screen's use cases off the main thread (one per screen). */
    public UseCaseExecutor getUseCaseExecutor() {
        if (useCaseExecutor == null) {
            useCaseExecutor = new UseCaseExecutor();
        }
        return useCaseExecutor;
    }

    /** A dialog with a positive and a negative button, both reported to the listener. */
    public void showDialog(String title, String message, String positive, String negative,
                           DialogInterface.OnClickListener listener) {
        if (getContext() == null) return;
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                .setPositiveButton(positive, listener).setNegativeButton(negative, listener).show();
    }

    /** A yes/no question; both buttons are reported to the listener. */
    public void showConfirmDialog(String title, String message, String positive, String negative,
                                  DialogInterface.OnClickListener listener) {
        showDialog(title, message, positive, negative, listener);
    }

    /** The screen's root view (null when it has none or it is destroyed). */
    public View getRootView() {
        return rootView;
    }

    /** The screen's shown child page (tabbed screens); this screen when it has none. */
    protected Fragment getCurrentTabFragment() {
        return this;
    }

    /** {@link #getCurrentTabFragment()} as an older screen, or this screen. */
    public BaseMvpFragment getActiveTabFragment() {
        Fragment current = getCurrentTabFragment();
        return current instanceof BaseMvpFragment ? (BaseMvpFragment) current : this;
    }

    /** Called when the host hides this screen (e.g. another section is shown over it). */
    public void onHide() {
    }

    /** Called when the host shows this screen again. */
    public void onShow() {
    }
}
