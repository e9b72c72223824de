/*
 * Shows a contact form and a social-links section, handing both network calls to
 * ContactUsPresenter and getting results back through the ContactUsView callbacks. onCreate hides
 * the social section, asks the presenter for the links and wires the buttons. showSocialResult
 * later shows the section, stores the response that the link buttons read, and hides each button
 * whose link is null or empty. The send button runs checkValidation, which marks every invalid
 * field in one pass and calls the presenter only when all fields pass. On a network failure the
 * content is replaced by a retry view that restarts the activity.
 */
package com.lorvatro.englishschools.ui.home.settings.contact_us

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.Util.Companion.setViewVisibility

import kotlinx.android.synthetic.main.activity_contact_us.*

class ContactUsActivity : BaseActivity<ContactUsPresenter>(), ContactUsView {

    // Set only by showSocialResult, so a link button tapped before the links arrive passes null to
    // Util.openInBrowser.
    var socailResponse : SocialResponse? = null

    override fun instantiatePresenter(): ContactUsPresenter {
        // Saves the WordPress URL as "CURRENT_BASE_URL" before the presenter is built, so the
        // value is stored before any of its requests start.
        SharedPreferenceHelper.saveValue(this@ContactUsActivity,"CURRENT_BASE_URL", SharedPreferenceHelper.getWordPressURl(this@ContactUsActivity))
        return ContactUsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the presenter's latest request so its callbacks do not reach this destroyed
        // activity.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // The locale-adjusted context from Util.setLocale becomes the base context, so strings and
        // layouts are resolved against it.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contact_us)

        titleTV.text = resources.getString(R.string.contact_us)

        backBtn.setOnClickListener {
            finish()
        }
        // Social section stays hidden until the links are loaded
        setViewVisibility(GONE,tv_social,socialLinks)

        // The result arrives later in showSocialResult, or in showNetworkFailure or a dialog on
        // error.
        presenter.getSocialLinks()

        facebookBtn.setOnClickListener {
            Util.openInBrowser(this, socailResponse?.facebook)
        }

        twitterBtn.setOnClickListener {
            Util.openInBrowser(this, socailResponse?.tweeter)
        }

        youtubeBtn.setOnClickListener {
            Util.openInBrowser(this, socailResponse?.youtupe)
        }

        instagramBtn.setOnClickListener {
            Util.openInBrowser(this, socailResponse?.insta)
        }

        snapChatBtn.setOnClickListener {
            Util.openInBrowser(this,socailResponse?.snap)
        }

        sendBtn.setOnClickListener {
            val name: String = nameET.text.toString()
            val email: String = emailET.text.toString()
            val message: String = messageET.text.toString()

            checkValidation(name, email, message)
        }

        // Retry relaunches this screen with the same intent, which reruns onCreate and the
        // social-links request.
        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

    }

    fun checkValidation(name: String?, email: String?, message: String?) {
        var isValid = true
        when {
            name.isNullOrEmpty() -> {
                nameET.error = resources.getString(R.string.empty_field)
                isValid = false
            }
            else -> nameET.error = null
        }

        when {
            email.isNullOrEmpty() -> {
                emailET.error = resources.getString(R.string.empty_field)
                isValid = false
            }
            else -> emailET.error = null
        }

        // Runs after the empty check and overwrites its result, so an empty email ends up showing
        // the wrong-format message instead of the empty-field one.
        if(!Patterns.EMAIL_ADDRESS.matcher(email!!).matches()) {
            emailET.error = resources.getString(R.string.wrong_email_format)
            isValid = false
        }else emailET.error = null

        when {
            message.isNullOrEmpty() -> {
                messageET.error = resources.getString(R.string.empty_field)
                isValid = false
            }
            else -> messageET.error = null
        }

        if (isValid)
            // Reached only when every check above has passed.
            presenter.contactUs(name!!, email, message!!)

    }

    override fun showProgressbar() {
        // A new request hides any earlier no-internet view.
        setViewVisibility(GONE,noInternetView)
        progressBar.visibility = VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = GONE
    }

    override fun showNetworkFailure() {
        // Hides the whole form container as well, leaving only the retry view.
        setViewVisibility(GONE,progressBar,containerLayout)
        setViewVisibility(VISIBLE,noInternetView)
    }

    override fun showError() {

    }

    override fun showNoResult() {

    }

    // Fields are cleared only after the server returns a body, which is shown as the toast text.
    override fun sendMessageSuccess(response: String) {
        Toast.makeText(this, response, Toast.LENGTH_LONG).show()
        nameET.text.clear()
        emailET.text.clear()
        messageET.text.clear()
    }

    override fun showSocialResult(response: SocialResponse) {
        // Shows the section first, then hides each button with no link, so only the platforms the
        // server filled in stay visible.
        setViewVisibility(VISIBLE,tv_social,socialLinks)
        socailResponse = response

        if(response.facebook.isNullOrEmpty())
            facebookBtn.visibility = GONE

        if(response.tweeter.isNullOrEmpty())
            twitterBtn.visibility = GONE

        if(response.youtupe.isNullOrEmpty())
            youtubeBtn.visibility = GONE

        if(response.insta.isNullOrEmpty())
            instagramBtn.visibility = GONE

        if(response.snap.isNullOrEmpty())
            snapChatBtn.visibility = GONE
    }
}
