package app.dialogs

import com.renvovan.tvmagnet.ui.main.MainActivity

/**
 * Stand-in for the ad service: no ad SDK is served to this build, so it shows no ads. It only
 * keeps the activity and the preferences (which hold the ads flags) it is built with.
 */
class AdService(val activity: MainActivity, val preferencesHandler: PreferencesHandler)
