/*
 * Subclass of CreateVideoActivity that moves each overridden editor call onto a fixed thread
 * before running the parent's version. Project loading, saving and video export go to
 * BackgroundExecutor, while progress updates, editor refreshes, overlay notices, view setup,
 * errors, options and stickers go to UiThreadExecutor with no delay. Either way the call returns
 * at once and the parent method runs later, so callers see none of its effects on return.
 * Content-view changes are reported through an OnViewChangedNotifier that onCreate installs as the
 * current one.
 */
package com.ixdenex.android.view.ui.create;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.media.editor.ProgressStatus;
import com.ixdenex.android.model.IxdenexSticker;
import com.ixdenex.android.view.ui.ControllerException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateVideoActivity_
    extends CreateVideoActivity
    implements HasViews
{

    /**
     * Collects the views-changed listeners registered while it is the current notifier during
     * onCreate, and is told after every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier for the span of init_ and super.onCreate, then
        // restores the previous one, so listeners registered during creation attach here and not
        // to another instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier is told only after the parent has set the layout, so its listeners can find
        // the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Empty: creation has nothing to prepare before super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void updateProgress(final float position, final float duration, final ProgressStatus status) {
        // The empty id and zero delay hand the parent call to the UI thread with no grouping and
        // no wait; position, duration and status are captured as finals for the later run.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateVideoActivity_.super.updateProgress(position, duration, status);
            }
        }, 0L);
    }

    @Override
    public void loadProject() {
        // Runs the parent's load as a background task with an empty id, no delay and an empty
        // serial, so it does not block the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CreateVideoActivity_.super.loadProject();
                } catch (Throwable e) {
                    // A throwable from the parent would otherwise stay inside the executor, so it
                    // is handed to the process-wide default handler together with the worker
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshEditor() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateVideoActivity_.super.refreshEditor();
            }
        }, 0L);
    }

    @Override
    public void onOverlayGenerated() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateVideoActivity_.super.onOverlayGenerated();
            }
        }, 0L);
    }

    @Override
    public void saveProject() {
        // Saving takes the same background path as loadProject, including the hand-off of failures
        // to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CreateVideoActivity_.super.saveProject();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setupViews() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateVideoActivity_.super.setupViews();
            }
        }, 0L);
    }

    @Override
    public void exportVideo() {
        // Export runs as a background task like loading and saving, so this returns before any
        // export work starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CreateVideoActivity_.super.exportVideo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showError(final ControllerException exception) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateVideoActivity_.super.showError(exception);
            }
        }, 0L);
    }

    @Override
    public void showOptions() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateVideoActivity_.super.showOptions();
            }
        }, 0L);
    }

    @Override
    public void onProgressResult(final float position, final float duration, final ProgressStatus status, final Bundle bundle) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateVideoActivity_.super.onProgressResult(position, duration, status, bundle);
            }
        }, 0L);
    }

    @Override
    public void addStickers(final IxdenexSticker... stickers) {
        // The stickers array itself is captured, not copied, so changes the caller makes to it
        // before the queued task runs are seen by the parent.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateVideoActivity_.super.addStickers(stickers);
            }
        }, 0L);
    }

}
