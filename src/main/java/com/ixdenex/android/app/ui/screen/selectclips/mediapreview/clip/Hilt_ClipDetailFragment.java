/*
 * Supplies the injection wiring for a fragment base whose concrete subclass is injected through
 * ClipDetailFragmentInjector. Attaching creates a FragmentComponentManager-made context wrapper if
 * none exists. It then passes the result of d_2.a(this), cast to ClipDetailFragment, to the
 * injector obtained from s() on a lazily created FragmentComponentManager. The wrapper is shared
 * with getContext and reused for every later attach.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip;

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

public abstract class Hilt_ClipDetailFragment<VB extends a_2> extends BaseMVVMFragment<VB> implements b_2 {
  /**
   * Null until ensureComponentContext first runs, then reused, because that method only builds a
   * wrapper while this field is null.
   */
  private ContextWrapper componentContext;

  private boolean hasParentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Starts false for each new instance; injectClipDetailFragment sets it before calling the
   * injector, so repeated attaches skip injection.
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
    // Example: before any attach, super.getContext() is null and hasParentContext is still false,
    // so null is returned and no wrapper is built.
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

  protected void injectClipDetailFragment() {
    if (!injected) {
      injected = true;
      ((ClipDetailFragmentInjector) this.s()).injectClipDetailFragment((ClipDetailFragment) d_2.a(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectClipDetailFragment();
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

    // Taken before ensureComponentContext, so on a first attach it is null and the condition
    // holds; on any later attach the wrapper's activity must be the activity now passed in.
    ContextWrapper wrappedContext = componentContext;
    c_2.c(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");

    ensureComponentContext();
    injectClipDetailFragment();
  }
}
