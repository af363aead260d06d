/*
 * Declares a single argument-free retry operation for implementers to provide.
 */
package app.base

interface Retryable {
    fun retry()
}
