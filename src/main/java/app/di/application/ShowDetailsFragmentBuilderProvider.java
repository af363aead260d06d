package app.di.application;

import javax.inject.Provider;

public class ShowDetailsFragmentBuilderProvider implements Provider {

    public final AppComponent2.MainActivitySubcomponentImpl component;

    public ShowDetailsFragmentBuilderProvider(AppComponent2.MainActivitySubcomponentImpl component) {
        this.component = component;
    }

    /**
     * Each get() returns a fresh builder that shares this activity subcomponent's bindings.
     */
    @Override
    public Object get() {
        return component.new ShowDetailsFragmentSubcomponentBuilder();
    }
}
