/*
 * Wraps an already inflated sensitive-content view whose root is a ConstraintLayout. It exposes
 * two buttons, two image views and two text views as final fields. Only bind is provided, so the
 * caller inflates the layout and passes its root. bind looks up each child by id in a fixed order
 * and builds the binding only if all six are found. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SensitiveContentBinding implements ViewBinding {

    /**
     * This is the rootView given to bind, cast to ConstraintLayout, and getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button btnShowContent;

    @NonNull
    public final Button btnSkipContent;

    @NonNull
    public final ImageView ivBackgroundBlur;

    @NonNull
    public final AppCompatImageView ivSensitive;

    @NonNull
    public final TextView tvSensitiveContentDesc;

    @NonNull
    public final TextView tvSensitiveContentTitle;

    /**
     * Private, so bind is the sole constructor path. btnShowContent and btnSkipContent share a
     * type, as do the two TextViews, so swapping them in the call would compile yet bind the wrong
     * views.
     */
    private SensitiveContentBinding(@NonNull ConstraintLayout root, @NonNull Button btnShowContent,
            @NonNull Button btnSkipContent, @NonNull ImageView ivBackgroundBlur,
            @NonNull AppCompatImageView ivSensitive, @NonNull TextView tvSensitiveContentDesc,
            @NonNull TextView tvSensitiveContentTitle) {
        this.root = root;
        this.btnShowContent = btnShowContent;
        this.btnSkipContent = btnSkipContent;
        this.ivBackgroundBlur = ivBackgroundBlur;
        this.ivSensitive = ivSensitive;
        this.tvSensitiveContentDesc = tvSensitiveContentDesc;
        this.tvSensitiveContentTitle = tvSensitiveContentTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Precondition: rootView must be a ConstraintLayout containing all six ids. The return is
     * never null, and any failure surfaces as an exception.
     */
    @NonNull
    public static SensitiveContentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before each lookup so the exception after a break names the view
            // just missed.
            id = R.id.btn_show_content;
            Button btnShowContent = ViewBindings.findChildViewById(rootView, id);
            if (btnShowContent == null) {
                break missingId;
            }

            id = R.id.btn_skip_content;
            Button btnSkipContent = ViewBindings.findChildViewById(rootView, id);
            if (btnSkipContent == null) {
                break missingId;
            }

            id = R.id.iv_background_blur;
            // The result is cast on assignment, so a view with this id that is not an ImageView
            // throws ClassCastException here instead of the missing-id exception.
            ImageView ivBackgroundBlur = ViewBindings.findChildViewById(rootView, id);
            if (ivBackgroundBlur == null) {
                break missingId;
            }

            id = R.id.iv_sensitive;
            AppCompatImageView ivSensitive = ViewBindings.findChildViewById(rootView, id);
            if (ivSensitive == null) {
                break missingId;
            }

            id = R.id.tv_sensitive_content_desc;
            TextView tvSensitiveContentDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSensitiveContentDesc == null) {
                break missingId;
            }

            // Last lookup. If only this view is absent, the five views already found are discarded
            // and the exception names tv_sensitive_content_title.
            id = R.id.tv_sensitive_content_title;
            TextView tvSensitiveContentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSensitiveContentTitle == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a root of another type fails
            // here rather than during the lookups.
            return new SensitiveContentBinding((ConstraintLayout) rootView, btnShowContent,
                    btnSkipContent, ivBackgroundBlur, ivSensitive, tvSensitiveContentDesc,
                    tvSensitiveContentTitle);
        }
        // For example, with btn_skip_content absent, btn_show_content is found, id becomes
        // R.id.btn_skip_content, and the message carries that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
