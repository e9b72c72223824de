/*
 * Message object carrying a single non-null position value.
 */
package com.lorvatro.englishschools.ui.common.event_bus

class ExtraResourceEventBus(val position: Int)
