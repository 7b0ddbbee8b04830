/*
 * Base presenter that holds its view only weakly and keeps a default view built in the constructor
 * from the subclass's generic view type. getView returns that default before attachView, after
 * detachView, or once the view has been garbage collected.
 */
package app.mvp;

import com.ixdenex.android.dvpc.core.util.StubFactory;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class WeakRefPresenter<D extends BaseView> {

    private D defaultView;
    private WeakReference<D> viewRef;

    // Walks up the class hierarchy to the first parameterized superclass and returns its view type argument.
    private Class<D> resolveViewClass() {
        Class<?> current = getClass();
        while (true) {
            Type genericSuperType = current.getGenericSuperclass();
            if (genericSuperType instanceof ParameterizedType) {
                // Takes the first type argument of the nearest parameterized superclass: for
                // LoginPresenter extends WeakRefPresenter<LoginView> it returns LoginView, even
                // when called from a non-generic subclass of LoginPresenter.
                return (Class<D>) ((ParameterizedType) genericSuperType).getActualTypeArguments()[0];
            }
            current = current.getSuperclass();
        }
    }

    protected WeakRefPresenter() {
        defaultView = StubFactory.create(resolveViewClass());
    }

    public void attachView(D view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        viewRef = null;
    }

    public D getView() {
        WeakReference<D> ref = viewRef;
        if (ref != null) {
            D view = ref.get();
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

}
