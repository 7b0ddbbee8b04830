/*
 * Abstract base for the feed fragment that connects it to dependency injection through a
 * FragmentComponentManager. When attached it creates a context wrapper once, then takes the
 * component, casts it to FeedFragmentInjector and injects this instance as a FeedFragment, guarded
 * so injection runs a single time. getContext returns the saved wrapper, and the layout inflater
 * is cloned with a wrapper so inflated views can reach the component. The manager is made lazily
 * with double-checked locking, and the default view model factory is wrapped by
 * DefaultViewModelFactories.
 */
package com.ixdenex.android.app.ui.screen.feed.core;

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

public abstract class HiltFeedFragment<VB extends ViewBinding> extends BaseMVVMFragment<VB>
    implements GeneratedComponentManager {
  // Generated Component holder reference.
  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  private ContextWrapper componentContext;

  /**
   * True when FragmentGetContextFix reports the fix disabled; getContext then returns the wrapper
   * even without a host context.
   */
  private boolean contextFromSuper;

  /**
   * Shared by both onAttach overloads so only the first of them injects.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    // Built once from the host context; later attaches keep this wrapper.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

      contextFromSuper = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Without a host context and with the flag off, return null as for a detached fragment.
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
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so racing first callers build a single manager.
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  /**
   * Protected so subclasses can replace the manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Set ahead of injection so a nested inject call returns at once.
      injected = true;
      ((FeedFragmentInjector) generatedComponent()).injectFeedFragment((FeedFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // Attaching the superclass first makes super.getContext() non-null for the wrapper.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated with the cloned inflater see a wrapper bound to this fragment.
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
    // An already built wrapper must wrap this same activity; a different activity makes checkState
    // throw the message below.
    Preconditions.checkState(wrappedActivityContext == null
                    || FragmentComponentManager.findActivity(wrappedActivityContext) == activity,
            "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
