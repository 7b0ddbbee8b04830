/*
 * Carries out navigation for one fragment, held weakly so that each method does nothing once the
 * fragment is gone. Activity targets start through the fragment, for a result when a request code
 * is set. Other targets are built by reflection and replace the fragment in its parent's
 * container, on the back stack. Dialogs go to the child fragment manager, and finishing passes a
 * result code to the activity.
 */
package com.ixdenex.android.app.domain.common.navigation;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.common.args.RequestArgs;

/**
 * The Navigator of an older screen (fragment): fragments open in the screen's own container, on
 * the back stack; activities are started (for a result when the args carry a request code).
 */
public class FragmentNavigator implements Navigator {

    private final WeakReference<Fragment> screen;

    public FragmentNavigator(Fragment screen) {
        this.screen = new WeakReference<>(screen);
    }

    private FragmentActivity activity() {
        Fragment fragment = screen.get();
        return fragment != null ? fragment.getActivity() : null;
    }

    @Override
    public void registerHandler(Class<?> where, RequestArgs args) {
        // Extras are copied through Builder.put, so null values are dropped and types a Bundle
        // can't hold throw. Null args open the target with no extras and no request code.
        NavigationArgs.Builder builder = new NavigationArgs.Builder();
        if (args != null) {
            for (Map.Entry<String, Object> e : args.getExtras().entrySet()) {
                builder.put(e.getKey(), e.getValue());
            }
            builder.requestCode(args.getRequestId());
        }
        navigateTo(where, builder.build());
    }

    @Override
    public void navigateTo(Class<?> target, NavigationArgs args) {
        Fragment fragment = screen.get();
        FragmentActivity activity = activity();
        if (fragment == null || activity == null) return;
        NavigationArgs navArgs = args != null ? args : new NavigationArgs.Builder().build();
        if (Activity.class.isAssignableFrom(target)) {
            Intent intent = new Intent(activity, target).putExtras(navArgs.getExtras());
            // NONE is 32767; any other code, such as 5, comes back to this fragment's
            // onActivityResult with that code.
            if (navArgs.getRequestCode() != NavigationArgs.NONE) {
                fragment.startActivityForResult(intent, navArgs.getRequestCode());
            } else {
                fragment.startActivity(intent);
            }
            return;
        }
        // The target needs a no-argument constructor that can be called; otherwise instantiate
        // throws IllegalArgumentException.
        Fragment next = instantiate(target);
        next.setArguments(navArgs.getExtras());
        FragmentManager manager = fragment.getParentFragmentManager();
        // The replace uses this fragment's container id. The back-stack entry lets navigateBack
        // return to this screen.
        manager.beginTransaction()
                .replace(fragment.getId(), next)
                .addToBackStack(target.getName())
                .commit();
    }

    @Override
    public void showDialog(Class<?> dialog, NavigationArgs args) {
        Fragment fragment = screen.get();
        // The child fragment manager is used only while the fragment is added.
        if (fragment == null || !fragment.isAdded()) return;
        DialogFragment shown = (DialogFragment) instantiate(dialog);
        if (args != null) {
            shown.setArguments(args.getExtras());
        }
        shown.show(fragment.getChildFragmentManager(), dialog.getName());
    }

    @Override
    public void navigateBack() {
        Fragment fragment = screen.get();
        FragmentActivity activity = activity();
        if (fragment == null || activity == null) return;
        FragmentManager manager = fragment.getParentFragmentManager();
        // Only the parent manager's back stack counts; when it is empty, back finishes the
        // activity.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }

    @Override
    public void finishWithResult(NavigationArgs args) {
        FragmentActivity activity = activity();
        if (activity == null) return;
        // A result is set only for a code other than NONE. The activity finishes either way, so
        // null args simply close it.
        if (args != null && args.getResultCode() != NavigationArgs.NONE) {
            activity.setResult(args.getResultCode(), new Intent().putExtras(args.getExtras()));
        }
        activity.finish();
    }

    private static Fragment instantiate(Class<?> type) {
        try {
            return (Fragment) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Can't open " + type, e);
        }
    }
}
