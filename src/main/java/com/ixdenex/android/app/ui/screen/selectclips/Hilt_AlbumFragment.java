/*
 * Prepares an album fragment for Hilt injection. Attaching wraps the host context once, then
 * injects the AlbumFragment through the object returned by s(). An injected flag makes the second
 * attach overload harmless. Calls to getContext and onGetLayoutInflater yield the wrapped context.
 * The component manager is created lazily, with a lock, and is shared by everyone who asks for it.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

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

import x2.a_2;

public abstract class Hilt_AlbumFragment<VB extends a_2> extends BaseMVVMFragment<VB> implements b_2 {
  /**
   * Stays null until the first initContext call; onAttach(Activity) relies on that to skip its
   * activity comparison on a first attach.
   */
  private ContextWrapper contextWrapper;

  /**
   * Captured from dq.a_2.a at wrap time; it lets getContext return the wrapper even when the
   * fragment has no host context.
   */
  private boolean hiltContextValid;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  public Hilt_AlbumFragment() {
  }

  /**
   * The wrapper is fixed by the first call, so a context change between calls is not picked up
   * here.
   */
  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextValid = dq.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // When detached and the flag is false, the result is null, as a plain fragment would return.
    if (super.getContext() == null && !hiltContextValid) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return gq.a_2.b(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final FragmentComponentManager getComponentManager() {
    // The manager is created at most once; threads that lose the race use the instance the winner
    // stored.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager for this fragment.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects the fragment's dependencies once.
   */
  protected void inject() {
    if (!injected) {
      // Marked as injected before the call, so no path through inject runs the injector twice.
      injected = true;
      ((AlbumFragmentInjector) s()).injectAlbumFragment((AlbumFragment) d_2.a(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The context wrapper must exist before injection, so injected code that calls getContext sees
    // it.
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned so its context becomes a wrapper tied to this fragment.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public final Object s() {
    return getComponentManager().s();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if the fragment is attached again to a different activity.
    c_2.c(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Both calls are guarded, so running them again after onAttach(Context) changes nothing.
    initContext();
    inject();
  }
}
