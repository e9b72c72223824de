/*
 * Message object carrying a date range, meeting, teacher and subject ids, and two positions.
 */
package com.lorvatro.englishschools.ui.common.event_bus

/**
 * Both dates stay plain strings, with no parsing or format check here.
 */
class GroupMeetingReseveEventBus(val fromDate: String,
                                 val toDate: String,
                                 val meetingId : Long,
                                 val teacherId : Long, val meetingPosition:Int, val slotPosition : Int,val subjectId: Long)
