/*
 * Supplies favourite-fragment subcomponent builders bound to the main-activity subcomponent passed
 * in.
 */
package app.di.application;

import javax.inject.Provider;

public class FavouriteFragmentBuilderProvider implements Provider {

    public final DaggerAppComponent.MainActivitySubcomponentImpl component;

    public FavouriteFragmentBuilderProvider(DaggerAppComponent.MainActivitySubcomponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // The builder is returned as Object because Provider is raw, so callers must cast it to
        // the builder type.
        return component.new FavouriteFragmentSubcomponentBuilder();
    }
}
