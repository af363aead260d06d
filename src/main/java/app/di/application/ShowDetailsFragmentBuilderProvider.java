/*
 * Supplies show-details fragment subcomponent builders bound to one main-activity subcomponent
 * instance, through a raw Provider.
 */
package app.di.application;

import javax.inject.Provider;

public class ShowDetailsFragmentBuilderProvider implements Provider {

    public final DaggerAppComponent.MainActivitySubcomponentImpl component;

    public ShowDetailsFragmentBuilderProvider(DaggerAppComponent.MainActivitySubcomponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // Each call yields a separate builder, bound to the same outer component.
        return component.new ShowDetailsFragmentSubcomponentBuilder();
    }
}
