/*
 * Abstract view-binding fragment base that wires the find-user fragment into Hilt. On attach it
 * wraps the host context once, then casts itself to FindUserFragment and passes itself to
 * FindUserFragmentInjector. The injector comes from a FragmentComponentManager created lazily
 * under a lock. A later attach to a different activity is rejected, and the injected flag keeps
 * members from being filled twice.
 */
package com.ixdenex.android.app.ui.screen.finduser;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import androidx.viewbinding.ViewBinding;

public abstract class FindUserFragmentBase<VB extends ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager {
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

    @Override
    public Context getContext() {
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

    /**
     * Overridable hook; getComponentManager calls it at most once per instance, while holding the
     * lock.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (this.injected) {
            return;
        }
        // Marked before the cast and the injector call, so a failing injection is not retried on
        // the next onAttach.
        this.injected = true;
        ((FindUserFragmentInjector) generatedComponent()).inject((FindUserFragment) UnsafeCasts.unsafeCast(this));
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
        // Clones the inflater with a wrapper over the inflater's own context, so views inflated
        // for this fragment can reach the fragment's component and not only the activity's.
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
        // If a wrapper exists from an earlier attach, it must belong to this same activity;
        // otherwise checkState throws, which stops a retained fragment from being reattached to a
        // new activity with stale bindings.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }
}
