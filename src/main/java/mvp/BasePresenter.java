package mvp;

import app.mvp.BaseView;
import app.mvp.WeakRefViewPresenter;

/**
 * Presenter of an older (MVP) screen: a view presenter that can load its content again.
 */
public abstract class BasePresenter<V extends BaseView> extends WeakRefViewPresenter<V> {

    /** Loads the screen's content again (a screen shown after a deferred load asks for it). */
    public void reload() {
    }
}
