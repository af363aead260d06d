/*
 * Gives each MVC view a root view, a context taken from it, and an insertion-ordered listener set
 * that subclasses iterate to pass UI events on. Subclasses must call setRootView before
 * getContext. Until then rootView is null, and getContext throws NullPointerException.
 */
package app.fragments;

import android.content.Context;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

import app.base.BaseView;

/**
 * Base of the MVC views (not an androidx Fragment): holds the inflated root view and a set of
 * listeners, so adding the same listener twice keeps one entry.
 */
public abstract class BaseFragment<L> implements BaseView<L> {
    private View rootView;
    private final Set<L> listeners = new LinkedHashSet<>();

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public Context getContext() {
        return rootView.getContext();
    }

    /**
     * Returns the live set, not a copy, so code that adds or removes listeners while iterating it
     * must copy the set first.
     */
    public Set<L> getListeners() {
        return listeners;
    }

    @Override
    public void addListener(L listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(L listener) {
        listeners.remove(listener);
    }

    /**
     * Returns true when the view consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }
}
