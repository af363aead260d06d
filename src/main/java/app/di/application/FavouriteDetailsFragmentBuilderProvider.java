/*
 * Supplies favourite-details fragment subcomponent builders created inside one main-activity
 * subcomponent instance.
 */
package app.di.application;

import javax.inject.Provider;

public class FavouriteDetailsFragmentBuilderProvider implements Provider {

    /**
     * This final field is the outer instance for every builder, so all builders share the same
     * one.
     */
    public final DaggerAppComponent.MainActivitySubcomponentImpl component;

    public FavouriteDetailsFragmentBuilderProvider(DaggerAppComponent.MainActivitySubcomponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FavouriteDetailsFragmentSubcomponentBuilder();
    }
}
