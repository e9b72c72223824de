/*
 * Binds a fixed list of EventsCalendarResponse items to rows of events_list_item. Each row shows a
 * 1-based index, the title parsed as HTML, details rendered in a WebView, the category title, and
 * a colour applied to two views. The holder keeps no view references, so every bind looks its
 * views up again with findViewById.
 */
package com.lorvatro.englishschools.ui.home.events_calendar

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.Util

/**
 * getItemCount reads data directly, so this list alone sets how many rows exist.
 */
class EventsAdapter(
    val context: Activity,
    val data: List<EventsCalendarResponse>
) : RecyclerView.Adapter<EventsAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * RecyclerView passes the view type as the second argument; it goes unused because every row
     * uses one layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): CustomHolder {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView adds the row to itself.
        val rowView = inflater.inflate(R.layout.events_list_item, viewGroup, false)
        return CustomHolder(rowView)
    }

    override fun onBindViewHolder(customHolder: CustomHolder, position: Int) {
        // Position 0 shows "1 .", position 4 shows "5 .".
        customHolder.itemView.findViewById<TextView>(R.id.indexTV)?.text =
            (position + 1).toString() + " ."

        customHolder.itemView.findViewById<TextView>(R.id.eventNameTV)?.run {
            // A null title becomes empty text instead of failing in fromHtml.
            text = HtmlCompat.fromHtml(data[position].title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        if (data[position].text.isNullOrEmpty()) {
            customHolder.itemView.findViewById<WebView>(R.id.detailsTV)?.visibility = View.GONE
        } else {
            // The details HTML is passed through Util.handleWebView first, then loaded with an
            // empty base URL as UTF-8 text/html.
            val detailsText = (Util.handleWebView(data[position].text ?: "", context))
            customHolder.itemView.findViewById<WebView>(R.id.detailsTV)
                ?.loadDataWithBaseURL("", detailsText, "text/html", "UTF-8", null)

        }
        customHolder.itemView.findViewById<TextView>(R.id.categoryTV)?.text =
            data[position].cat_title

        // A null or empty colour falls back to black for both the dot and the bar.
        if (data[position].color.isNullOrEmpty()) {

            customHolder.itemView.findViewById<View>(R.id.colorView)?.setBackgroundColor(
                Color.parseColor(
                    "#000000"
                )
            )
            customHolder.itemView.findViewById<View>(R.id.colorBar)?.setBackgroundColor(
                Color.parseColor(
                    "#000000"
                )
            )

        } else {
            // Color.parseColor accepts forms like "#FF5722" or "#80FF5722" and throws
            // IllegalArgumentException for a string it cannot parse.
            customHolder.itemView.findViewById<View>(R.id.colorView)?.setBackgroundColor(
                Color.parseColor(
                    data[position].color

                )
            )
            customHolder.itemView.findViewById<View>(R.id.colorBar)?.setBackgroundColor(
                Color.parseColor(
                    data[position].color

                )
            )
        }
    }

    inner class CustomHolder(view: View) : RecyclerView.ViewHolder(view)
}
