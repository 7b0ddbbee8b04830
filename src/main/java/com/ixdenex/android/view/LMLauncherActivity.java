/*
 * Launcher that decides where the app opens. onCreate records any deep link. On the first launch
 * it then starts AppsFlyer, clears the first-launch flag and hands off to FirstLaunchTracker,
 * while later launches forward the intent's extras and data straight to LMTabActivity. initLaunch
 * fetches the advertising id when Google Play services are available, and otherwise calls
 * launchApp at once. launchApp stores the id, initializes Facebook, registers the device token and
 * social accounts, configures Leanplum and sends launch analytics, then routes to the tab screen
 * or the signup splash.
 */
package com.ixdenex.android.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumActivityHelper;
import com.leanplum.LeanplumPushService;
import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.app.model.api.PushApi;
import com.ixdenex.android.app.model.analytics.DeepLinkTracker;
import com.ixdenex.android.app.model.analytics.FirstLaunchTracker;
import com.ixdenex.android.app.ui.screen.main.LMTabActivity;
import com.ixdenex.android.app.ui.screen.social.SocialMainActivity;
import com.ixdenex.android.app.util.AppPreferences;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.util.AppSettings;
import com.ixdenex.android.data.platform.contacts.source.ContactRepository;
import com.ixdenex.android.data.platform.social.facebook.FacebookLoginProvider;
import com.ixdenex.android.data.platform.social.facebook.FacebookSdkInitializer;
import com.ixdenex.android.domain.entity.system.SystemInfo;
import com.ixdenex.android.interactor.social.RegisterSocialMedia;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.session.UserSession;
import com.ixdenex.android.social.SocialMediaCallback;
import com.ixdenex.android.social.SocialMediaRegistrar;

public class LMLauncherActivity extends FragmentActivity {

	private LeanplumActivityHelper leanplumHelper;

	/**
	 * Read only when no user is logged in and the intent has no extras: true sends launchApp to
	 * the signup splash instead of the main tab.
	 */
	public boolean signupRequired;

	private LeanplumActivityHelper getLeanplumHelper() {
		if (leanplumHelper == null) {
			leanplumHelper = new LeanplumActivityHelper(this);
		}
		return leanplumHelper;
	}

	private com.ixdenex.android.core.service.remote.device.AdvertisingIdRegistrar adRegistrar;
	/**
	 * Never assigned in this class. launchApp stores and sends whatever it holds, null included,
	 * and the routing falls back to it when no "adid" is stored.
	 */
	String advertisingId = null;
	/**
	 * Set just before any next screen starts. A later launchApp call still redoes the
	 * registrations and analytics above its check, but starts no screen.
	 */
	private boolean launched = false;

	/**
	 * Without Play services, launchApp runs at once with advertisingId as it stands; otherwise the
	 * fetcher gets a callback holding this activity and the fetcher itself.
	 */
	final void initLaunch() {
		if (this.isPlayServicesAvailable()) {
			com.ixdenex.android.app.model.analytics.AdvertisingIdFetcher googlePlayServices = new com.ixdenex.android.app.model.analytics.AdvertisingIdFetcher();
			googlePlayServices.initialize();
			googlePlayServices.fetch(this, new AdvertisingIdCallback(this, googlePlayServices));
		} else {
			launchApp();
		}
	}

