/*
 * Search screen view contract that adds nothing beyond BaseView.
 */
package app.ui.search

import app.base.BaseView

interface SearchView : BaseView<Any>
