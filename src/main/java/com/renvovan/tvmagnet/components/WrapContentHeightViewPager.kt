/*
 * Sizes the pager to its tallest child: onMeasure measures every child with unconstrained height,
 * then passes the largest height to ViewPager as an exact size.
 */
package com.renvovan.tvmagnet.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** ViewPager whose height is that of its tallest child */
class WrapContentHeightViewPager : ViewPager {

    private val mChildViewHeight = IntArray(this.adapter?.count ?: 3)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // UNSPECIFIED lets each child report its natural height rather than one capped by the
            // parent.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > maxHeight) {
                maxHeight = h
            }
        }

        // With no children maxHeight stays 0, so the pager gets zero height.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY)
        )
    }

    fun relayout(position: Int) {
        requestLayout()
    }
}