	final void launchApp() {
		timber.log.Timber.d("Advertising ID: " + this.advertisingId);
		AppPreferences.getInstance().newEditor().putString("adid", this.advertisingId).apply();
		PushApi apiService = ApiClient.getInstance();
		// adRegistrar must be set here, before the routing below, which uses it in the extras
		// branch and in openMainTab.
		this.adRegistrar = com.ixdenex.android.data.api.repository.impl.device.DeviceRepositoryFactory.createAdvertisingIdRegistrar(apiService);
		com.ixdenex.android.core.service.remote.device.DeviceTokenRegistrar deviceRepository = com.ixdenex.android.data.api.repository.impl.device.DeviceRepositoryFactory.createDeviceTokenRegistrar(apiService);
		new FacebookSdkInitializer(
				LMLauncherActivity.this.getString(R.string.facebook_api_key),
				ContactRepository.getInstance(),
				new FacebookLoginProvider(
						"Facebook",
						LMLauncherActivity.this,
						CallbackManager.Factory.create(),
						LoginManager.getInstance(),
						com.ixdenex.android.data.platform.PlatformDefaults.DEFAULT)
		).initialize();
		// The token can be null before Firebase has issued one; in that case no device
		// registration happens on this launch.
		String deviceToken = FirebaseInstanceId.getInstance().getToken();
		if (deviceToken != null) {
			// Device registration is done only for logged-in users.
			if (UserSession.isLoggedIn()) {
				deviceRepository.register(deviceToken, this.advertisingId, new DeviceTokenCallback(this));
			}
			SystemInfo systemInformation = new SystemInfo();
			systemInformation.setAdvertisingId(this.advertisingId);
			systemInformation.setDeviceToken(deviceToken);
			systemInformation.setPushEnabled(true);
			systemInformation.setPlatform("android");
		}
		SocialMediaRegistrar socialMediaRegistrar = new SocialMediaRegistrar(this);
		new RegisterSocialMedia(socialMediaRegistrar, socialMediaRegistrar.getAccountProvider(), new SocialMediaCallback()).execute();
		Leanplum.setNetworkTimeout(5, 15);
		// Leanplum messages are held back while this launcher is shown.
		LeanplumActivityHelper.deferMessagesForActivities(LMLauncherActivity.class);
		LeanplumPushService.setCustomizer(new PushNotificationCustomizer(this));
		Intent intent = this.getIntent();
		if (intent != null) {
			Uri data = intent.getData();
			if (data != null) {
				timber.log.Timber.d("Data: " + data);
			}
		}
		IxdenexUser usr = UserSession.getUser();
		String token = AppPreferences.getInstance().getPreferences().getString("user_token", null);
		AnalyticsEvent appStarted = Analytics.getInstance().event()
			.put("Amplitude ID", com.amplitude.api.Amplitude.getInstance().getDeviceId());
		// "Logged In" comes from a non-empty stored user_token, not from UserSession.
		appStarted.put("Logged In", !com.ixdenex.android.app.data.util.StringChecks.Checker.isNullOrEmpty(token));
		appStarted.put("Current App Store Version", AppSettings.getInstance().version);
		appStarted.send();

		if (usr != null) {
			AnalyticsEvent userInfo = Analytics.getInstance().event()
				.put("Username", usr.getUsername());
			userInfo.put("Email", usr.getEmail());
			userInfo.send();
		}
		if (!this.launched) {
			if (intent != null) {
				Bundle extras = intent.getExtras();
				// Any extras, such as a notification's payload, open LMTabActivity with those
				// extras and the intent data, regardless of login or signupRequired. A "source"
				// key also selects tab 2, and the return skips the routing below.
				if (extras != null) {
					if (UserSession.isLoggedIn()) {
						// The stored "adid" wins; the field is used only when none is stored.
						String adID = AppPreferences.getInstance().getPreferences().getString("adid", advertisingId);
						this.adRegistrar.register(adID, new ExtrasAdIdCallback(this));
					}
					Intent feedIntent = new Intent(LMLauncherActivity.this, LMTabActivity.class);
					if (extras.containsKey("source")) {
						feedIntent.putExtra("tab", 2);
					}
					feedIntent.putExtras(extras);
					feedIntent.setData(intent.getData());
					this.launched = true;
					startActivity(feedIntent);
					overridePendingTransition(0, 0);
					return;
				}
			}
			// A logged-in user goes to the main tab with ad-id registration. A logged-out user
			// goes to the signup splash when signupRequired is true, and otherwise to the main tab
			// without registration.
			if (UserSession.isLoggedIn()) {
				this.openMainTab(true);
			} else if (this.signupRequired) {
				this.openSignupSplash();
			} else {
				this.openMainTab(false);
			}
		}
	}

	private boolean isPlayServicesAvailable() {
		// A result code of 0 means the services are available
		return Integer.valueOf(com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)).intValue() == 0;
	}

	private void openSignupSplash() {
		// Marked as launched before the screen starts, as openMainTab does.
		this.launched = true;
		Analytics.getInstance().screen("Signup Splash View").send();

		Intent registerIntent = new Intent(LMLauncherActivity.this, SocialMainActivity.class);
		// Tags the signup screen with this class's simple name as its source.
		registerIntent.putExtra("source", LMLauncherActivity.class.getSimpleName());
		startActivity(registerIntent);
		this.overridePendingTransition(0, 0);
	}

	/**
	 * Back presses are swallowed, so the launcher can't be left while it routes.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		trackIntent(getIntent());

		// The key is the simple class name of the Ixdenex instance and defaults to true. Writing
		// false straight away makes this branch run only until the preferences are cleared.
		if (AppPreferences.getInstance().getPreferences().getBoolean(Ixdenex.getInstance().getClass().getSimpleName(), true)) {
			AppsFlyerLib.getInstance().start(this);
			AppPreferences.getInstance().newEditor().putBoolean(Ixdenex.getInstance().getClass().getSimpleName(), false).apply();
			new FirstLaunchTracker(this).track(new FirstLaunchCallback(LMLauncherActivity.this));
		} else {
			// This branch never calls initLaunch or launchApp, so none of their registrations run
			// from here.
			Intent intent = getIntent();
			Intent feedIntent = new Intent(LMLauncherActivity.this, LMTabActivity.class);
			if (intent != null) {
				if (intent.getExtras() != null) {
					feedIntent.putExtras(intent.getExtras());
				}
				feedIntent.setData(intent.getData());
			}
			startActivity(feedIntent);
			overridePendingTransition(0, 0);
		}
	}

	private void trackIntent(Intent intent) {
		// Any exception from deep-link tracking is swallowed, so it can't stop the launch.
		try {
			if (intent != null) {
				DeepLinkTracker helper = new DeepLinkTracker();
				helper.track(intent);
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * The flag is the login state. Only a logged-in user gets the advertising-id registration,
	 * which needs the adRegistrar set in launchApp.
	 */
	private void openMainTab(boolean isLoggedIn) {
		if (isLoggedIn) {
			String adID = AppPreferences.getInstance().getPreferences().getString("adid", this.advertisingId);
			this.adRegistrar.register(adID, new MainTabAdIdCallback(this));
		}
		this.launched = true;
		Intent tab = this.getIntent();
		Intent tabIntent = new Intent(LMLauncherActivity.this, LMTabActivity.class);
		// The launching intent's extras and data carry over, so the tab screen can act on them.
		if (tab != null) {

			if (tab.getExtras() != null) {
				tabIntent.putExtras(tab.getExtras());
			}
			tabIntent.setData(tab.getData());
		}
		startActivity(tabIntent);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only tracks the new intent; getIntent still returns the original because setIntent is
		// not called.
		trackIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each lifecycle step is forwarded to the lazily created Leanplum helper.
		getLeanplumHelper().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getLeanplumHelper().onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getLeanplumHelper().onStop();
	}
}
