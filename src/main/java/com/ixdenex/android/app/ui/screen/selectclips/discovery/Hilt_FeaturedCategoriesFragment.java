/*
 * Gives a fragment base the hooks needed for member injection through
 * FeaturedCategoriesFragmentInjector, obtained by casting the result of s() from a lazily built
 * FragmentComponentManager. Either onAttach overload first creates the wrapped component context,
 * then injects at most once per instance. getContext, the default ViewModel factory and the layout
 * inflater are overridden so the fragment works against that wrapped state.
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

public abstract class Hilt_FeaturedCategoriesFragment<VB extends a_2> extends BaseMVVMFragment<VB> implements b_2 {
  private ContextWrapper componentContext;

  private boolean hasParentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void ensureComponentContext() {
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

      this.hasParentContext = dq.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // A null super context yields null only while hasParentContext is false; once a wrapper was
    // made with it true, the cached wrapper is returned instead.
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
    // Double-checked locking: the first null test skips the lock on the common path, and the
    // second stops two threads that both saw null from creating two managers.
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

  protected void injectFeaturedCategoriesFragment() {
    // Both onAttach overloads reach this method, so the flag limits injection to the first call.
    if (!injected) {
      injected = true;
      ((FeaturedCategoriesFragmentInjector) this.s()).injectFeaturedCategoriesFragment((FeaturedCategoriesFragment) d_2.a(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectFeaturedCategoriesFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call clones the inflater around a fresh wrapper for this fragment, so views inflated
    // through it get a context tied to the fragment rather than the bare inflater context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object s() {
    return componentManager().s();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper wrappedContext = componentContext;
    c_2.c(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");

    ensureComponentContext();
    injectFeaturedCategoriesFragment();
  }
}
