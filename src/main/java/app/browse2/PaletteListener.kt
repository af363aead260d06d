/*
 * Colours a poster card from its generated palette: the muted colour, or the accent colour when
 * none is found, fills the card and, at alpha 200, the title background; the title takes the muted
 * swatch's body text colour only when that swatch exists.
 */
package app.browse2

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.renvovan.tvmagnet.R

class PaletteListener(private val owner: PosterTarget) : Palette.PaletteAsyncListener {

    override fun onGenerated(palette: Palette?) {
        val mutedSwatch = palette!!.mutedSwatch
        val mutedColor = palette.getMutedColor(ContextCompat.getColor(owner.context, R.color.colorAccent))
        owner.holder.itemRoot.setCardBackgroundColor(mutedColor)
        if (mutedSwatch?.titleTextColor != null) {
            owner.holder.title.setTextColor(mutedSwatch.bodyTextColor)
        }
        // Semi-transparent title background tinted with the card colour
        owner.holder.titleBackground.setBackgroundColor(
                Color.argb(200, Math.min(Color.red(mutedColor), 255), Math.min(Color.green(mutedColor), 255), Math.min(Color.blue(mutedColor), 255)))
    }
}
