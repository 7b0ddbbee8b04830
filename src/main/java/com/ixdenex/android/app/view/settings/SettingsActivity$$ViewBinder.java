/*
 * Wires the settings screen's views and click handlers into a SettingsActivity. bind looks up each
 * view by id in the source and stores it in the matching public field of the target, casting it to
 * TextView where the field is a label. Where the view is clickable, bind also attaches a listener
 * that forwards the click to the target's handler method. unbind is the counterpart that drops the
 * stored references. bind has to run after the layout holding these ids is set on the source, and
 * the fields are only usable between the two calls.
 */
package com.ixdenex.android.app.view.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdenex.android.R;

/**
 * Reads and writes the target's fields and calls its click methods directly, so those members must
 * stay visible to this class, and renaming one in SettingsActivity means renaming it here too.
 */
public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every view that gets a click listener. The listeners reach the activity
        // through the final target parameter, not through this variable, so reassigning it does
        // not affect earlier listeners.
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the
        // description string names the field so the failure points at it. castView then converts
        // the found View to the field's TextView type.
        target.labelDevBuild = finder.castView((View) finder.findRequiredView(source, R.id.label_dev_build, "field 'labelDevBuild'"), R.id.label_dev_build, "field 'labelDevBuild'");
        target.labelUsername = finder.castView((View) finder.findRequiredView(source, R.id.value_username, "field 'labelUsername'"), R.id.value_username, "field 'labelUsername'");
        target.labelDisplayName = finder.castView((View) finder.findRequiredView(source, R.id.value_display_name, "field 'labelDisplayName'"), R.id.value_display_name, "field 'labelDisplayName'");
        target.labelAbout = finder.castView((View) finder.findRequiredView(source, R.id.value_about_me, "field 'labelAbout'"), R.id.value_about_me, "field 'labelAbout'");
        target.labelEmail = finder.castView((View) finder.findRequiredView(source, R.id.value_email, "field 'labelEmail'"), R.id.value_email, "field 'labelEmail'");
        target.labelPassword = finder.castView((View) finder.findRequiredView(source, R.id.value_password, "field 'labelPassword'"), R.id.value_password, "field 'labelPassword'");
        // For views that are both stored and clickable, the description names the field and the
        // method together, so a missing id reports both bindings that depend on it.
        view = finder.findRequiredView(source, R.id.setting_item_display_name, "field 'panelDisplayName' and method 'onDisplayNameClicked'");
        target.panelDisplayName = view;
        // The debouncing listener ignores rapid repeat clicks, which keeps a quick double tap from
        // running a handler such as opening a screen or dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDisplayNameClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_about, "field 'panelAbout' and method 'onAboutMeClicked'");
        target.panelAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAboutMeClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_email, "field 'panelEmail' and method 'onEmailClicked'");
        target.panelEmail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmailClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_invite, "field 'panelInviteFriends' and method 'onInviteFriendClicked'");
        target.panelInviteFriends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInviteFriendClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_feedback, "field 'panelSendFeeback' and method 'onSendFeedbackClicked'");
        target.panelSendFeeback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendFeedbackClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_metadata, "field 'panelMetadata' and method 'onMetadataClicked'");
        target.panelMetadata = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMetadataClicked();
            }
        });
        // These three panels are stored without a listener; the activity only toggles their
        // visibility together as the signed-in section.
        target.panelProfile = finder.findRequiredView(source, R.id.panel_profile, "field 'panelProfile'");
        target.panelPrivacy = finder.findRequiredView(source, R.id.panel_privacy, "field 'panelPrivacy'");
        target.panelSignOut = finder.findRequiredView(source, R.id.panel_sign_out, "field 'panelSignOut'");
        // The diagnostic labels are cast to TextView like the profile labels, because the activity
        // writes their text directly.
        target.labelDeviceId = finder.castView((View) finder.findRequiredView(source, R.id.label_device_id, "field 'labelDeviceId'"), R.id.label_device_id, "field 'labelDeviceId'");
        target.labelAdId = finder.castView((View) finder.findRequiredView(source, R.id.label_ad_id, "field 'labelAdId'"), R.id.label_ad_id, "field 'labelAdId'");
        target.labelAuthToken = finder.castView((View) finder.findRequiredView(source, R.id.label_auth_token, "field 'labelAuthToken'"), R.id.label_auth_token, "field 'labelAuthToken'");
        // From here on the views only carry click handlers and no field keeps them, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_username, "method 'onUsernameClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUsernameClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_password, "method 'onPasswordClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPasswordClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_accounts, "method 'onLinkedAccountsClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLinkedAccountsClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_follow_us, "method 'onFollowUsClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFollowUsClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_faq, "method 'onFAQClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFAQClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_terms, "method 'onTermsOfUseClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsOfUseClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_item_cache, "method 'onClearCacheClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearCacheClicked();
            }
        });
        // The sign-out row only opens a confirmation here; the actual sign-out call happens in the
        // activity's dialog handler.
        view = finder.findRequiredView(source, R.id.setting_item_signout, "method 'onSignOutClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignOutClicked();
            }
        });
    }

    /**
     * Nulls each of the eighteen fields that bind assigned. The click listeners that bind attached
     * stay on the views and still hold the target.
     */
    @Override
    public void unbind(T target) {
        target.labelDevBuild = null;
        target.labelUsername = null;
        target.labelDisplayName = null;
        target.labelAbout = null;
        target.labelEmail = null;
        target.labelPassword = null;
        target.panelDisplayName = null;
        target.panelAbout = null;
        target.panelEmail = null;
        target.panelInviteFriends = null;
        target.panelSendFeeback = null;
        target.panelMetadata = null;
        target.panelProfile = null;
        target.panelPrivacy = null;
        target.panelSignOut = null;
        target.labelDeviceId = null;
        target.labelAdId = null;
        target.labelAuthToken = null;
    }
}
