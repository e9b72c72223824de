/*
 * View contract for a screen that receives a whole list of albums at once.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums

import com.lorvatro.englishschools.base.BaseView

interface PhotoAlbumsView : BaseView {
    fun showResult(response: List<PhotoAlbumsResponse>)
}
