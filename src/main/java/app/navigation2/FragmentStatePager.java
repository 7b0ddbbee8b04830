/*
 * Adapts a ViewPager to fragment pages. Each position gets an empty FrameLayout whose id comes
 * from getPageViewId, and the fragment from getItem is placed into it. instantiateItem and
 * destroyItem queue adds and removes on one shared FragmentTransaction, created when first needed,
 * which finishUpdate commits and executes at once. The pager tracks the FrameLayout itself as the
 * page object, and fragments are found again by that view id, so ids must be unique among live
 * pages. setPrimaryItem moves menu visibility and the user-visible hint to the current page's
 * fragment.
 */
package app.navigation2;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentStatePager extends PagerAdapter {
    /**
     * The fragment last made primary; its menu and visible hint are switched off when another page
     * becomes primary.
     */
    private Fragment currentPrimaryItem;
    private final FragmentManager fragmentManager;
    /**
     * The pending transaction shared by instantiateItem and destroyItem until finishUpdate commits
     * it; null when nothing is queued.
     */
    private FragmentTransaction transaction;

    public FragmentStatePager(FragmentManager fragmentManager) {
        this.transaction = null;
        this.currentPrimaryItem = null;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is detached here, and its fragment is removed in the pending transaction.
        container.removeView(((View)object));
        // The page's fragment is found by the frame's id; when none is found nothing is removed
        // and no transaction is started.
        Fragment fragment = this.fragmentManager.findFragmentById(((View)object).getId());
        if(fragment != null) {
            if(this.transaction == null) {
                this.transaction = this.fragmentManager.beginTransaction();
            }
            this.transaction.remove(fragment);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        FragmentTransaction pendingTransaction = this.transaction;
        if(pendingTransaction != null) {
            // commitAllowingStateLoss allows the commit even after the host's state was saved, and
            // executePendingTransactions applies it right away, so fragments are in their frames
            // when the update ends.
            pendingTransaction.commitAllowingStateLoss();
            // Cleared before executing, so later page changes start a fresh transaction.
            this.transaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    public abstract Fragment getItem(int position);

    public abstract int getPageViewId(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The frame carries the page id so the fragment manager can place the fragment into it and
        // find it again later.
        frameLayout.setId(this.getPageViewId(position));
        if(this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        Fragment fragment = this.getItem(position);
        this.transaction.add(frameLayout.getId(), fragment);
        this.onItemInstantiated(frameLayout.getId(), fragment);
        // New pages start hidden from menus and marked not visible; setPrimaryItem turns both on
        // for the current page only.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        // The frame is added to the container before finishUpdate commits, so the fragment manager
        // can find it by id.
        container.addView(frameLayout);
        return frameLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the frame itself, so an identity check matches a page to its
        // view.
        return view == object;
    }

    // Called with the container id and fragment of each new page; does nothing by default.
    public void onItemInstantiated(int containerId, Fragment fragment) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // If no fragment is found for the frame, fragment is null: the previous primary is still
        // switched off and currentPrimaryItem becomes null.
        Fragment fragment = this.fragmentManager.findFragmentById(((View)object).getId());
        Fragment previous = this.currentPrimaryItem;
        if(fragment != previous) {
            if(previous != null) {
                previous.setMenuVisibility(false);
                this.currentPrimaryItem.setUserVisibleHint(false);
            }
            if(fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentPrimaryItem = fragment;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }
}
