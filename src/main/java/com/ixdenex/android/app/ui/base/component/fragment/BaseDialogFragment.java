/*
 * Presenter and bindings exist only between onViewCreated and onDestroyView, so a recreated view
 * gets a new presenter, while the progress dialog is shared by showLoading and hideProgress and is
 * also closed when the view goes.
 */
package com.ixdenex.android.app.ui.base.component.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.ixdenex.android.R;
import com.ixdenex.android.dvpc.core.MvpPresenter;

import app.mvp.MvpView;
import app.ui.annotation.ScreenLayouts;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older (MVP) dialogs: the layout the class declares (LayoutResource) is inflated and
 * its ButterKnife fields bound; the presenter the dialog creates gets the view contract the dialog
 * sets up attached while the view exists.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    protected MvpPresenter presenter;

    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    public abstract MvpPresenter createPresenter();

    public abstract MvpView setupView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layout = ScreenLayouts.layoutOf(getClass());
        // A value of 0 means the class declares no layout; the dialog then has no content view and
        // unbinder stays null.
        if (layout == 0) return null;
        View root = inflater.inflate(layout, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Either createPresenter or setupView may return null, and then nothing is attached.
        presenter = createPresenter();
        MvpView contract = setupView();
        if (presenter != null && contract != null) {
            presenter.attachView(contract);
        }
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        // The view is detached before onDestroy, and the field is cleared so a repeated call skips
        // this block.
        if (presenter != null) {
            presenter.detachView();
            presenter.onDestroy();
            presenter = null;
        }
        // Bindings are released after the presenter lets go of the view, and before super tears
        // the view down.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /** A non-cancelable progress dialog until {@link #hideProgress()}. */
    public void showLoading() {
        // Only one dialog at a time: a call while one exists, or while the fragment has no
        // context, does nothing.
        if (progressDialog != null || getContext() == null) return;
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.message_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next showLoading create a fresh dialog.
            progressDialog = null;
        }
    }
}
