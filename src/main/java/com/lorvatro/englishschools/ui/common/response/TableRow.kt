/*
 * Holds the nullable text of one cell; Table treats a list of these as one row.
 */
package com.lorvatro.englishschools.ui.common.response

data class TableRow(val c: String?)
