package app.showdetails

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

class PosterTarget(val fragment: ShowDetailsFragment2, width: Int, height: Int): e.g.a.s.j.c<Bitmap>(width, height) {
    /**
     * Leaves the poster untouched when called.
     */
    override fun c(placeholder: Drawable?) {
    }

    override fun a(resource: Bitmap, transition: e.g.a.s.k.b<in Bitmap>?) {
        fragment.poster.setImageBitmap(resource)
        // Apply the palette from the poster
        l.u.a.b.a(resource).a(PaletteColorListener(this))
    }
}
