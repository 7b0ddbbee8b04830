/*
 * Wires a view-binding MVVM fragment into Hilt. On attach it wraps the host context in a fragment
 * component context, lazily builds one FragmentComponentManager, and injects the fragment as a
 * WebviewFragment once. getContext and onGetLayoutInflater hand out the wrapped context, so views
 * and lookups see the fragment component. The default view-model factory is routed through Hilt's
 * fragment factory. The wrapper must exist before injection, which is why both onAttach overloads
 * call initContext before inject.
 */
package com.ixdenex.android.app.ui.screen.web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class BaseHiltFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB> implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Volatile so that the double-checked lock in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private ContextWrapper componentContext;

    /**
     * True when Hilt's get-context fix is disabled; getContext then keeps returning the wrapper
     * even after the fragment detaches.
     */
    private boolean hasBaseContext;

    private boolean injected = false;

    private void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // The result is null only while detached with the fix enabled, which mirrors a plain
        // Fragment.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }

        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @NonNull
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // The flag makes repeated attach calls, through either onAttach overload, inject only
        // once.
        if (!injected) {
            injected = true;
            WebviewFragment_GeneratedInjector injector = ((WebviewFragment_GeneratedInjector) generatedComponent());
            injector.injectWebviewFragment((WebviewFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a component-wrapped context lets views inflated by this
        // fragment reach the fragment component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper withFragmentContext = componentContext;
        // On a second attach, the existing wrapper must belong to the same activity; otherwise
        // checkState throws IllegalStateException with this message.
        dagger.hilt.internal.Preconditions.checkState(withFragmentContext == null || FragmentComponentManager.findActivity(withFragmentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        initContext();
        inject();
    }
}
