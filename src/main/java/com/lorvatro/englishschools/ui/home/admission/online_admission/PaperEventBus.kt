/*
 * Holds a single position value and has no other state or behaviour.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission

class PaperEventBus(val position: Int)
