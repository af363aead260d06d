/*
 * Declares an empty generic marker interface with no members.
 */
package app.base

interface ListenerMarker<ListenerType>
