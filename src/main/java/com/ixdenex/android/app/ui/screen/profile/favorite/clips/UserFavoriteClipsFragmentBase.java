/*
 * Wires a fragment into dependency injection by building a context wrapper around the host context
 * and injecting through the fragment's component. On attach, the wrapper is built, then the lazily
 * created FragmentComponentManager's component is cast to UserFavoriteClipsFragmentComponent and
 * used to inject the concrete UserFavoriteClipsFragment. The cached wrapper in componentContext is
 * shared by getContext, the reattach check and injection. The layout inflater and the default view
 * model factory are also rebuilt around this fragment. Each attach overload builds the wrapper
 * before injecting, and injection runs only on the first attach.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.clips;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class UserFavoriteClipsFragmentBase<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB>
    implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Built once from the host context and then kept, since nothing here clears it.
   */
  private ContextWrapper componentContext;

  private boolean contextIsActivityWrapper;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injectionDone = false;

  private void ensureComponentContext() {
    if (componentContext== null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextIsActivityWrapper = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Example: after detach super.getContext() is null, so with the library flag false this
    // returns null like a plain fragment, while with it true the cached wrapper is returned
    // instead.
    if (super.getContext() == null && !contextIsActivityWrapper) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Lazily creates the component manager, guarded by double-checked locking.
   */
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

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Injects this fragment through its generated component, only once.
  protected void injectFragment() {
    if (!injectionDone) {
      // Set before the inject call, so any later or nested attach callback skips injection.
      injectionDone = true;
      ((UserFavoriteClipsFragmentComponent) generatedComponent()).injectUserFavoriteClipsFragment((UserFavoriteClipsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // AndroidX's onAttach(Context) calls onAttach(Activity) when the host has an activity, so
    // injection usually happens there and this call finds injectionDone already true.
    super.onAttach(context);
    ensureComponentContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Views inflated through this inflater get a context that wraps this fragment rather than only
    // the activity.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A fragment reattached to a different activity than its component context is rejected.
    ContextWrapper componentContext = this.componentContext;
    // The field is copied before ensureComponentContext runs, so on a first attach it is null and
    // the check passes, while on a later attach the cached wrapper must resolve to the same
    // activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectFragment();
  }
}
