package app.browse2

class ApiResult<T> private constructor(private var data: T?,
                                       private var error: Throwable?,
                                       private var success:Boolean) {

    /**
     * Throws on an error result; getError likewise throws on a success result.
     */
    fun getData(): T = data!!

    fun getError(): Throwable = error!!

    companion object Factory {
        fun <R : Any> success(data: R): ApiResult<R> = ApiResult(data, null, true)
        fun <R : Any> error(error: Throwable = Exception()) = ApiResult<R>(null, error, false)
    }
}
