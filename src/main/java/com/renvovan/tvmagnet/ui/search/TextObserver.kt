/*
 * Copies every string a LiveData emits into the given TextView; null empties it.
 */
package com.renvovan.tvmagnet.ui.search

import android.widget.TextView
import androidx.lifecycle.Observer

class TextObserver(private val textView: TextView) : Observer<String> {

    override fun onChanged(text: String?) {
        textView.text = text
    }
}
