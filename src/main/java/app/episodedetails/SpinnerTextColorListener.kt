/*
 * Sets the spinner's first child to white on every selection, if that child is a TextView.
 * Clearing the selection does nothing.
 */
package app.episodedetails

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

class SpinnerTextColorListener :  AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (parent?.getChildAt(0) as? TextView)?.setTextColor(Color.WHITE) //change the text color
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
