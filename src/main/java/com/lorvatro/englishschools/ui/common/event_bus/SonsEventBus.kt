/*
 * Message object carrying one non-null index named sonIndex.
 */
package com.lorvatro.englishschools.ui.common.event_bus

class SonsEventBus(val sonIndex : Int)
