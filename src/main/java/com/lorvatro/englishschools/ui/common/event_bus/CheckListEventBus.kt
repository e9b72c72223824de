/*
 * Message object carrying one type code, which may be null.
 */
package com.lorvatro.englishschools.ui.common.event_bus

class CheckListEventBus(val type : Int?)
