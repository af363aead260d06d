package app.browse2

import androidx.lifecycle.MutableLiveData

class OneShotLiveData<T : Any>(val mContent: T) : MutableLiveData<T>() {

    var pending = false

    public override fun setValue(value: T) {
        super.setValue(value)
        // A value set through setValue always leaves pending false.
        pending = false
    }

    /**
     * Hands the content out once; later calls return null.
     */
    fun getContentIfNotHandled(): T? = if (pending) null else {
        pending = true
        mContent
    }
}
