package com.lorvatro.englishschools.ui.user.login

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.lorvatro.englishschools.StandIn
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import schoolstub.SchoolServer

@RunWith(RobolectricTestRunner::class)
class LoginPresenterTest {
    private lateinit var server: SchoolServer
    private val calls = mutableListOf<String>()

    private val loginView = object : LoginView {
        override val context: Context = RuntimeEnvironment.getApplication()
        override fun loginSuccess() { calls += "loginSuccess" }
        override fun loginFailed() { calls += "loginFailed" }
        override fun clientDataSuccess() { calls += "clientDataSuccess" }
        override fun clientDataFailed() { calls += "clientDataFailed" }
        override fun showProgressbar() {}
        override fun hideProgressbar() {}
        override fun showError() { calls += "showError" }
        override fun showNoResult() {}
        override fun showNetworkFailure() { calls += "showNetworkFailure" }
    }

    @Before fun setUp() { server = StandIn.start() }

    @After fun tearDown() = StandIn.stop(server)

    @Test
    fun parentLoginRegistersTheClientAndStoresTheUser() {
        val presenter = LoginPresenter(loginView)
        presenter.getDeviceInfo()
        presenter.handleSignInService("P1001", "parent123")

        assertEquals(listOf("clientDataSuccess", "loginSuccess"), calls)
        val ctx = loginView.context
        assertEquals("true", SharedPreferenceHelper.getSavedValue(ctx, "USER_LOGGED"))
        assertEquals("USER_TYPE_PARENT_STUDENT", SharedPreferenceHelper.getSavedValue(ctx, "USER_TYPE_LOGGED"))
        val user = SharedPreferenceHelper.getUserData(ctx)!!
        assertEquals("Sarah Parker", user.user?.name)
        assertEquals(2, user.students?.size)
        assertTrue(user.access_token!!.isNotEmpty())
    }

    @Test
    fun wrongPasswordStoresNothing() {
        val presenter = LoginPresenter(loginView)
        presenter.getDeviceInfo()
        presenter.handleSignInService("P1001", "wrong")

        assertEquals(listOf("clientDataSuccess"), calls)
        assertEquals("", SharedPreferenceHelper.getSavedValue(loginView.context, "USER_LOGGED"))
    }
}
