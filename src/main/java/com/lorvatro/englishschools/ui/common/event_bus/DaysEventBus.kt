/*
 * Message object pairing a nullable day id with a non-null position.
 */
package com.lorvatro.englishschools.ui.common.event_bus

class DaysEventBus(val dayId : Int? ,val position:Int)
