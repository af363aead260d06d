package app.browse2

/**
 * Built only through Factory.create. The value is changed only through update.
 */
class ValueBox<T : Any> private constructor(value: T) {
    var value = value
        private set

    companion object Factory {
        fun <T : Any> create(data: T): ValueBox<T> = ValueBox(data)
    }

    fun update(data: T) {
        this.value = data
    }
}
