/*
 * Base fragment that injects ExploreCategoriesFragment the first time it attaches, and hands out
 * an f_2-built context wrapper and cloned inflater instead of the raw ones. Attach builds the
 * wrapper before calling inject(). The injector comes from the object returned by s() on an f_2
 * manager that is created once under a lock.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories;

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

public abstract class Hilt_ExploreCategoriesFragment<VB extends a_2> extends BaseMVVMFragment<VB> implements b_2 {
    private volatile f_2 componentManager;
    private ContextWrapper contextWrapper;
    private boolean disableGetContext;
    private final Object lock = new Object();
    private boolean injected = false;

    private void initializeContextWrapper() {
        // The body runs only once per instance, so later attaches reuse the first wrapper and the
        // first dq.a_2.a result.
        if (this.contextWrapper == null) {
            this.contextWrapper = f_2.b(super.getContext(), this);
            this.disableGetContext = dq.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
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
        // Double-checked locking on the volatile field means only the first caller past the lock
        // creates the manager.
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
        // A fresh fragment, or a reattach to the activity that f_2.d reports for the existing
        // wrapper, gives true. Any other activity gives false along with the retained-fragment
        // message.
        boolean sameActivity = true;
        super.onAttach(activity);
        if (!(this.contextWrapper == null || f_2.d(this.contextWrapper) == activity)) {
            sameActivity = false;
        }
        c_2.c(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        // The superclass call comes first so that super.getContext() is the host context when the
        // wrapper is created.
        super.onAttach(context);
        initializeContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // The superclass inflater is cloned with the context from f_2.c instead of being changed
        // in place.
        return result.cloneInContext(f_2.c(result, this));
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ExploreCategoriesFragmentInjector) s()).inject((ExploreCategoriesFragment) d_2.a(this));
        }
    }
}
