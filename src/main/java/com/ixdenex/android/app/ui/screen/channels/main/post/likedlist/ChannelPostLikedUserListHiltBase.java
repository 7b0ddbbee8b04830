/*
 * Base for ChannelPostLikedUserListFragment, extending BaseMVVMFragment, that injects its members
 * through Hilt once the fragment is attached. Both onAttach overloads call super, then create the
 * fragment-bound context wrapper if it does not exist yet, then inject. Injection casts the
 * component from the lazily made FragmentComponentManager to ChannelPostLikedUserListInjector and
 * passes this object as a ChannelPostLikedUserListFragment. getContext returns that wrapper,
 * inflation uses a wrapper around the parent inflater, and default ViewModels come from Hilt's
 * fragment factory wrapping the superclass one.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.likedlist;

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

public abstract class ChannelPostLikedUserListHiltBase<VB extends ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager {
  private ContextWrapper contextWrapper;

  // When set, getContext() keeps returning the wrapper even while super.getContext() is null.
  private boolean fragmentContextFlag;

  /**
   * Volatile so threads that skip the lock in componentManager() still see a fully constructed
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Taken once alongside the wrapper; while true, getContext keeps handing out the cached
      // wrapper after detach.
      fragmentContextFlag = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With the flag false and no host context, null is returned before initContext can build a
    // wrapper around a null base.
    if (super.getContext() == null && !fragmentContextFlag) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under componentLock so only one manager is ever assigned, even when threads
        // race past the outer test.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to change how the manager is
   * created.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Called in onAttach to inject this Fragment if it has not already been injected.
   */
  protected void inject() {
    // Set before the call into the injector, so a second onAttach path does not assign the fields
    // again.
    if (!injected) {
      injected = true;
      ((ChannelPostLikedUserListInjector) generatedComponent()).inject((ChannelPostLikedUserListFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater parent = super.onGetLayoutInflater(savedInstanceState);
    // The parent inflater is cloned onto a wrapper, so views inflated here can find this
    // fragment's component.
    return parent.cloneInContext(FragmentComponentManager.createContextWrapper(parent, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails with IllegalStateException if a second attach comes from a different activity than the
    // cached wrapper holds.
    Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContext();
    inject();
  }
}
