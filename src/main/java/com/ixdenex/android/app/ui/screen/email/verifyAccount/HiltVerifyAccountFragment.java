/*
 * Abstract base for the verify account fragment that wires it to dependency injection via a
 * FragmentComponentManager. Attaching first creates a context wrapper, then obtains the component,
 * casts it to VerifyAccountInjector and injects this instance as a VerifyAccountFragment exactly
 * once. The stored wrapper is what getContext hands out, and onGetLayoutInflater clones the
 * inflater with a wrapper so inflated views reach the component. A lock and a volatile field give
 * lazy, single creation of the manager, and the default view model factory is wrapped by
 * DefaultViewModelFactories.
 */
package com.ixdenex.android.app.ui.screen.email.verifyAccount;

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

public abstract class HiltVerifyAccountFragment<VB extends ViewBinding> extends BaseMVVMFragment<VB>
    implements GeneratedComponentManager {
  // Generated Component holder reference.
  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  private ContextWrapper componentContext;

  /**
   * When FragmentGetContextFix reports the fix disabled, getContext returns the wrapper even once
   * the host context is gone.
   */
  private boolean contextFromSuper;

  /**
   * Lets the two onAttach paths share one injection: whichever runs first injects, the other
   * skips.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    // Only the first call builds the wrapper; it is never rebuilt afterwards.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

      contextFromSuper = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // A missing host context with the flag off yields null, as a detached fragment would.
    if (super.getContext() == null && !contextFromSuper) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /** Returns the component manager. */
  public final FragmentComponentManager componentManager() {
    // The null check is repeated under the lock so concurrent first callers create only one
    // manager.
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  /**
   * Protected so a subclass can supply its own manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Marked before injecting, so re-entering inject while injection runs is a no-op.
      injected = true;
      ((VerifyAccountInjector) generatedComponent()).injectVerifyAccountFragment((VerifyAccountFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so the host context exists before the wrapper is made from it.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning with a wrapper lets views inflated here resolve the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivityContext = componentContext;
    // An existing wrapper must belong to the activity now attaching; a different one makes
    // checkState throw this message.
    Preconditions.checkState(wrappedActivityContext == null
                    || FragmentComponentManager.findActivity(wrappedActivityContext) == activity,
            "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
