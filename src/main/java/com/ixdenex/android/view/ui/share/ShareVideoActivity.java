/*
 * Shows the share screen for a video that has already been exported and offers ways to share it.
 * On creation it binds the views, reads the video path from the launch intent, shows a toast
 * naming the export file, starts the analytics tracker and asks the media scanner to index the
 * file. Each share button builds a video ACTION_SEND intent for that path, optionally pinned to
 * one app's package, and shows a toast when no activity can take it. "Share later" asks for
 * confirmation, then cleans the current draft and returns to the landing screen.
 */
package com.ixdenex.android.view.ui.share;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.analytics.PageViewEvent;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsTracker;
import com.ixdenex.android.app.view.ui.LMLandingActivity_;
import com.ixdenex.android.data.draft.DraftCleaner;
import com.ixdenex.android.util.AppSettings;
import com.ixdenex.android.util.EmailUtils;
import com.ixdenex.android.view.BaseActivity;

import java.io.File;

@Deprecated
public class ShareVideoActivity extends BaseActivity
{
  /**
   * Read from the "exported_video" extra in onCreate; every share intent and the media scan use
   * this path.
   */
  private String exportedVideoPath;
  private AnalyticsTracker analyticsTracker;

  @OnClick(R.id.action_share_facebook)
  public void shareToFacebook()
  {
    // Setting the package restricts the send intent to that app, and the first argument is used
    // both for analytics and for the "not installed" toast.
    shareToApp("Facebook", "com.facebook.katana");
  }

  @OnClick(R.id.action_share_messenger)
  public void shareToFacebookMessenger()
  {
    shareToApp("Facebook Messenger", "com.facebook.orca");
  }

  @OnClick(R.id.action_share_twitter)
  public void shareToTwitter()
  {
    shareToApp("Twitter", "com.twitter.android");
  }

  @OnClick(R.id.action_share_instagram)
  public void shareToInstagram()
  {
    shareToApp("Instagram", "com.instagram.android");
  }

  @OnClick(R.id.action_share_whatsapp)
  public void shareToWhatsApp()
  {
    shareToApp("WhatsApp Messenger", "com.whatsapp");
  }

  @OnClick(R.id.action_share_email)
  public void shareToEmail()
  {
      // Opens a mail composer with an empty address and the video file as the attachment URI.
      EmailUtils.composeEmail(this, "", null, null,
          Uri.fromFile(new File(exportedVideoPath)));
  }

  @OnClick(R.id.action_more_share)
  public void toMoreShare()
  {
    startActivity(Intent.createChooser(createShareIntent(), getString(R.string.label_share_to)));
  }

  @OnClick(R.id.action_share_later)
  public void shareLater()
  {
    showDialog(getString(R.string.label_share_cancel),
        getString(R.string.message_share_cancel),
        getString(R.string.label_yes),
        getString(R.string.label_cancel),
        null, new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            // Only the positive button leaves the screen; cancel just closes the dialog.
            if(which == DialogInterface.BUTTON_POSITIVE)
            {
              exitToLanding();
            }
          }
        });
  }

  private void shareToApp(String appName, String packageName)
  {
    // The share is tracked before launch, so it is recorded even when the app turns out not to be
    // installed.
    analyticsTracker.track(new ShareEvent(appName));
    Intent shareIntent = createShareIntent();
    shareIntent.setPackage(packageName);
    startShareIntent(appName, shareIntent);
  }

  private void loadExportedVideo()
  {
    exportedVideoPath = getIntent().getStringExtra("exported_video");
    AppContext appContext = new AppContext(this);
    appContext.setExportConfig(AppSettings.getInstance().exportConfig);
    // The toast path comes from the export settings, not from the intent extra, and shows only the
    // parent folder and file name, for example "Movies/clip.mp4".
    File exportedFile = new File(appContext.getExportInfo().getPath());
    Toast.makeText(this,
        getString(R.string.message_saved_video, exportedFile.getParentFile().getName() + "/" + exportedFile.getName()), Toast.LENGTH_SHORT)
        .show();
  }

  private void scanMediaFile()
  {
    // Broadcasting a scan request for the file lets media apps find the new video.
    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri contentUri = Uri.fromFile(new File(exportedVideoPath));
    scanFileIntent.setData(contentUri);
    sendBroadcast(scanFileIntent);
  }

  private Intent createShareIntent()
  {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("video/*");
    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(exportedVideoPath)));
    return shareIntent;
  }

  public void startShareIntent(String shareAppName, Intent shareIntent)
  {
    try
    {
      startActivity(shareIntent);
    }
    catch (ActivityNotFoundException e)
    {
      // Without this catch, a missing target app would crash the activity; instead the user sees a
      // toast with the app's name.
      Toast.makeText(this, getString(R.string.label_not_installed, shareAppName), Toast.LENGTH_SHORT).show();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.screen_share);
    // Binding comes before any other setup, and the tracker is ready before the first click, since
    // shareToApp uses it.
    ButterKnife.bind(this);
    loadExportedVideo();
    analyticsTracker = Analytics.getInstance();
    analyticsTracker.track(new PageViewEvent("Open Share Video Page"));
    scanMediaFile();
  }

  @OnClick(R.id.action_close)
  public void close(){
    onBackPressed();
  }

  public void exitToLanding()
  {
    AppContext appContext = new AppContext(this);

    // The current draft is cleaned before navigating away, so the landing screen starts without
    // it.
    DraftCleaner draftCleaner = new DraftCleaner(appContext, appContext.getCurrentDraft());
    draftCleaner.clean();

    Intent intent = new Intent(this, LMLandingActivity_.class);
    // CLEAR_TOP closes any activities above an existing landing screen instead of stacking a new
    // one on top.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }
}
