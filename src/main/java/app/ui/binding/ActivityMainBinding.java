/*
 * Gives typed, final references to the views of R.layout.activity_main. Either inflate overload
 * inflates the layout and passes the root to bind, which looks up each required child by id and
 * builds the binding. bind can also be called on a view inflated elsewhere. If any lookup finds
 * nothing, the result is a NullPointerException naming that id, never a binding with null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.ForegroundNotificationBanner;
import com.ixdenex.android.app.ui.common.widgets.share.UploadNotificationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * Same instance as root, because bind casts rootView once and passes it for both parameters.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final FragmentContainerView navHostFragment;

    @NonNull
    public final ForegroundNotificationBanner notificationBanner;

    @NonNull
    public final UploadNotificationView uploadNotificationBanner;

    private ActivityMainBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout mainLayout,
            @NonNull FragmentContainerView navHostFragment,
            @NonNull ForegroundNotificationBanner notificationBanner,
            @NonNull UploadNotificationView uploadNotificationBanner) {
        this.root = root;
        this.mainLayout = mainLayout;
        this.navHostFragment = navHostFragment;
        this.notificationBanner = notificationBanner;
        this.uploadNotificationBanner = uploadNotificationBanner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the returned root has no parent and no layout
        // params taken from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater size the root from parent's layout
        // params without adding it. attachToParent true needs a non-null parent, since addView is
        // then called on it.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException, not the missing-id exception.
            ConstraintLayout mainLayout = (ConstraintLayout) rootView;

            id = R.id.main_nav_host_fragment;
            FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) {
                break missingId;
            }

            id = R.id.notification_banner;
            ForegroundNotificationBanner notificationBanner = ViewBindings.findChildViewById(rootView, id);
            if (notificationBanner == null) {
                break missingId;
            }

            id = R.id.upload_notification_banner;
            UploadNotificationView uploadNotificationBanner = ViewBindings.findChildViewById(rootView, id);
            if (uploadNotificationBanner == null) {
                break missingId;
            }

            return new ActivityMainBinding((ConstraintLayout) rootView, mainLayout, navHostFragment,
                    notificationBanner, uploadNotificationBanner);
        }
        // Reached only by a break, with id still holding the lookup that failed. For example, if
        // notification_banner is absent, id is R.id.notification_banner and
        // upload_notification_banner is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
