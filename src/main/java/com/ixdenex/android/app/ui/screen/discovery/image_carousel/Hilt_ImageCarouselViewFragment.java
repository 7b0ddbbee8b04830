/*
 * Ties this fragment to a dependency-injection component for the image carousel screen. On attach
 * it wraps the host context in a component-aware ContextWrapper, builds a FragmentComponentManager
 * lazily under a lock, and asks that manager's component, as an ImageCarouselViewFragmentInjector,
 * to inject the fragment once. getContext and onGetLayoutInflater then hand out the wrapper, so
 * lookups and inflated views see the component. The wrapper must keep pointing at the first
 * activity it was attached to.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import hiltinternal.Casts;
import hiltinternal.GeneratedComponentHolder;
import hiltinternal.StateChecks;

import hiltlifecycle.ViewModelFactories;

import mvp.BasePresenter;
import app.mvp.BaseView;

public abstract class Hilt_ImageCarouselViewFragment<T extends BasePresenter<V>, V extends BaseView> extends BaseNavFragment<T, V> implements GeneratedComponentHolder {
    private ContextWrapper componentContext;
    /**
     * Volatile so that the double-checked locking in componentManager publishes a fully built
     * manager to threads that skip the lock.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Keeps injection to a single run, since both onAttach overloads and any later attach call
     * injectIfNeeded.
     */
    private boolean injected = false;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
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

    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before injecting, so a failing injection is not attempted again on a
            // later attach.
            this.injected = true;
            ((ImageCarouselViewFragmentInjector) generatedComponent()).injectImageCarouselViewFragment((ImageCarouselViewFragment) Casts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Null only before any attach; once the wrapper exists it is returned even when the
        // superclass context is gone again.
        if (super.getContext() == null && this.componentContext == null) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean sameActivity = true;
        // The reused wrapper is bound to the first activity, so attaching to a different activity
        // fails the state check instead of silently keeping the old one.
        if (!(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity)) {
            sameActivity = false;
        }
        StateChecks.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps the inflater's context as well, so views inflated by this fragment resolve through
        // the component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }
}
