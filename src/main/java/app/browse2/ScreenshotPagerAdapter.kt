/*
 * Shows screenshots in a ViewPager: setScreenshots replaces the list and triggers a refresh,
 * instantiateItem inflates a page and loads its screenshot with Glide, and destroyItem removes it
 * again. The page view itself is the key object for each position.
 */
package app.browse2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.renvovan.tvmagnet.R

class ScreenshotPagerAdapter : PagerAdapter() {
    val screenshots = mutableListOf<String>()
    fun setScreenshots(newScreenshots: Set<String>) {
        // An empty set is ignored, so the screenshots already shown stay.
        if (newScreenshots.isNotEmpty()) {
            this.screenshots.clear()
            this.screenshots.addAll(newScreenshots)
            notifyDataSetChanged()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageLayout = LayoutInflater.from(container.context).inflate(
            R.layout.screenshot_image, container, false)
        // Glide is bound to the page view, shows the placeholder while loading and the error
        // drawable on failure.
        Glide.with(imageLayout)
            .load(screenshots[position])
            .error(R.drawable.ic_screenshot_error)
            .placeholder(R.drawable.ic_screenshot_placeholder)
            .into(imageLayout.findViewById<ImageView>(R.id.screenshot_image))
        container.addView(imageLayout)
        return imageLayout
    }

    // Pages are rebuilt after notifyDataSetChanged, so a new set of screenshots replaces the shown ones.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return `object` == view
    }

    override fun getCount(): Int {
        return screenshots.size
    }
}
