/*
 * Keeps an MVP view through a weak reference with a fallback. The constructor resolves the view
 * type from the subclass's generic superclass and stores what StubFactory.create returns for it.
 * getView prefers the attached view while it is still reachable and otherwise hands back that
 * stored object.
 */
package app.mvp;

import com.ixdenex.android.dvpc.core.util.StubFactory;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class WeakRefViewPresenter<V extends MvpView> {

    private V defaultView;

    private WeakReference<V> viewRef;

    // Walks up the class hierarchy to the first parameterized superclass and returns its view type argument.
    private Class<V> resolveViewClass() {
        Class<?> current = getClass();
        while (true) {
            Type genericSuperType = current.getGenericSuperclass();
            if (genericSuperType instanceof ParameterizedType) {
                return (Class<V>) ((ParameterizedType) genericSuperType).getActualTypeArguments()[0];
            }
            current = current.getSuperclass();
        }
    }

    protected WeakRefViewPresenter() {
        // Runs during construction, so a superclass in the chain must already fix the view type in
        // its declaration; the type is resolved once for each presenter instance.
        defaultView = StubFactory.create(resolveViewClass());
    }

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        viewRef = null;
    }

    public V getView() {
        WeakReference<V> ref = viewRef;
        if (ref != null) {
            V view = ref.get();
            if (view != null) {
                return view;
            }
        }
        return defaultView;
    }


    public void onStart() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onPause() {

    }

}
