/*
 * Default showLoading and onDestroyView do nothing, so implementers override only the hooks they
 * need.
 */
package app.base;

import android.view.View;

/**
 * An MVC view: a root view and the listeners registered on it.
 */
public interface BaseView<L> extends ListenerRegistry<L> {
    View getRootView();

    default void showLoading() {
    }

    default void onDestroyView() {
    }
}
