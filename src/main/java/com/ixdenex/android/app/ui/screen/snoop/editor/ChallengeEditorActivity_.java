/*
 * Wraps selected ChallengeEditorActivity methods so each runs on a chosen thread. UI-facing
 * callbacks (preview and export progress, controller errors, stickers, dialogs, overlay and
 * display hooks) are posted to the main thread through UiThreadExecutor. requestExport,
 * releaseEditor and saveDraft are queued on BackgroundExecutor. Creation reads the project
 * metadata extra from the launching Intent before the superclass onCreate runs, setIntent reads it
 * again for a replacement Intent, and every setContentView variant notifies viewInjector once the
 * layout exists.
 */
package com.ixdenex.android.app.ui.screen.snoop.editor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.media.editor.ProgressStatus;
import com.ixdenex.android.model.IxdenexSticker;
import com.ixdenex.android.view.ui.ControllerException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ChallengeEditorActivity_
  extends ChallengeEditorActivity
  implements HasViews
{
  /**
   * Collects view-change listeners for this activity; onCreate makes it the current notifier only
   * while creation runs, and each setContentView overload fires it.
   */
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  /**
   * savedInstanceState is not read; state comes only from the Intent extras through
   * initEditorViews.
   */
  private void restoreExtras(Bundle savedInstanceState) {
    initEditorViews();
  }

  /**
   * Copies the serialized ProjectMetadata from the Intent extras into projectMetadata. With no
   * extras, or no create_project_metadata key, the field keeps whatever value it already had.
   */
  private void initEditorViews() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("create_project_metadata")) {
        projectMetadata = ((ProjectMetadata) extras_.getSerializable("create_project_metadata"));
      }
    }
  }

  /**
   * This callback and the other UI ones below post the superclass call in a Runnable with zero
   * delay through UiThreadExecutor, so a caller on any thread reaches the superclass code on the
   * main thread; the parameters are final so the Runnable can capture them.
   */
  @Override
  public void onPreviewProgress(final float position, final float duration, final ProgressStatus progressStatus) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ChallengeEditorActivity_.super.onPreviewProgress(position, duration, progressStatus);
      }
    }, 0);
  }

  @Override
  public void onExportProgress(final float position, final float duration, final ProgressStatus progressStatus, final Bundle extra) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ChallengeEditorActivity_.super.onExportProgress(position, duration, progressStatus, extra);
      }
    }, 0);
  }

  @Override
  public void onControllerError(final ControllerException e) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ChallengeEditorActivity_.super.onControllerError(e);
      }
    }, 0);
  }

  @Override
  public void onExportFinished(final String exportedPath, final String thumbnailPath) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ChallengeEditorActivity_.super.onExportFinished(exportedPath, thumbnailPath);
      }
    }, 0);
  }

  @Override
  public void onStickersReady(final IxdenexSticker ... stickers) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ChallengeEditorActivity_.super.onStickersReady(stickers);
      }
    }, 0);
  }

  @Override
  public void requestExport() {
    // This method, releaseEditor and saveDraft run the superclass body on a BackgroundExecutor
    // worker, so the call returns at once and the caller cannot assume the work has finished.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ChallengeEditorActivity_.super.requestExport();
        } catch (Throwable e) {
          // A Throwable from the worker goes to the default uncaught exception handler, so a
          // failure is reported as an uncaught error would be instead of ending at this catch.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void showLoginDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ChallengeEditorActivity_.super.showLoginDialog();
      }
    }, 0);
  }

  @Override
  public void showExportProgress() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ChallengeEditorActivity_.super.showExportProgress();
      }
    }, 0);
  }

  @Override
  public void onPreDisplay() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ChallengeEditorActivity_.super.onPreDisplay();
      }
    }, 0);
  }

  @Override
  public void onPreviewLoading() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ChallengeEditorActivity_.super.onPreviewLoading();
      }
    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This activity's notifier is current while super.onCreate runs, so anything registering for
    // view changes during creation registers with viewInjector; the previous notifier is put back
    // afterwards.
    OnViewChangedNotifier previousViewInjector_ = OnViewChangedNotifier.replaceNotifier(viewInjector);
    // Extras are read first so projectMetadata is already set before any superclass onCreate code
    // runs.
    restoreExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector_);
  }

  @Override
  public void onOverlayChanged() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ChallengeEditorActivity_.super.onOverlayChanged();
      }
    }, 0);
  }

  @Override
  public void releaseEditor() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ChallengeEditorActivity_.super.releaseEditor();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void saveDraft() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ChallengeEditorActivity_.super.saveDraft();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Fires only after the layout is in place so listeners can find their views; the other two
    // overloads do the same.
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A replaced Intent refreshes projectMetadata from its extras; if the new Intent lacks the
    // key, the old value stays.
    initEditorViews();
  }
}
