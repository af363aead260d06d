/*
 * Lets the injector ask for a MainActivity builder only when it needs one: get() makes an inner
 * MainActivitySubcomponentBuilder of the stored DaggerAppComponent, and creating it requires that
 * enclosing instance.
 */
package app.di.application;

import javax.inject.Provider;

/**
 * Hands the application injector a MainActivity subcomponent builder.
 */
public class MainActivityBuilderProvider implements Provider {

    public final DaggerAppComponent component;

    public MainActivityBuilderProvider(DaggerAppComponent component) {
        this.component = component;
    }

    /**
     * Each get() returns a new builder tied to this component's bindings.
     */
    @Override
    public Object get() {
        return component.new MainActivitySubcomponentBuilder();
    }
}
