/*
 * Marker class with no fields, so only its type carries meaning.
 */
package com.lorvatro.englishschools.ui.common.event_bus

class LogoutBus
