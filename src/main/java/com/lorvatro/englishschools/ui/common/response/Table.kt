/*
 * Holds tabular data: the header row may be null, but the body, a list of rows, is non-null.
 */
package com.lorvatro.englishschools.ui.common.response

data class Table(val header: List<TableRow>?, val body: List<List<TableRow>>)
