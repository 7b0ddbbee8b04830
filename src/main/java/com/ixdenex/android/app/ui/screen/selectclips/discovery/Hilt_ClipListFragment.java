/*
 * Adds dependency-injection plumbing to a fragment base. On attach it builds a wrapped context
 * once, then runs a one-time member injection through ClipListFragmentInjector. The injector comes
 * from casting the result of s(), which delegates to a lazily created FragmentComponentManager.
 * getContext and the layout inflater both hand out wrappers made by FragmentComponentManager, so
 * code inside the fragment sees those instead of the raw host context.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery;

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

public abstract class Hilt_ClipListFragment<VB extends a_2> extends BaseMVVMFragment<VB> implements b_2 {
  /**
   * Created once by ensureComponentContext and never reset in this class, so every later call
   * reuses the same wrapper.
   */
  private ContextWrapper componentContext;

  /**
   * Set only together with componentContext, so when it is true getContext keeps returning that
   * wrapper even while super.getContext() is null.
   */
  private boolean hasParentContext;

  /**
   * volatile so the unlocked null check in componentManager sees a fully published instance.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards against running injection twice, since both onAttach overloads call
   * injectClipListFragment.
   */
  private boolean injected = false;

  private void ensureComponentContext() {
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

      this.hasParentContext = dq.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return gq.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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

  protected void injectClipListFragment() {
    if (!injected) {
      injected = true;
      ((ClipListFragmentInjector) this.s()).injectClipListFragment((ClipListFragment) d_2.a(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectClipListFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object s() {
    return componentManager().s();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Read before ensureComponentContext runs, so the check passes on a first attach when no
    // wrapper exists yet, and afterwards only if the wrapper's activity is this same activity.
    ContextWrapper wrappedContext = componentContext;
    c_2.c(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");

    ensureComponentContext();
    injectClipListFragment();
  }
}
