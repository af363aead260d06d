/*
 * Builds the main screen from the activity_main layout and drives its toolbar, bottom navigation
 * and four options-menu items (like, search, move, delete). The menu items stay null until
 * inflateMenu runs. For that reason each visibility setter and setLikeIcon also stores the wanted
 * state in a field. inflateMenu reads those fields back, so state set before the menu exists, or
 * before it is recreated, is not lost. applyPalette colours the toolbar and tints the like icon
 * once the menu exists.
 */
package app.ui.main

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.base.ThemeContract
import app.fragments.BaseFragment
import com.renvovan.tvmagnet.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainViewImpl(inflater: LayoutInflater, parent: ViewGroup?) : BaseFragment<Any>(), MainView {
    init {
        // This block must stay above the property initializers. Kotlin runs init blocks and
        // initializers in declaration order, so toolbar and bottomNavigation would otherwise
        // search a rootView that is not yet inflated.
        rootView = inflater.inflate(R.layout.activity_main, parent, false)
    }
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    val bottomNavigation: BottomNavigationView = rootView.findViewById(R.id.nav_view)
    var searchItem: MenuItem? = null
    var likeItem: MenuItem? = null
    var deleteItem: MenuItem? = null
    var moveItem: MenuItem? = null
    /**
     * Drawable resource id last passed to setLikeIcon. It is reapplied whenever the like item is
     * shown or the menu is inflated.
     */
    var likeIcon: Int? = null
    var searchVisible: Boolean = false
    var likeVisible: Boolean = false
    var deleteVisible: Boolean = false
    var moveVisible: Boolean = false

    override fun applyPalette(palette: ThemeContract.Palette) {
        toolbar.setBackgroundColor(palette.appBarBackground)
        toolbar.setTitleTextColor(palette.appBarTitle)
        toolbar.setSubtitleTextColor(palette.appBarSubtitle)
        // Skipped before inflateMenu has run. mutate() gives this item its own drawable state, so
        // the colour filter does not tint other users of the same icon resource.
        likeItem?.run {
            icon.mutate().setColorFilter(palette.accentColor, PorterDuff.Mode.SRC_IN)
        }
    }

    fun setLikeIcon(name: Int) {
        likeItem?.setIcon(name)
        likeIcon = name
    }

    override fun setSubtitle(subtitle: String) {
        toolbar.subtitle = subtitle
    }

    fun setDeleteVisibility(value: Boolean) {
        deleteItem?.isVisible = value
        deleteVisible = value
        println("+++++++++++++++++++++++++++++setDeleteButtonVisibility+++++++++++++++$value+++++++++++++++++++")
    }

    fun setLikeVisibility(value: Boolean) {
        likeItem?.isVisible = value
        likeIcon?.run {
            likeItem?.setIcon(this)
        }
        likeVisible = value
        println("+++++++++++++++++++++++++++++setLikeButtonVisisblity+++++++++++++++++$value+++++++++++++++++")
    }

    fun setMoveVisibility(value: Boolean) {
        moveItem?.isVisible = value
        moveVisible = value
        println("+++++++++++++++++++++++++++++setMoveButtonVisibility+++++++++++++++++$value+++++++++++++++++")
    }

    fun setBottomNavVisibility(value: Boolean) {
        // GONE rather than INVISIBLE, so the bar gives up its layout space.
        bottomNavigation.visibility = if(value) View.VISIBLE else View.GONE
    }

    fun setSearchVisibility(value: Boolean) {
        searchItem?.isVisible = value
        searchVisible = value
        println("+++++++++++++++++++++++++++++setSearchButtonVisisblity++++++++++++++++$value++++++++++++++++++")
    }

    override fun setTitles(title: String, subtitle: String) {
        toolbar.title = title
        toolbar.subtitle = subtitle
    }

    fun inflateMenu(menu: Menu?, menuInflater: MenuInflater): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        // Items are looked up by position, so this depends on main_menu listing like, search, move
        // and delete at indices 1, 0, 2 and 3 as read here. Reordering the menu resource swaps
        // which control each field drives.
        searchItem = menu?.getItem(1)
        searchItem?.isVisible = searchVisible
        likeItem = menu?.getItem(0)
        likeItem?.isVisible = likeVisible
        moveItem = menu?.getItem(2)
        moveItem?.isVisible = moveVisible
        deleteItem = menu?.getItem(3)
        deleteItem?.isVisible = deleteVisible
        likeIcon?.run {
            likeItem?.setIcon(this)
        }
        println("+++++++++++++++++++++++++++++onCreateOptionsMenu++++++++++++++++++++++++++++++++++")
        return true
    }
}
