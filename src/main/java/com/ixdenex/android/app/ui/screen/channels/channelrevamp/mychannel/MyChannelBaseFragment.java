/*
 * Adds dependency-injection wiring to the my-channel fragment on top of BaseMVVMFragment. On
 * attach, ensureComponentContext caches a wrapper tied to this fragment, and inject casts the
 * lazily created component to MyChannelFragmentEntryPoint to fill the members of MyChannelFragment
 * a single time. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory then give
 * out that wrapper, a cloned inflater and a wrapped factory, so views and ViewModels share one
 * component. The subclass must be MyChannelFragment, because inject casts this to it.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel;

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

public abstract class MyChannelBaseFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    /**
     * Read from FragmentGetContextFix when the wrapper is first built. While it is false,
     * getContext gives null after the base context disappears, even with a wrapper cached.
     */
    private boolean needsContextInjection;
    /**
     * volatile, so the double-checked creation in getComponentManager hands a fully built manager
     * to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;
    /**
     * Creates the wrapper only if none is cached, so a later attach keeps the first base context.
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
        // The inherited factory becomes the delegate for ViewModels that the component does not
        // build itself.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second null check under the lock stops two threads from both calling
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
            MyChannelFragmentEntryPoint entryPoint = ((MyChannelFragmentEntryPoint) generatedComponent());
            entryPoint.injectMyChannelFragment((MyChannelFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // androidx forwards onAttach(Context) to onAttach(Activity) when an activity is the host.
        // Those calls therefore usually find the wrapper cached and injected set.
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
        // Throws IllegalStateException if a wrapper from an earlier attach points to a different
        // activity.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }
}
