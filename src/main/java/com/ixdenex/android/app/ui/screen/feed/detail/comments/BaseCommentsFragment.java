/*
 * Base for CommentsFragment that adds Hilt injection on top of BaseMVVMFragment, passing its
 * view-binding type straight through. On attach it wraps the host context and then calls
 * CommentsFragmentEntryPoint once to fill the fragment's injected members. The component behind
 * that entry point comes from a component manager built on first use under a lock. getContext(),
 * onGetLayoutInflater() and the default ViewModel factory return versions bound to this fragment's
 * component.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseCommentsFragment<VB extends androidx.viewbinding.ViewBinding>
        extends BaseMVVMFragment<VB>
        implements GeneratedComponentManager {

    /**
     * Volatile makes the double-checked creation in getComponentManager() publish a fully built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Flipped to true before injection starts, so repeated attach calls, or a retry after an
     * exception, skip it.
     */
    private boolean injected = false;

    private ContextWrapper componentContext;
    private boolean isGeneratedContext;

    /**
     * A non-null wrapper is never rebuilt here, even after detach, so the first host context
     * sticks.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isGeneratedContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // The flag is false until the wrapper is first built; while false, a missing host context
        // yields null instead of a wrapper.
        if (super.getContext() == null && !isGeneratedContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory, which still handles any ViewModel Hilt does not build.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Second null test inside the lock, so only the first of several racing
                    // threads creates the manager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Member injection runs only once per instance.
        if (!injected) {
            injected = true;
            CommentsFragmentEntryPoint entryPoint = ((CommentsFragmentEntryPoint) generatedComponent());
            // A ClassCastException here means the concrete instance is not a CommentsFragment.
            CommentsFragment unsafeCasted = (CommentsFragment) UnsafeCasts.unsafeCast(this);
            entryPoint.injectCommentsFragment(unsafeCasted);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(bundle);
        // The clone wraps the inflater itself, so views inflated for this fragment get a context
        // linked to its component.
        return defaultInflater.cloneInContext(FragmentComponentManager.createContextWrapper(defaultInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper wrapper = componentContext;
        // Rejects a second attach to a different activity when a wrapper already exists; attaching
        // again to the same activity passes.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
