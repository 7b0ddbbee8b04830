/*
 * Abstract base for the check inbox fragment that supplies dependency injection through a
 * FragmentComponentManager. On attach it builds a context wrapper once, then casts the component
 * to CheckInboxInjector and injects this instance as a CheckInboxFragment, with a flag so
 * injection happens once. getContext returns that same wrapper, and the layout inflater is cloned
 * with a wrapper, so lookups and inflated views see the component. The component manager is
 * created lazily under a lock, and view models made with the default factory pass through the
 * DefaultViewModelFactories fragment factory.
 */
package com.ixdenex.android.app.ui.screen.email.checkInbox;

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

public abstract class HiltCheckInboxFragment<VB extends ViewBinding> extends BaseMVVMFragment<VB>
    implements GeneratedComponentManager {
  // Generated Component holder reference.
  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  private ContextWrapper componentContext;

  /**
   * Read from FragmentGetContextFix; when true, getContext keeps returning the wrapper even after
   * the superclass context becomes null.
   */
  private boolean contextFromSuper;

  /**
   * Both onAttach overloads call inject, and this flag makes the second call do nothing.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    // The wrapper is built on the first call only, and later calls reuse it.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

      contextFromSuper = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no host context and the flag off, act like a detached fragment and return null rather
    // than the old wrapper.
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
    // Double-checked locking: the second null check inside the lock stops two threads from each
    // creating a manager.
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Set before the injector call, so an inject reached again during injection does nothing.
      injected = true;
      ((CheckInboxInjector) generatedComponent()).injectCheckInboxFragment((CheckInboxFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // The superclass attaches first so super.getContext() is non-null when the wrapper is built.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater get a context wrapper tied to this fragment.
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
    // If a wrapper already exists, the new activity must be the one it wraps; otherwise checkState
    // throws with this message.
    Preconditions.checkState(wrappedActivityContext == null
                    || FragmentComponentManager.findActivity(wrappedActivityContext) == activity,
            "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
