/*
 * Adds to BaseView the callback that receives one page of notifications and the total page count.
 */
package com.lorvatro.englishschools.ui.home.notification

import com.lorvatro.englishschools.base.BaseView

interface NotificationsView : BaseView {

    fun notificationsSuccess(data: List<NotificationResponse.Data>, pageCount: Int)
}
