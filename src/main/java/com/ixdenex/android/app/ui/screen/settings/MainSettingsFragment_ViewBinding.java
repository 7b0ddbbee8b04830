/*
 * Connects a MainSettingsFragment to its settings layout. The constructor looks up each view by
 * resource id and stores the section panels, value and label texts and icons in the fragment's
 * fields. It also gives every tappable row its own debounced listener that calls one fragment
 * handler. Rows that are both fields and click targets are stored twice, once in the fragment and
 * once in a private view field here. unbind nulls every fragment field, then detaches and drops
 * each of the nineteen listeners, and it throws if called again.
 */
package com.ixdenex.android.app.ui.screen.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class MainSettingsFragment_ViewBinding implements Unbinder {
	/**
	 * Set to null first in unbind, so a second unbind throws.
	 */
	private MainSettingsFragment target;

	/**
	 * Each View field here holds a clickable row or icon so unbind can remove its listener. Nine
	 * of them share their view with a fragment field; the ten from viewBack onward can be reached
	 * only through this binding.
	 */
	private View viewDeleteAccount;

	private View viewAbout;

	private View viewDisplayName;

	private View viewEmail;

	private View viewFacebook;

	private View viewInstagram;

	private View viewFeedback;

	private View viewShuffle;

	private View viewDebug;

	private View viewBack;

	private View viewUsername;

	private View viewPassword;

	private View viewSignOut;

	private View viewFollowUs;

	private View viewOnboarding;

	private View viewFaq;

	private View viewTerms;

	private View viewOsl;

	private View viewCache;

	public MainSettingsFragment_ViewBinding(final MainSettingsFragment target, View source) {
		this.target = target;

		View view;
		// Containers and the app bar are bound as plain Views. A missing id throws an
		// IllegalStateException that names the quoted field.
		target.actionBar = Utils.findRequiredView(source, R.id.appbar, "field 'actionBar'");
		target.panelProfile = Utils.findRequiredView(source, R.id.panel_profile, "field 'panelProfile'");
		target.panelLinkedAccounts = Utils.findRequiredView(source, R.id.panel_linked_account, "field 'panelLinkedAccounts'");
		target.panelSocial = Utils.findRequiredView(source, R.id.panel_social, "field 'panelSocial'");
		target.panelEditorSettings = Utils.findRequiredView(source, R.id.panel_project, "field 'panelEditorSettings'");
		target.panelHelp = Utils.findRequiredView(source, R.id.panel_help, "field 'panelHelp'");
		target.panelCache = Utils.findRequiredView(source, R.id.panel_cache, "field 'panelCache'");
		// A row that is both a fragment field and a click target takes one lookup. The result is
		// stored in the fragment and in the binding's own field before the listener is set.
		view = Utils.findRequiredView(source, R.id.setting_item_display_name, "field 'itemDisplayName' and method 'onDisplayNameClicked'");
		target.itemDisplayName = view;
		viewDisplayName = view;
		view.setOnClickListener(new DisplayNameClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_about, "field 'itemAbout' and method 'onAboutMeClicked'");
		target.itemAbout = view;
		viewAbout = view;
		view.setOnClickListener(new AboutClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_email, "field 'itemEmail' and method 'onEmailClicked'");
		target.itemEmail = view;
		viewEmail = view;
		view.setOnClickListener(new EmailClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_deleteaccount, "field 'itemDeleteAccount' and method 'onDeleteAccountClicked'");
		target.itemDeleteAccount = view;
		viewDeleteAccount = view;
		view.setOnClickListener(new DeleteAccountClickListener(target));
		// Typed lookups cast the found view, so a view of another class under the same id throws
		// here rather than at first use.
		target.valueUsername = Utils.findRequiredViewAsType(source, R.id.value_username, "field 'valueUsername'", TextView.class);
		target.valueDisplayName = Utils.findRequiredViewAsType(source, R.id.value_display_name, "field 'valueDisplayName'", TextView.class);
		target.valueAbout = Utils.findRequiredViewAsType(source, R.id.value_about_me, "field 'valueAbout'", TextView.class);
		target.valueEmail = Utils.findRequiredViewAsType(source, R.id.value_email, "field 'valueEmail'", TextView.class);
		target.valuePassword = Utils.findRequiredViewAsType(source, R.id.value_password, "field 'valuePassword'", TextView.class);
		target.labelEmail = Utils.findRequiredViewAsType(source, R.id.label_email, "field 'labelEmail'", TextView.class);
		target.labelPassword = Utils.findRequiredViewAsType(source, R.id.label_password, "field 'labelPassword'", TextView.class);
		target.iconNoEmail = Utils.findRequiredView(source, R.id.icon_no_email, "field 'iconNoEmail'");
		target.iconNoPassword = Utils.findRequiredView(source, R.id.icon_no_password, "field 'iconNoPassword'");
		// The two go icons are bound as ImageView, while the no-email and no-password icons stay
		// plain Views.
		target.iconGoEmail = Utils.findRequiredViewAsType(source, R.id.icon_go_email, "field 'iconGoEmail'", ImageView.class);
		target.iconGoPassword = Utils.findRequiredViewAsType(source, R.id.icon_go_password, "field 'iconGoPassword'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.setting_item_facebook, "field 'itemFacebook' and method 'onFacebookClicked'");
		target.itemFacebook = view;
		viewFacebook = view;
		view.setOnClickListener(new FacebookClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_instagram, "field 'itemInstagram' and method 'onInstagramClicked'");
		target.itemInstagram = view;
		viewInstagram = view;
		view.setOnClickListener(new InstagramClickListener(target));
		target.iconFacebook = Utils.findRequiredView(source, R.id.icon_item_facebook, "field 'iconFacebook'");
		target.iconInstagram = Utils.findRequiredView(source, R.id.icon_item_instagram, "field 'iconInstagram'");
		// The shuffle toggle is bound as a plain View, and its handler is toggleShuffle rather
		// than an onXClicked method.
		view = Utils.findRequiredView(source, R.id.toggle_shuffle, "field 'shuffleToggle' and method 'toggleShuffle'");
		target.shuffleToggle = view;
		viewShuffle = view;
		view.setOnClickListener(new ShuffleClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_feedback, "field 'itemSendFeeback' and method 'onSendFeedbackClicked'");
		target.itemSendFeeback = view;
		viewFeedback = view;
		view.setOnClickListener(new SendFeedbackClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_debug_screen, "field 'itemDebug' and method 'onDebugScreenClick'");
		target.itemDebug = view;
		viewDebug = view;
		view.setOnClickListener(new DebugClickListener(target));
		target.labelDevBuild = Utils.findRequiredViewAsType(source, R.id.label_dev_build, "field 'labelDevBuild'", TextView.class);
		// From here on the views carry only a click handler, so each description names the method
		// and each view is kept only in a binding field.
		view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
		viewBack = view;
		view.setOnClickListener(new BackClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_username, "method 'onUsernameClicked'");
		viewUsername = view;
		view.setOnClickListener(new UsernameClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_password, "method 'onPasswordClicked'");
		viewPassword = view;
		view.setOnClickListener(new PasswordClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_signout, "method 'onLogoutClicked'");
		viewSignOut = view;
		view.setOnClickListener(new SignOutClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_follow_us, "method 'onFollowUsClicked'");
		viewFollowUs = view;
		view.setOnClickListener(new FollowUsClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_onboarding, "method 'onOnboardingClicked'");
		viewOnboarding = view;
		view.setOnClickListener(new OnboardingClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_faq, "method 'onFAQClicked'");
		viewFaq = view;
		view.setOnClickListener(new FaqClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_terms, "method 'onTermsOfUseClicked'");
		viewTerms = view;
		view.setOnClickListener(new TermsClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_osl, "method 'onOSLClicked'");
		viewOsl = view;
		view.setOnClickListener(new OslClickListener(target));
		view = Utils.findRequiredView(source, R.id.setting_item_cache, "method 'onClearCacheClicked'");
		viewCache = view;
		view.setOnClickListener(new CacheClickListener(target));
	}

	@Override
	public void unbind() {
		MainSettingsFragment target = this.target;
		// The target is read into a local and the field is nulled before any clearing, so a
		// repeated unbind is caught by this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// All thirty fragment view fields are cleared before any listener is detached.
		target.actionBar = null;
		target.panelProfile = null;
		target.panelLinkedAccounts = null;
		target.panelSocial = null;
		target.panelEditorSettings = null;
		target.panelHelp = null;
		target.panelCache = null;
		target.itemDisplayName = null;
		target.itemAbout = null;
		target.itemEmail = null;
		target.itemDeleteAccount = null;
		target.valueUsername = null;
		target.valueDisplayName = null;
		target.valueAbout = null;
		target.valueEmail = null;
		target.valuePassword = null;
		target.labelEmail = null;
		target.labelPassword = null;
		target.iconNoEmail = null;
		target.iconNoPassword = null;
		target.iconGoEmail = null;
		target.iconGoPassword = null;
		target.itemFacebook = null;
		target.itemInstagram = null;
		target.iconFacebook = null;
		target.iconInstagram = null;
		target.shuffleToggle = null;
		target.itemSendFeeback = null;
		target.itemDebug = null;
		target.labelDevBuild = null;

		// Each stored view loses its listener, so a tap after unbind cannot reach a handler on a
		// fragment whose view fields are null; the reference is then dropped.
		viewDisplayName.setOnClickListener(null);
		viewDisplayName = null;
		viewAbout.setOnClickListener(null);
		viewAbout = null;
		viewEmail.setOnClickListener(null);
		viewEmail = null;
		viewDeleteAccount.setOnClickListener(null);
		viewDeleteAccount = null;
		viewFacebook.setOnClickListener(null);
		viewFacebook = null;
		viewInstagram.setOnClickListener(null);
		viewInstagram = null;
		viewShuffle.setOnClickListener(null);
		viewShuffle = null;
		viewFeedback.setOnClickListener(null);
		viewFeedback = null;
		viewDebug.setOnClickListener(null);
		viewDebug = null;
		viewBack.setOnClickListener(null);
		viewBack = null;
		viewUsername.setOnClickListener(null);
		viewUsername = null;
		viewPassword.setOnClickListener(null);
		viewPassword = null;
		viewSignOut.setOnClickListener(null);
		viewSignOut = null;
		viewFollowUs.setOnClickListener(null);
		viewFollowUs = null;
		viewOnboarding.setOnClickListener(null);
		viewOnboarding = null;
		viewFaq.setOnClickListener(null);
		viewFaq = null;
		viewTerms.setOnClickListener(null);
		viewTerms = null;
		viewOsl.setOnClickListener(null);
		viewOsl = null;
		viewCache.setOnClickListener(null);
		viewCache = null;
	}

	/**
	 * Attached to the display-name row, which is also itemDisplayName. Each debounced click calls
	 * onDisplayNameClicked on the fragment captured at binding time, and a tap that comes before
	 * the main thread re-enables clicks after the previous one is skipped.
	 */
	private class DisplayNameClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		DisplayNameClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onDisplayNameClicked();
		}
	}

	/**
	 * Forwards taps on the about row, which is also bound as itemAbout, to onAboutMeClicked.
	 */
	private class AboutClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		AboutClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onAboutMeClicked();
		}
	}

	/**
	 * Serves the email row, which is also the fragment's itemEmail, and forwards to
	 * onEmailClicked.
	 */
	private class EmailClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		EmailClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onEmailClicked();
		}
	}

	/**
	 * Forwards taps on the delete-account row, which is also bound to itemDeleteAccount, to
	 * onDeleteAccountClicked.
	 */
	private class DeleteAccountClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		DeleteAccountClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onDeleteAccountClicked();
		}
	}

	/**
	 * Forwards taps on the Facebook row, which is also itemFacebook, to onFacebookClicked. The
	 * separate iconFacebook gets no listener.
	 */
	private class FacebookClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		FacebookClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onFacebookClicked();
		}
	}

	/**
	 * Forwards taps on the Instagram row, which is also itemInstagram, to onInstagramClicked. The
	 * separate iconInstagram gets no listener.
	 */
	private class InstagramClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		InstagramClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onInstagramClicked();
		}
	}

	/**
	 * Forwards taps on shuffleToggle to toggleShuffle. The binding itself holds no toggle state.
	 */
	private class ShuffleClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		ShuffleClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.toggleShuffle();
		}
	}

	/**
	 * Forwards taps on the feedback row, bound as itemSendFeeback, to onSendFeedbackClicked.
	 */
	private class SendFeedbackClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		SendFeedbackClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onSendFeedbackClicked();
		}
	}

	/**
	 * Forwards taps on the debug-screen row, also bound as itemDebug, to onDebugScreenClick.
	 */
	private class DebugClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		DebugClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onDebugScreenClick();
		}
	}

	/**
	 * Serves the back icon, which is held only in viewBack, and calls onBackClicked.
	 */
	private class BackClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		BackClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onBackClicked();
		}
	}

	/**
	 * Serves the username row, held only in viewUsername, and calls onUsernameClicked. The
	 * displayed value is bound separately as valueUsername.
	 */
	private class UsernameClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		UsernameClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onUsernameClicked();
		}
	}

	/**
	 * Serves the password row, held only in viewPassword, and calls onPasswordClicked. Its value,
	 * label and icons are separate fields.
	 */
	private class PasswordClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		PasswordClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onPasswordClicked();
		}
	}

	/**
	 * Serves the sign-out row and calls onLogoutClicked; the handler name differs from the row's
	 * id.
	 */
	private class SignOutClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		SignOutClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onLogoutClicked();
		}
	}

	/**
	 * Serves the follow-us row, held only in viewFollowUs, and calls onFollowUsClicked.
	 */
	private class FollowUsClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		FollowUsClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onFollowUsClicked();
		}
	}

	/**
	 * Serves the onboarding row, held only in viewOnboarding, and calls onOnboardingClicked.
	 */
	private class OnboardingClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		OnboardingClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onOnboardingClicked();
		}
	}

	/**
	 * Serves the FAQ row, held only in viewFaq, and calls onFAQClicked.
	 */
	private class FaqClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		FaqClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onFAQClicked();
		}
	}

	/**
	 * Serves the terms row, held only in viewTerms, and calls onTermsOfUseClicked.
	 */
	private class TermsClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		TermsClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onTermsOfUseClicked();
		}
	}

	/**
	 * Serves the OSL row, held only in viewOsl, and calls onOSLClicked.
	 */
	private class OslClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		OslClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onOSLClicked();
		}
	}

	/**
	 * Serves the cache row, which is bound last in the constructor and detached last in unbind,
	 * and calls onClearCacheClicked.
	 */
	private class CacheClickListener extends DebouncingOnClickListener {
		private MainSettingsFragment target;

		CacheClickListener(MainSettingsFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onClearCacheClicked();
		}
	}
}
