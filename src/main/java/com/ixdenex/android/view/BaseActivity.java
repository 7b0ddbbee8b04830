/*
 * Abstract base for the app's screens. attachBaseContext wraps the context for Calligraphy fonts,
 * and onCreate sets up Apptimize, colors the status bar and hides the action bar. Pause, resume
 * and stop are forwarded to a lazily built Leanplum helper. When a subclass enables tracking,
 * onResume reports its screen name and onStop reports a null screen, with wasStopped linking the
 * two. Helpers run work on the shared ThreadPools executors, show dialogs through AlertDialogs and
 * resolve dimensions.
 */
package com.ixdenex.android.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DimenRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.apptimize.Apptimize;
import com.leanplum.LeanplumActivityHelper;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.share.UploadNotificationView;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.common.AlertDialogs;
import com.ixdenex.android.data.api.lifecycle.ActivityResumeNotifier;
import com.ixdenex.android.util.thread.Priority;
import com.ixdenex.android.util.thread.ThreadPools;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first lifecycle callback; always reach it through getLeanplumHelper.
     */
    private LeanplumActivityHelper leanplumHelper;
    /**
     * True from onStop until the end of the next onResume, so subclasses can tell a return from
     * the background apart from a first resume.
     */
    protected boolean wasStopped;

    /**
     * The shared screen_fragment_holder also carries the current screens' upload banner, a Hilt view
     * that only a Hilt activity can inflate; an older screen shows none (an empty frame in its place).
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (UploadNotificationView.class.getName().equals(name)) {
            return new FrameLayout(context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    private LeanplumActivityHelper getLeanplumHelper() {
        if (leanplumHelper == null) {
            leanplumHelper = new LeanplumActivityHelper(this);
        }
        return leanplumHelper;
    }

    /**
     * Never assigned in this class; subclasses or callers set it, and getProgressDialog returns
     * null until they do.
     */
    public ProgressDialog progressDialog;

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // A null or hidden dialog is left alone, and dismissal is also skipped once the
            // activity is finishing or destroyed, when the dialog's window may already be gone.
            if (!isFinishing() && !isDestroyed()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Subclasses that want screen analytics override both this and isTrackingEnabled; with these
     * defaults, onResume and onStop send nothing.
     */
    public String getScreenName() {
        return null;
    }

    public boolean isTrackingEnabled() {
        return false;
    }
    /**
     * Wraps the task with this activity and HIGH priority before submitting it to the background
     * executor. submitNetwork does the same on the network executor, while executeOnPool passes
     * the bare runnable to the general executor with no wrapper or priority.
     */
    protected void submitBackground(Runnable runnable) {
        ThreadPools.getInstance().getBackgroundExecutor().submit(new ActivityPriorityTask(this, runnable, Priority.HIGH));
    }

    public void showAlert(String title, String message) {
        AlertDialogs.showAlert(this, title, message);
    }

    public void showDialog(String title, String message, String positiveButtonText, String negativeButtonText,
                           String neutralButtonText, DialogInterface.OnClickListener listener) {
        AlertDialogs.showDialog(this, title, message, positiveButtonText, negativeButtonText, neutralButtonText, listener);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before onCreate, is what lets every view inflated by this activity pick
        // up Calligraphy's fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void submitNetwork(Runnable runnable) {
        ThreadPools.getInstance().getNetworkExecutor().submit(new ActivityPriorityTask(this, runnable, Priority.HIGH));
    }

    protected void executeOnPool(Runnable runnable) {
        ThreadPools.getInstance().getGeneralExecutor().execute(runnable);
    }

    protected int getPixelDimension(@DimenRes int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apptimize.setup(this, "YOUR_APPTIMIZE_APP_KEY");

        // setStatusBarColor exists from Lollipop on, and it only takes effect with the
        // translucent-status flag cleared and the system-bar-backgrounds flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }
        // Hidden even when the theme supplies an action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        getLeanplumHelper().onPause();
        // Zero animations suppress the window transition when this screen is left.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLeanplumHelper().onResume();
        // A first resume sends the screen name. A resume after onStop does not, because wasStopped
        // is still true at this point and is cleared only below.
        if (!wasStopped && isTrackingEnabled()) {
            Analytics.getInstance().screen(getScreenName()).send();
        }
        // Runs on every resume, whether tracking is enabled or not.
        ActivityResumeNotifier.getInstance().onActivityResumed();
        wasStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        getLeanplumHelper().onStop();
        // Set before the analytics call so that the next onResume skips its screen event; the null
        // screen marks that no screen of this activity is shown.
        wasStopped = true;
        if (isTrackingEnabled()) {
            Analytics.getInstance().screen(null).send();
        }
    }

    /** The lookup that the AndroidAnnotations subclasses (HasViews) of these screens use. */
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned, and a missing id yields null.
        return (T) findViewById(id);
    }
}
