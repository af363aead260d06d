/*
 * Supplies home-fragment subcomponent builders bound to one main-activity subcomponent instance.
 */
package app.di.application;

import javax.inject.Provider;

public class HomeFragmentBuilderProvider implements Provider {

    public final DaggerAppComponent.MainActivitySubcomponentImpl component;

    public HomeFragmentBuilderProvider(DaggerAppComponent.MainActivitySubcomponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // A new builder is made on every call, so builders are never shared between callers.
        return component.new HomeFragmentSubcomponentBuilder();
    }
}
