/*
 * Message object carrying a reserve id together with meeting and slot positions.
 */
package com.lorvatro.englishschools.ui.common.event_bus

class GroupMeetingCancelEventBus(val reserveId : Long ,val meetingPosition:Int , val slotPosition : Int)
