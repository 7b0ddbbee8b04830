/*
 * Abstract DialogFragment base that injects the find-friend error dialog through Hilt.
 * Construction only passes the content layout id on. At attach, ensureContext builds the wrapped
 * context once, and inject fetches the lazily created, lock-guarded component and passes this
 * instance, as a FindFriendErrorDialog, to FindFriendErrorDialogInjector. getContext, inflation
 * and the view-model factory then resolve through that component.
 */
package com.ixdenex.android.app.ui.screen.finduser.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

public abstract class FindFriendErrorDialogBase extends DialogFragment implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private boolean noContextFallback;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Passes the layout resource up to the Fragment constructor, which inflates it as the content
     * view in onCreateView.
     */
    FindFriendErrorDialogBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void ensureContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is read from the unwrapped base context at the moment the wrapper is made
            // and is never refreshed afterwards.
            this.noContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((FindFriendErrorDialogInjector) generatedComponent()).injectErrorDialog((FindFriendErrorDialog) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public Context getContext() {
        // A null base context yields null unless the fallback flag was set when the wrapper was
        // built; in that case the old wrapper is returned even after detach.
        if (super.getContext() == null && !this.noContextFallback) {
            return null;
        }
        ensureContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets view models known to Hilt be created with their dependencies, and falls back to the
        // inherited factory for the rest.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }
}
