/*
 * Main screen view contract that joins BaseView with palette theming from ThemeContract.
 */
package app.ui.main

import app.base.ThemeContract

interface MainView : app.base.BaseView<Any>, ThemeContract
