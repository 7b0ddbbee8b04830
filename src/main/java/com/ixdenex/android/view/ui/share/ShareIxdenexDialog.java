/*
 * A full-screen dialog that shares a saved video file to a chosen app, email, SMS, the system
 * chooser, or Snapchat through a second instruction dialog. show() creates it and stores the path
 * both in a field and in the arguments bundle. onCreateView reads the path back from the arguments
 * when the field is empty, then binds the button clicks. App share buttons build one ACTION_SEND
 * intent, pin it to a package, start it, and log an analytics event. Done and close report to
 * ShareCallback.onDone, and back only dismisses.
 */
package com.ixdenex.android.view.ui.share;

import android.app.Activity;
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
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.session.UserSession;
import com.ixdenex.android.app.util.ShareIntentHelper;

import java.io.File;

public class ShareIxdenexDialog extends DialogFragment {

    /**
     * The callback is stored only in this field, not in the arguments, so a recreated dialog has
     * none; done and close then do nothing.
     */
    ShareCallback callback;
    private String videoPath;

    /**
     * Sends a "Share Video" event whose Type is the platform label, for example "Twitter".
     */
    private void trackShareEvent(String socialPlatform) {
        Analytics.getInstance().event("Share Video")
                    .put("Type", socialPlatform).send();
    }

    /**
     * The path goes into the field for the first onCreateView, and into the arguments under
     * "video_path" so a recreated dialog can restore it.
     */
    public static void show(FragmentManager fragmentManager, String videoPath, ShareCallback callback) {
        ShareIxdenexDialog dialog = new ShareIxdenexDialog();
        dialog.setCallback(callback);
        dialog.setVideoPath(videoPath);
        Bundle args = new Bundle();
        args.putString("video_path", videoPath);
        dialog.setArguments(args);
        dialog.show(fragmentManager, ShareIxdenexDialog.class.getName());
    }

    private Intent createShareIntent() {
        //SETUP SHARING INTENT
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        // The stream extra is attached only when the path is set, getContext() is non-null and not a
        // finishing Activity, and the file exists. Otherwise the intent goes out carrying only the
        // type.
        if (videoPath != null && getContext() != null && !(getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) && new File(videoPath).exists()) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "com.ixdenex.android.provider", new File(videoPath)));
            // The read-grant flag lets the receiving app open the content URI from FileProvider.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return shareIntent;
    }

    /**
     * The event is sent before the intent starts, so it is logged even when the app is missing.
     * setPackage limits the send to that one app, and if it is not installed startShareIntent
     * shows a toast.
     */
    private void shareToApp(String label, String packageName) {
        trackShareEvent(label);
        Intent intent = createShareIntent();
        String packageId = packageName;
        intent.setPackage(packageId);

        startShareIntent(label, intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clear the currently tracked screen
        Analytics.getInstance().screen(null).send();
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to match its parent in both directions every time it starts.
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setOnKeyListener(new ShareKeyListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_share_ixdenex, null, false);
        // The field is filled only when show() did not set it, which happens when the fragment is
        // recreated from its arguments.
        if (videoPath == null && getArguments() != null) {
            videoPath = getArguments().getString("video_path");
        }
        // requestFeature must run before the window's content is set, so it is done here, before
        // the inflated view is returned.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ixdenex_bg_color_light)));

        ButterKnife.bind(this, root);

        requireDialog().setCanceledOnTouchOutside(false);
        requireDialog().setOnCancelListener(new ShareCancelListener(this));

        Analytics.getInstance().screen("Share Screen").send();
        Analytics.getInstance(Analytics.PROVIDER_LEANPLUM).event("Open Share Video Page").send();

        (root.findViewById(R.id.share_back_btn)).setVisibility(UserSession.shouldHideBackButton() ? View.GONE : View.VISIBLE);
        return root;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the intent from the hosting activity. When no app handles it, a toast shows the
     * label, for example "Instagram", in the not-installed message.
     */
    public void startShareIntent(String label, Intent intent) {
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), getString(R.string.label_not_installed, label), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.share_back_btn)
    public void backToCreateScreen() {
        dismiss();
    }

    @OnClick(R.id.share_close_btn)
    public void backToProjectScreen() {
        if (callback != null) {
            callback.onDone();
        }
    }

    @OnClick(R.id.action_done)
    public void doneSharing() {
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @OnClick(R.id.action_share_more)
    public void openMoreShareOption() {
        // This intent has no package set, so the chooser lists every app that accepts the video
        // type.
        Intent sendIntent = createShareIntent();
        startActivity(Intent.createChooser(sendIntent, getString(R.string.label_share_to)));
    }

    @OnClick(R.id.action_share_mail)
    public void shareToEmail() {
        // When the file does not exist the tap does nothing, and no event is tracked. Here the
        // event is sent after the helper call, not before as in shareToApp.
        File videoFile = new File(videoPath);
        if (videoFile.exists()) {
            // Passes a file-scheme Uri from Uri.fromFile, not the FileProvider content URI that
            // createShareIntent builds.
            ShareIntentHelper.shareViaEmail(getActivity(), "", null, null, Uri.fromFile(videoFile));
            trackShareEvent("Email");
        }
    }

    @OnClick(R.id.action_share_facebook)
    public void shareToFacebook() {
        shareToApp("Facebook", "com.facebook.katana");
    }

    @OnClick(R.id.action_share_instagram)
    public void shareToInstagram() {
        shareToApp("Instagram", "com.instagram.android");
    }

    @OnClick(R.id.action_share_messenger)
    public void shareToMessenger() {
        shareToApp("Facebook Messenger", "com.facebook.orca");
    }

    @OnClick(R.id.action_share_sms)
    public void shareToSMS() {
        File videoFile = new File(videoPath);
        if (videoFile.exists()) {
            ShareIntentHelper.shareViaSms(getActivity(), "", null, Uri.fromFile(videoFile), "video/mp4");
            trackShareEvent("SMS");
        }
    }

    @OnClick(R.id.action_share_snap_chat)
    public void shareToSnapChat() {
        // The Snapchat event is logged when the instruction dialog opens, before Snapchat is
        // launched or even found to be installed.
        trackShareEvent("Snapchat");
        SnapVideoDialog.show(getParentFragmentManager());
    }

    @OnClick(R.id.action_share_twitter)
    public void shareToTwitter() {
        shareToApp("Twitter", "com.twitter.android");
    }

    @OnClick(R.id.action_share_whatsapp)
    public void shareToWhatsApp() {
        shareToApp("WhatsApp Messenger", "com.whatsapp");
    }

    /**
     * Subclasses decide what onDone does. The payload given to the constructor is returned
     * unchanged by getPayload.
     */
    public static abstract class ShareCallback {
        private Object payload;
        protected ShareCallback(Object payload) {
            this.payload = payload;
        }
        public abstract void onDone();
        public Object getPayload() {
            return payload;
        }
    }
}
