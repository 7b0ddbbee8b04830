/*
 * Base fragment that injects ExploreChannelFragment on attach and substitutes a context wrapper
 * and cloned inflater built with f_2. Each onAttach overload calls the superclass, builds the
 * wrapper from the host context if absent, then calls inject(). inject() casts the object from the
 * lazily created f_2 manager to ExploreChannelFragmentInjector, and it runs at most once.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.s0_2;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.f_2;
import iq.b_2;
import iq.c_2;
import iq.d_2;

import x2.a_2;

public abstract class Hilt_ExploreChannelFragment<VB extends a_2> extends BaseMVVMFragment<VB> implements b_2 {
    private volatile f_2 componentManager;
    private ContextWrapper contextWrapper;
    /**
     * Computed once alongside the wrapper by dq.a_2.a. When true, getContext() keeps returning the
     * wrapper even while the host context is null.
     */
    private boolean disableGetContext;
    private final Object lock = new Object();
    private boolean injected = false;

    private void initializeContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = f_2.b(super.getContext(), this);
            this.disableGetContext = dq.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach, the host context is null and the flag false, so null is
        // returned and no wrapper is built. After detach, the old wrapper is hidden the same way.
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        }
        initializeContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public s0_2.b_2 getDefaultViewModelProviderFactory() {
        return gq.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    public final f_2 componentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    @Override
    public final Object s() {
        return componentManager().s();
    }

    @Override
    public void onAttach(Activity activity) {
        boolean sameActivity = true;
        super.onAttach(activity);
        // sameActivity turns false only when a wrapper exists from an earlier attach and f_2.d of
        // it is a different activity, so a first attach always passes.
        if (!(this.contextWrapper == null || f_2.d(this.contextWrapper) == activity)) {
            sameActivity = false;
        }
        c_2.c(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        return result.cloneInContext(f_2.c(result, this));
    }

    protected void inject() {
        // AndroidX Fragment.onAttach(Context) calls onAttach(Activity) when the host is an
        // activity, so one attach can reach both overrides here. This flag turns the second
        // inject() into a no-op.
        if (!this.injected) {
            this.injected = true;
            ((ExploreChannelFragmentInjector) s()).inject((ExploreChannelFragment) d_2.a(this));
        }
    }
}
