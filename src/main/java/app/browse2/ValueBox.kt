/*
 * Holds one non-null value, which can be replaced through update or the value setter.
 */
package app.browse2

/**
 * Built only through Factory.of.
 */
class ValueBox<T : Any> private constructor(value: T) {
    var value = value

    companion object Factory {
        fun <T : Any> of(data: T): ValueBox<T> = ValueBox(data)
    }

    fun update(data: T) {
        this.value = data
    }
}
