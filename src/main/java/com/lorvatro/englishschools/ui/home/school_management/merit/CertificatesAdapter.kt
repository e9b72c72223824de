/*
 * Binds a nullable list of certificate attachments to rows that show each certificate's date. When
 * the attachment has a non-blank URL, tapping the row opens it in the browser. A null list is
 * treated as empty throughout.
 */
package com.lorvatro.englishschools.ui.home.school_management.merit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.utils.Util

class CertificatesAdapter(
    val context: Context,
    private val appreciationCertificates: List<Attachment>?
) :
    RecyclerView.Adapter<CertificatesAdapter.CustomHolder>() {
    override fun getItemCount(): Int {

        // A null certificate list shows zero rows.
        return appreciationCertificates?.size ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_certificate, viewGroup, false)
        return CustomHolder(view)

    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) = with(holder.itemView) {
        val size = appreciationCertificates?.size ?: 0
        // Checks the position against the current size; a position past the end leaves the row
        // unbound.
        if (position < size) {
            val item = appreciationCertificates?.get(position)
            item?.let { certificate ->
                val date = findViewById<AppCompatTextView>(R.id.tv_certificate_date)
                date?.text = certificate.date
                // Rows are recycled, so the listener is cleared when the URL is blank; otherwise a
                // reused row would still open the previous certificate's link.
                if (!certificate.url.isNullOrBlank()){
                    setOnClickListener {
                        Util.openInBrowser(this@CertificatesAdapter.context, certificate.url)
                    }
                } else {
                    setOnClickListener(null)
                }
            }
        }

    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
