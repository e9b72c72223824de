/*
 * Message object carrying a nullable attachment list and a folder name that can be reassigned.
 */
package com.lorvatro.englishschools.ui.common.event_bus

import com.lorvatro.englishschools.ui.common.response.Attachment

class DownloadFilesEventBus(val attachments: List<Attachment>?, var folderName: String?)
