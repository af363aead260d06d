/*
 * Receives a loaded poster bitmap at the given size and starts asynchronous palette generation,
 * whose listener then colours the holder's card; clearing the load leaves the card as it is.
 */
package app.browse2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.palette.graphics.Palette
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class PosterTarget(val holder: BrowseAdapter.ViewHolder, val context: Context, width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        Palette.from(resource).generate(PaletteListener(this))
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
