/*
 * The single enum constant makes the factory a stateless singleton, reached as INSTANCE.
 */
package app.ui.search;

import dagger.internal.Factory;

/**
 * Dagger-shaped factory with no inputs: builds a new NotificationsViewModel on every get().
 */
public enum NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  INSTANCE;

  @Override
  public NotificationsViewModel get() {
    return new NotificationsViewModel();
  }
}
