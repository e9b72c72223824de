/*
 * Event carrying a list row position and an action code: 1 interview, 2 test, 3 schedule.
 */
package com.lorvatro.englishschools.ui.home.admission.requests

class RequestEventBus(val position: Int, val type: Int) {

}
