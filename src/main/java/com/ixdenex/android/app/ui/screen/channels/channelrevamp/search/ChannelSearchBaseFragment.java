/*
 * Adds dependency-injection wiring to the channel-search fragment on top of BaseMVVMFragment.
 * Attaching builds and caches a context wrapper for this fragment, then inject casts the lazily
 * created component to ChannelSearchFragmentEntryPoint and fills the members of
 * ChannelSearchFragment once. getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory then expose that wrapper, a cloned inflater and a wrapped
 * factory, so views and ViewModels see one component. The concrete subclass must be
 * ChannelSearchFragment, because inject casts this to it.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class ChannelSearchBaseFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager {

    private ContextWrapper componentContext;

    /**
     * Taken from FragmentGetContextFix when the wrapper is built. While it is false, getContext
     * returns null once the base context is gone, even if a wrapper is cached.
     */
    private boolean needsContextInjection;

    /**
     * volatile, so the double-checked creation in getComponentManager publishes a fully built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Builds the wrapper only while none is cached, so later calls keep the first base context.
     */
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            needsContextInjection = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Without a base context the wrapper is only returned when needsContextInjection is set.
        if (super.getContext() == null && !needsContextInjection) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited factory is handed over as the delegate, for ViewModels the component does
        // not build.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The lock and the second null check keep two threads from each calling
                // createComponentManager.
                if (componentManager == null) {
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
        // Injects this fragment through the component's entry point, only once.
        if (!injected) {
            injected = true;
            ChannelSearchFragmentEntryPoint entryPoint = ((ChannelSearchFragmentEntryPoint) generatedComponent());
            entryPoint.injectChannelSearchFragment((ChannelSearchFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // androidx forwards onAttach(Context) to onAttach(Activity) when an activity hosts the
        // fragment. These calls then find the wrapper cached and injected already set.
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // Throws IllegalStateException when a wrapper from an earlier attach belongs to a
        // different activity.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }
}
