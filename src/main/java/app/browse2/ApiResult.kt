package app.browse2

class ApiResult<T> private constructor(private var _data: T?,
                                       private var _error: Throwable?,
                                       var success:Boolean) {

    /**
     * Throws on an error result; error likewise throws on a success result.
     */
    var data: T
        get() = _data!!
        set(value) { _data = value }

    val error: Throwable get() = _error!!

    companion object Factory {
        fun <R : Any> success(data: R): ApiResult<R> = ApiResult(data, null, true)
        fun <R : Any> failure(error: Throwable = Exception()) = ApiResult<R>(null, error, false)
    }
}
