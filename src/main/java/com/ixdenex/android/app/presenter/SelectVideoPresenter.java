/*
 * Backs the clip selection screen. The selection count comes from the MediaSessionProvider, and
 * proceed turns the selection into a project cached in LocalClipCache. The ProjectRepository then
 * loads the project, and its result is posted through the callback handler before the view gets
 * it. Any change to the selection clears the cached project, and leaving with clips selected asks
 * the view to confirm before confirmDiscard resets the session. The remaining helpers start or
 * finish activities for results through the handler's activity.
 */
package com.ixdenex.android.app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixdenex.android.app.model.cache.LocalClipCache;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.session.MediaSessionProvider;
import com.ixdenex.android.app.model.session.SessionTracker;
import com.ixdenex.android.app.view.LifecycleComponent;
import com.ixdenex.android.data.project.ProjectRepository;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.util.ErrorMessages;

/**
 * The clip selection: counts the picked media, makes them a project whose remote clips are
 * fetched to the device, and hands it on (or back to the screen that asked for it).
 */
public class SelectVideoPresenter implements LifecycleComponent {

    public interface SelectVideoView {
        void discardSelection();

        void updateSelectionCount(int count);

        void proceedWithProject(IxdenexProject project);

        void showProgress();

        void showError(int errorCode);

        void returnProject(IxdenexProject project);
    }

    private final SessionTracker tracker;
    private final MediaSessionProvider sessionProvider;
    private final LocalClipCache clipCache;
    private final ProjectRepository projectRepository;
    private final SocialCallbackHandler callbackHandler;
    private SelectVideoView view;

    public SelectVideoPresenter(SessionTracker tracker, MediaSessionProvider sessionProvider, LocalClipCache clipCache,
                                ProjectRepository projectRepository, SocialCallbackHandler callbackHandler) {
        this.tracker = tracker;
        this.sessionProvider = sessionProvider;
        this.clipCache = clipCache;
        this.projectRepository = projectRepository;
        this.callbackHandler = callbackHandler;
    }

    public void attachView(SelectVideoView view) {
        this.view = view;
        if (view != null) view.updateSelectionCount(sessionProvider.getSelectionCount());
    }

    public void onMediaSelected() {
        // A changed selection drops the cached project, so the next proceed builds one from the
        // current media.
        clipCache.clear();
        if (view != null) view.updateSelectionCount(sessionProvider.getSelectionCount());
    }

    /** Makes the picked media a project (the one made before, on a retry) and fetches its clips. */
    public void proceed() {
        // Example: the first proceed creates and caches a project. If its load fails, a retry
        // reuses the same project, and selecting another clip clears it so the next proceed
        // creates a new one.
        IxdenexProject project = clipCache.get();
        if (project == null) {
            project = sessionProvider.createProject();
            clipCache.put(project);
        }
        if (view != null) view.showProgress();
        projectRepository.load(project, new ProjectRepository.Callback() {
            @Override
            public void onLoaded(final IxdenexProject loaded) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) return;
                        Activity activity = callbackHandler.getActivity();
                        // The progress dialog is dismissed only when the activity is a
                        // BaseActivity; with other activities it is left as is.
                        if (activity instanceof com.ixdenex.android.view.BaseActivity) {
                            ((com.ixdenex.android.view.BaseActivity) activity).dismissProgressDialog();
                        }
                        view.proceedWithProject(loaded);
                    }
                });
            }

            @Override
            public void onError(Throwable cause) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every load failure is reported as NO_CONNECTION, whatever its cause.
                        if (view != null) view.showError(ErrorMessages.NO_CONNECTION);
                    }
                });
            }
        });
    }

    /** The screen was opened to pick clips for another one: the project goes back to it. */
    public void completeRequest(IxdenexProject project) {
        if (view != null) view.returnProject(project);
    }

    public void openScreenForResult(int requestCode, Class<?> screen, Bundle data) {
        Activity activity = callbackHandler.getActivity();
        Intent intent = new Intent(activity, screen);
        if (data != null) intent.putExtras(data);
        // requestCode comes back with the result in the calling activity's onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    public void finishWithResult(int resultCode, Bundle data) {
        Activity activity = callbackHandler.getActivity();
        Intent result = new Intent();
        if (data != null) result.putExtras(data);
        activity.setResult(resultCode, result);
        activity.finish();
    }

    /** Leaving with clips picked asks first; otherwise the screen closes. */
    public void navigateBack() {
        if (sessionProvider.getSelectionCount() > 0) {
            // With clips selected, the view is asked to confirm; if no view is attached, nothing
            // happens.
            if (view != null) view.discardSelection();
        } else {
            callbackHandler.navigateBack();
        }
    }

    public void confirmDiscard() {
        // The selection and the cached project are both cleared before leaving, so the screen
        // starts empty next time.
        sessionProvider.reset();
        clipCache.clear();
        callbackHandler.navigateBack();
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
