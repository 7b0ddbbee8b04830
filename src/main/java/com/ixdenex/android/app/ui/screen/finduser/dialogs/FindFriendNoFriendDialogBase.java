/*
 * Abstract view-binding dialog base that injects the find-friend no-friend dialog through Hilt.
 * The first onAttach callback wraps the host context. inject then gets the injector from a
 * component built once through getComponentManager and passes this instance, as a
 * FindFriendNoFriendDialog. The wrapper, the flags and the manager are created once per instance
 * and shared by getContext, inflation, view-model creation and injection.
 */
package com.ixdenex.android.app.ui.screen.finduser.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

import androidx.viewbinding.ViewBinding;

public abstract class FindFriendNoFriendDialogBase<VB extends ViewBinding> extends BaseMVVMDialogFragment<VB> implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private boolean noContextFallback;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void ensureContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.noContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            // The second null test inside the synchronized block keeps two racing threads from
            // each creating a manager; the volatile field makes the built manager visible to
            // threads that skip the lock.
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
        ((FindFriendNoFriendDialogInjector) generatedComponent()).inject((FindFriendNoFriendDialog) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public Context getContext() {
        // Returns null only while the base context is null and no fallback applies, which includes
        // any call before the first attach.
        if (super.getContext() == null && !this.noContextFallback) {
            return null;
        }
        ensureContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
        // Each call clones the base inflater around a fresh wrapper, so inflated views see this
        // dialog's component.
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
        // A retained dialog attached again to a different activity fails here with an
        // IllegalStateException, before any context rewrap or reinjection.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }
}
