package app.ui.main

/**
 * Wraps a no-argument action wherever an l.t.w.b.b_2 is expected.
 */
class ActionCallback(val action: () -> Unit) : l.t.w.b.b_2
