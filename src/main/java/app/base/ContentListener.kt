package app.base

/**
 * Combines the toggle, screen-state and visibility contracts in one listener type.
 */
interface ContentListener : Toggleable, ScreenState, Visibility
