/*
 * Checks the settings screens reached as a guest. Switching to Arabic restarts the app into a
 * right-to-left HomeActivity, and later requests carry the ar locale. Contact us checks its fields
 * locally before storing a message, a blank name is rejected by the server, and the terms show the
 * server's page in a WebView. sendContactMessage fills and sends the contact form with a fixed
 * email and message; its parameters let a caller pass a translated menu label or a different name.
 */
package com.lorvatro.englishschools.ui.home.settings

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.HomeActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import schoolstub.Store

@RunWith(RobolectricTestRunner::class)
class SettingsTest : HostTest() {

    /**
     * Opens settings from the guest home's navigation.
     */
    private fun settings() = launchAsGuest().tap("@nav").tap("Settings")

    private fun sendContactMessage(contactUs: String = "Contact us", name: String = "Sarah Parker") = host.tap(contactUs).settle()
        .type("nameET", name).type("emailET", "sarah.parker@example.com")
        .type("messageET", "Could the bus stop at Elm Street?").tap("sendBtn").settle()

    @Test
    fun languageSwitchRestartsTheAppInArabicAndTheServerHearsIt() {
        // The longer settle leaves time for the restart.
        settings().tap("Language").tap("arabicRadio").tap("continueBtn").settle(4000)
        assertTrue(host.activity is HomeActivity)
        assertEquals("ar", SharedPreferenceHelper.getSavedValue(host.app, "APP_LANG"))
        assertEquals(View.LAYOUT_DIRECTION_RTL, host.activity!!.resources.configuration.layoutDirection)
        // After the switch the menu labels are in Arabic, so the settings and contact entries are
        // matched by their Arabic text.
        host.tap("@nav").tap("الإعدادات")
        sendContactMessage("اتصل بنا")
        assertEquals("ar", Store.text(server.store.all("contact_messages")[0], "locale"))
    }

    @Test
    fun contactUsShowsTheSchoolsLinksRefusesEmptyFieldsAndStoresTheMessage() {
        settings().tap("Contact us").settle()
        val a = host.activity!!
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.facebookBtn)!!.visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.snapChatBtn)!!.visibility)
        host.tap("sendBtn").settle()
        // An empty send marks each of the three fields with an error and stores nothing.
        for (id in listOf(R.id.nameET, R.id.emailET, R.id.messageET)) assertNotNull(a.findViewById<EditText>(id)!!.error)
        assertTrue(server.store.all("contact_messages").isEmpty())
        // back leaves the form, so sendContactMessage can tap Contact us again.
        host.back()
        sendContactMessage()
        assertTrue(host.screen().contains("toast: Thank you Sarah Parker, your message has been sent."))
        val stored = server.store.all("contact_messages")
        assertEquals(1, stored.size)
        assertEquals("Could the bus stop at Elm Street?", Store.text(stored[0], "message"))
    }

    @Test
    fun aMessageTheServerRefusesShowsItsError() {
        settings()
        // A single space gets past the local check that refused empty fields, so the error shown
        // is the server's required-name message.
        sendContactMessage(name = " ")
        assertTrue(host.screen().contains("The name field is required."))
        assertTrue(server.store.all("contact_messages").isEmpty())
    }

    @Test
    fun termsShowTheServersPage() {
        settings().tap("Terms").settle()
        val web = host.activity!!.findViewById<WebView>(R.id.contentTv)!!
        // shadowOf reads what loadDataWithBaseURL last received, because Robolectric does not
        // render web content.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("keep your login details private"))
    }
}
