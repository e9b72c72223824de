/*
 * Collects registration details (email, name, phone, password and its confirmation) and checks
 * them locally with checkValidation. When the check passes, the screen closes and a long toast is
 * shown. Nothing else is done with the entered values here. The terms button shows a partly
 * coloured label and replaces this screen with TermsConditionsActivity.
 */
package com.lorvatro.englishschools.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions.TermsConditionsActivity
import com.lorvatro.englishschools.utils.Util

class RegisterActivity: AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) = super.attachBaseContext(Util.setLocale(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rgister )

        val ss = SpannableString(getString(R.string.terms_services_policy))
        // Colours characters 18 through 20 of the terms text, because the end index 21 is
        // exclusive. The localized string must be at least 21 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 18, 21, 0) // set color
        findViewById<MaterialButton>(R.id.termsBtn)?.setText(ss, TextView.BufferType.SPANNABLE)


        findViewById<MaterialButton>(R.id.registerBtnBtn)?.setOnClickListener {
            // finish() only schedules the activity to close, so the toast created right after it
            // still appears.
            if (checkValidation()){
                finish()
                Toast.makeText(this, getString(R.string.order_reviewed_school_administration), Toast.LENGTH_LONG).show()

            }
        }

        findViewById<MaterialButton>(R.id.termsBtn)?.setOnClickListener {
            // Because this screen finishes first, leaving the terms screen does not return to this
            // form, and any typed input is gone.
            finish()
            startActivity(Intent(this@RegisterActivity,TermsConditionsActivity::class.java))
        }


        findViewById<TextView>(R.id.titleTV)?.apply { text = getString(R.string.register) }
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

    }

    /**
     * Runs every check without stopping at the first failure, so all errors show at once. Each
     * passing field has its error cleared, which removes messages left from an earlier attempt.
     * Returns true only if no check failed. Every lookup uses !!, so a layout missing one of these
     * EditTexts throws NullPointerException.
     */
    fun checkValidation(): Boolean{
        var isValid = true
        // The empty check comes first: a blank email gets the empty-field message, and the format
        // check is skipped.
        if (findViewById<EditText>(R.id.emailET)!!.text.toString().isEmpty()){
            findViewById<EditText>(R.id.emailET)?.error = getString(R.string.empty_field)
            isValid = false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(findViewById<EditText>(R.id.emailET)!!.text.toString()).matches()){
            findViewById<EditText>(R.id.emailET)?.error = getString(R.string.wrong_email_format)
            isValid = false
        } else{
            findViewById<EditText>(R.id.emailET)?.error = null
        }

        if (findViewById<EditText>(R.id.nameET)!!.text.toString().isEmpty()){
            findViewById<EditText>(R.id.nameET)?.error = getString(R.string.empty_field)
            isValid = false
        } else
            findViewById<EditText>(R.id.nameET)?.error = null

        if (findViewById<EditText>(R.id.phoneET)!!.text.toString().isEmpty()){
            findViewById<EditText>(R.id.phoneET)?.error = getString(R.string.empty_field)
            isValid = false
        }else if (!Patterns.PHONE.matcher(findViewById<EditText>(R.id.phoneET)!!.text.toString()).matches()){
            findViewById<EditText>(R.id.phoneET)?.error = getString(R.string.phone_validation)
            isValid = false
        } else
            findViewById<EditText>(R.id.phoneET)?.error = null

        if (findViewById<EditText>(R.id.passwordET)!!.text.toString().isEmpty()){
            findViewById<EditText>(R.id.passwordET)?.error = getString(R.string.empty_field)
            isValid = false
        }else
            findViewById<EditText>(R.id.passwordET)?.error = null

        // The strings are compared as they are, with no empty check of their own. If both are
        // empty they are equal, so only passwordET shows an error. "abc" against "abd" flags the
        // confirmation field.
        if (findViewById<EditText>(R.id.confirmPasswordET)!!.text.toString() !=
            findViewById<EditText>(R.id.passwordET)!!.text.toString()){
            findViewById<EditText>(R.id.confirmPasswordET)?.error = getString(R.string.confirm_password_not_match)
            isValid = false
        }else
            findViewById<EditText>(R.id.confirmPasswordET)?.error = null


        return isValid
    }
}
