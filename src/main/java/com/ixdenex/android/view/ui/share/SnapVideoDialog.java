/*
 * A dialog that shows a tutorial animation sized to the screen. OK launches Snapchat's launch
 * activity and back closes the dialog. ShareIxdenexDialog opens it from its Snapchat button.
 * onCreateView inflates and binds the layout, sizes the image from the screen size, and loads it
 * as a GIF with Glide.
 */
package com.ixdenex.android.view.ui.share;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixdenex.android.R;
import com.ixdenex.android.util.AudioSessionHelper;
import com.ixdenex.android.common.Size;

public class SnapVideoDialog extends DialogFragment {
    public static void show(FragmentManager fragmentManager) {
        SnapVideoDialog dialog = new SnapVideoDialog();
        dialog.show(fragmentManager, SnapVideoDialog.class.getName());
    }

    /**
     * Assigned by SnapVideoDialog_ViewBinding during ButterKnife.bind, so it is usable only after
     * the bind call in onCreateView.
     */
    @BindView(R.id.image_tutorial) ImageView onboardView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialog_snap_video, null, false);
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ixdenex_bg_color_light)));

        ButterKnife.bind(this, root);

        requireDialog().setCanceledOnTouchOutside(false);
        requireDialog().setOnCancelListener(new SnapVideoCancelListener(this));

        // The cast requires the image's parent to be a LinearLayout. Sizing for a 1080x1920 screen
        // gives a height of 1920/2 = 960 and a width of 1080 - 1080/8 = 945.
        LinearLayout.LayoutParams onboardParams = (LinearLayout.LayoutParams)onboardView.getLayoutParams();
        Size dimen = AudioSessionHelper.getScreenSize(getContext());
        onboardParams.height = dimen.height / 2;
        onboardParams.width = dimen.width - dimen.width / 8;
        onboardView.setLayoutParams(onboardParams);

        // The image load is skipped when getActivity() is null or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            com.bumptech.glide.RequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> glide = com.bumptech.glide.Glide.with(onboardView.getContext())
                    .asGif().load(Uri.parse("android.resource://" + getContext().getPackageName() + "/2131689475"));
            // DATA keeps the original data in the disk cache.
            glide.diskCacheStrategy(DiskCacheStrategy.DATA);
            // Glide ties the load to onboardView, so the GIF shows there once it is decoded.
            glide.into(onboardView);
        }
        return root;
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launch activity, for example
     * when it is not installed. In that case the same not-installed toast is shown as for
     * ActivityNotFoundException.
     */
    public void startIntentOrToast(String label, Intent intent) {
        if (intent == null) {
            Toast.makeText(getContext(), getString(R.string.label_not_installed, label), Toast.LENGTH_SHORT).show();
        } else {
            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), getString(R.string.label_not_installed, label), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.icon_action_back)
    public void doneWatching() {
        // dismissAllowingStateLoss does not throw when the fragment's state has already been
        // saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @OnClick(R.id.action_ok)
    public void startSnapchat() {
        Intent snapIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.snapchat.android");

        startIntentOrToast("Snapchat", snapIntent);
        // The dialog closes whether or not Snapchat started; on failure the toast appears first.
        dismissAllowingStateLoss();
    }
}
