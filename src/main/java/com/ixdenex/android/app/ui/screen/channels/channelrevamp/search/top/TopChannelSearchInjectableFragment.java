/*
 * Base class that connects a TopChannelSearchFragment subclass to Hilt's fragment component. On
 * attach it wraps the host context once, then injects the fragment once through the component held
 * by a lazily created FragmentComponentManager. getContext and layout inflation hand out
 * component-aware wrappers. ViewModels go through Hilt's fragment factory. Injection happens only
 * inside onAttach, so subclasses can rely on injected members only after attach.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top;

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
import androidx.viewbinding.ViewBinding;

public abstract class TopChannelSearchInjectableFragment<VB extends ViewBinding> extends BaseMVVMFragment<VB>
        implements GeneratedComponentManager {
    /**
     * Built once by initComponentContext; every later getContext call returns this same wrapper.
     */
    private ContextWrapper componentContext;

    /**
     * Set together with componentContext; when true, getContext keeps returning the wrapper even
     * after super.getContext() becomes null.
     */
    private boolean contextIsWrapped;

    /**
     * Created lazily under componentLock; volatile so the unlocked first check in
     * getComponentManager sees a fully built instance.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * onAttach(Context) and onAttach(Activity) can both run for one attach, and this flag stops
     * the second call from injecting again.
     */
    private boolean injected = false;

    private void initComponentContext() {
        // Only the first base context seen is wrapped; later calls keep the existing wrapper.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextIsWrapped = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Without a base context, return null unless the flag set in initComponentContext says otherwise
        if (super.getContext() == null && !contextIsWrapped) {
            return null;
        }

        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Returns Hilt's fragment ViewModel factory, built around the factory that super would
        // return.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the unlocked check keeps repeat calls cheap, and the re-check
        // inside the lock means only one manager is ever created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        // Overridable hook; getComponentManager calls it at most once per fragment instance.
        return new FragmentComponentManager(this);
    }

    // Injects this fragment through the generated component, only once
    protected void injectFragment() {
        if (!injected) {
            // The flag is set before inject runs, so a re-entrant call returns at once, and a
            // failed inject is not retried.
            injected = true;
            ((TopChannelSearchFragmentInjector) generatedComponent()).inject((TopChannelSearchFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach runs first so that super.getContext() already has a value for
        // initComponentContext to wrap.
        initComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned onto a component-aware wrapper, so views inflated for this
        // fragment see a context tied to the fragment's component.
        return result.cloneInContext(
                FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects a re-attach to an activity other than the one already wrapped; the first attach,
        // with componentContext still null, always passes.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
