/*
 * Takes the Glide bitmap at the requested size, shows it as the poster and starts async palette
 * generation for PaletteColorListener.
 */
package app.showdetails

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.palette.graphics.Palette
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class PosterTarget(val showDetailsView: ShowDetailsViewImpl, width: Int, height: Int): CustomTarget<Bitmap>(width, height) {
    /**
     * Left empty, so clearing the load does not reset the poster image.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        showDetailsView.poster.setImageBitmap(resource)
        // Apply the palette from the poster
        Palette.from(resource).generate(PaletteColorListener(this))
    }
}
