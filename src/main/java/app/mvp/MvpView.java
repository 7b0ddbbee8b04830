package app.mvp;

/**
 * Marker for a view that a WeakRefViewPresenter drives.
 */
public interface MvpView {
}
