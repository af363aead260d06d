/*
 * Supplies settings-fragment subcomponent builders bound to one main-activity subcomponent
 * instance.
 */
package app.di.application;

import javax.inject.Provider;

public class SettingsFragmentBuilderProvider implements Provider {

    public final DaggerAppComponent.MainActivitySubcomponentImpl component;

    /**
     * The component is stored without a check, so a null fails only later, when get is called.
     */
    public SettingsFragmentBuilderProvider(DaggerAppComponent.MainActivitySubcomponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SettingsFragmentSubcomponentBuilder();
    }
}
