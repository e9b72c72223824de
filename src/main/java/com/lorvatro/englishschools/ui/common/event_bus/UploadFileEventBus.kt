/*
 * Message object carrying a position that may be null.
 */
package com.lorvatro.englishschools.ui.common.event_bus

class UploadFileEventBus(val position: Int?)
