/*
 * Wraps the fragment's context and layout inflater through FragmentComponentManager and injects
 * the fragment once, on attach. Both onAttach overloads call ensureContextWrapper before
 * injectIfNeeded, and the injected flag keeps the second path from injecting again. injectIfNeeded
 * casts the object from s(), which comes from a lazily created, lock-guarded component manager, to
 * TemplateExportFragmentInjector. The wrapper built on the first attach is kept, and
 * onAttach(Activity) checks that a later attach targets the same activity.
 */
package com.ixdenex.android.app.ui.screen.template.export;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import iq.b_2;
import iq.c_2;
import iq.d_2;

public abstract class Hilt_TemplateExportFragment<VB extends x2.a_2>
        extends BaseMVVMFragment<VB> implements b_2 {
    /**
     * Built on the first attach or the first getContext call that gets past the null check, then
     * reused; the shown code never clears it.
     */
    private ContextWrapper componentContext;

    private boolean contextFixNeeded;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    private void ensureContextWrapper() {
        if (this.componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixNeeded = dq.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless contextFixNeeded was set when the wrapper was built;
        // in that case the stored wrapper is returned even without a host context.
        if (super.getContext() == null && !contextFixNeeded) {
            return null;
        }
        ensureContextWrapper();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return gq.a_2.b(
            this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // Override this function instead of getComponentManager() for
    // custom component manager
    protected FragmentComponentManager
            createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // Injects only once; called from both onAttach overloads
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((TemplateExportFragmentInjector) s()).injectFragment(
            (TemplateExportFragment) d_2.a(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the returned inflater get a context wrapped for this fragment
        // instead of the host's plain one.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    public final Object s() {
        return getComponentManager().s();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before ensureContextWrapper so that it reflects an earlier attach: it is null on
        // the first attach, which passes the check; on a later attach the activity found in it
        // must be the same instance as the argument.
        ContextWrapper componentContext = this.componentContext;
        c_2.c(componentContext == null
                || FragmentComponentManager.findActivity(
                        componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
