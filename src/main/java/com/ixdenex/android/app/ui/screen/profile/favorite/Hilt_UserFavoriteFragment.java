/*
 * Fragment base that lazily builds one FragmentComponentManager and exposes its generated
 * component. It wraps the host context and layout inflater through that manager, routes the
 * default view-model factory through ViewModelFactories, and injects the fragment once after
 * attach. Both onAttach overloads call ensureComponentContext and then inject, so the wrapper
 * exists before injection and the injected flag prevents a second injection.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import hilt.Checks;
import hilt.UnsafeCasts;

public abstract class Hilt_UserFavoriteFragment<T extends mvp.BasePresenter<V>,
    V extends mvp.BaseView> extends BaseNavFragment<T, V> implements hilt.ComponentHolder {
      /**
       * Built once from super.getContext() by ensureComponentContext. getContext returns this
       * wrapper instead of the plain context.
       */
      private ContextWrapper componentContext;

      /**
       * volatile so the unlocked first read in getComponentManager sees a fully published manager.
       */
      private volatile FragmentComponentManager componentManager;

      private final Object componentLock = new Object();

      /**
       * Both onAttach overloads call inject, and this flag limits injection to the first call.
       */
      private boolean injected = false;

      private void ensureComponentContext() {
        if (componentContext == null) {
          componentContext = FragmentComponentManager.b(super.getContext(), this);
        }
      }

      @Override
      public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
      }

      public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the recheck under componentLock ensures concurrent first calls
        // create only one manager.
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

      protected void inject() {
        if (!injected) {
          // Set before the injector call, so inject does not run the injector again even if that
          // call throws.
          injected = true;
          ((UserFavoriteFragmentInjector) generatedComponent()).injectUserFavoriteFragment(UnsafeCasts.unsafeCast(this));
        }
      }

      @Override
      public Context getContext() {
        // Before attach, both contexts are null, so this returns null rather than building a
        // wrapper from nothing.
        if (super.getContext() == null && componentContext == null) {
          return null;
        }
        ensureComponentContext();
        return componentContext;
      }

      @Override
      public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return viewmodel.ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }

      @Override
      public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
      }

      @Override
      public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(FragmentComponentManager.c(super.onGetLayoutInflater(savedInstanceState), this));
      }

      @Override
      public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // The check passes when no wrapper exists yet, or when FragmentComponentManager.d of the
        // wrapper is this same activity. Otherwise it fails with the message below.
        Checks.checkState(
            wrapper == null || FragmentComponentManager.d(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        ensureComponentContext();
        inject();
      }
    }
