/*
 * Album screen contract: the presenter calls showResult with a single album only when its gallery
 * is non-empty.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums.album_photos

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.home.school.photo_albums.PhotoAlbumsResponse

interface AlbumPhotosView : BaseView {
    fun showResult(response: PhotoAlbumsResponse)
}
