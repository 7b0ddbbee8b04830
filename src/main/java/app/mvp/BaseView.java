package app.mvp;

/**
 * Marker for a screen's view interface in the presenter layer (see WeakRefPresenter).
 */
public interface BaseView extends MvpView {
}
