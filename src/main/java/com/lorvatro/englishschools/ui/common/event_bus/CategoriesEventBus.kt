/*
 * Immutable message object carrying a single non-null category id.
 */
package com.lorvatro.englishschools.ui.common.event_bus

class CategoriesEventBus(val categoryId : Long )
