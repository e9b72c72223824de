/*
 * Shows the note of the admission request passed in the "item" extra, or a no-comments string when
 * the note is null or empty. The edit button reopens that request for editing. It does this by
 * finishing this screen first and then starting AdmissionStepsActivity with the same item and
 * operation "edit".
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AdmissionStepsActivity
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse
import com.lorvatro.englishschools.utils.Util

class AdmissionCommentsActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        // Applies the locale from Util.setLocale to the base context before any resources are
        // read.
        super.attachBaseContext(Util.setLocale(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.admission_from_comments)

        // The cast throws if the "item" extra is missing or is not an
        // AdmissionRequestResponse.Data, so every caller must supply one.
        val item = intent?.extras?.getSerializable("item") as AdmissionRequestResponse.Data
        if (item.note.isNullOrEmpty()) findViewById<TextView>(R.id.noteTV)?.text = getString(R.string.no_comments)
        else findViewById<TextView>(R.id.noteTV)?.text = item.note!!

        findViewById<MaterialButton>(R.id.editBtn)?.setOnClickListener {
            finish()
            val intent = Intent(this, AdmissionStepsActivity::class.java)
            // The item must stay Serializable to travel in the intent.
            intent.putExtra("item", item)
            intent.putExtra("operation", "edit")
            startActivity(intent)
        }

        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.edit_admission)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener { finish() }
    }
}
