package com.ixdenex.android.platform.ui.nav.router;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixdenex.android.platform.navigation.core.common.NavArgs;
import com.ixdenex.android.platform.navigation.core.common.Navigator;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import app.common.args.RequestArgs;

/**
 * Navigation of a sectioned screen (NavigationHost): each section has its container with a root
 * fragment; fragments opened in a section go on top of it (the one below is hidden), activities
 * are started. Switching sections asks the host to show the section.
 */
public class Router implements Navigator {

    /** Told what the router shows and hides. */
    public interface Listener {
        void onFragmentAdded(Fragment fragment);

        void onSectionShown(int sectionNumber);

        void onFragmentRemoved(Fragment fragment);

        void onSectionHidden(int sectionNumber);

        void onFragmentHidden(Fragment fragment);
    }

    private final FragmentActivity activity;
    private final NavigationHost host;
    private final List<Deque<Fragment>> stacks = new ArrayList<>();
    private Listener listener;
    private boolean animated = true;
    private int currentSection = -1;

    public Router(FragmentActivity activity, NavigationHost host) {
        this.activity = activity;
        this.host = host;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Deque<Fragment> stack(int section) {
        while (stacks.size() <= section) {
            stacks.add(new ArrayDeque<>());
        }
        return stacks.get(section);
    }

    private int section() {
        if (currentSection < 0) {
            int shown = host.getCurrentSection();
            currentSection = shown >= 0 ? shown : host.getDefaultSection();
        }
        return currentSection;
    }

    private FragmentManager fragments() {
        return activity.getSupportFragmentManager();
    }

    /** Shows the given section; the one shown before is hidden. */
    public void switchSection(int section) {
        int previous = currentSection;
        currentSection = section;
        if (previous >= 0 && previous != section && listener != null) {
            listener.onSectionHidden(previous);
        }
        host.onSectionSelected(section);
        if (listener != null) {
            listener.onSectionShown(section);
        }
    }

    @Override
    public void registerHandler(Class<?> screen, RequestArgs args) {
        navigateTo(screen, NavArgs.from(args));
    }

    /**
     * Opens an activity, or a fragment on top of the current section (the fragment below is
     * hidden).
     */
    @Override
    public void navigateTo(Class<?> screen, NavArgs args) {
        NavArgs navArgs = args != null ? args : new NavArgs();
        if (Activity.class.isAssignableFrom(screen)) {
            Intent intent = new Intent(activity, screen);
            intent.putExtras(navArgs.toBundle());
            activity.startActivity(intent);
            return;
        }
        Fragment fragment;
        try {
            fragment = (Fragment) screen.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Can't open " + screen, e);
        }
        fragment.setArguments(navArgs.toBundle());

        int section = section();
        int containerId = host.getSectionContainerId(section);
        Fragment below = fragments().findFragmentById(containerId);
        FragmentTransaction transaction = fragments().beginTransaction();
        if (animated) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        if (below != null) {
            transaction.hide(below);
        }
        transaction.add(containerId, fragment).commitAllowingStateLoss();
        stack(section).push(fragment);
        if (listener != null) {
            if (below != null) listener.onFragmentHidden(below);
            listener.onFragmentAdded(fragment);
        }
    }

    /** Removes what was opened on top of the section's root and shows the root. */
    public void popToRoot(int section) {
        Deque<Fragment> stack = stack(section);
        if (stack.isEmpty()) return;
        FragmentTransaction transaction = fragments().beginTransaction();
        List<Fragment> removed = new ArrayList<>(stack);
        for (Fragment fragment : removed) {
            transaction.remove(fragment);
        }
        stack.clear();
        transaction.commitNowAllowingStateLoss();
        Fragment root = fragments().findFragmentById(host.getSectionContainerId(section));
        if (root != null && root.isHidden()) {
            fragments().beginTransaction().show(root).commitNowAllowingStateLoss();
        }
        if (listener != null) {
            for (Fragment fragment : removed) {
                listener.onFragmentRemoved(fragment);
            }
        }
    }

    /**
     * Brings the section back to its root; returns how many screens it showed before (its root
     * counted).
     */
    public int resetSection(int section) {
        int count = stack(section).size() + 1;
        popToRoot(section);
        return count;
    }

    /** Brings every section back to its root. */
    public void clearHistory() {
        for (int section = 0; section < stacks.size(); section++) {
            popToRoot(section);
        }
    }
}
