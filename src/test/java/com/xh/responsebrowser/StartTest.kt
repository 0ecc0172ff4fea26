/*
 * Checks the start screen's four outcomes. A normal start syncs the whitelist and opens
 * WebActivity. No signed-in user shows a dialog that closes the app. An unreachable backend offers
 * exit or retry. No network goes straight to the main page.
 */
package com.xh.responsebrowser

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import com.xh.responsebrowser.start.ui.impl.StartActivity
import com.xh.responsebrowser.web.WebActivity
import com.xh.responsebrowser.web.WebSiteReqManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTestBase() {

    @Test
    fun startUpSyncsWhitelistAndOpensMainPage() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Robolectric only records started activities, so the test waits until one is queued and
        // then takes it.
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        // The whitelist must already be filled when the main page opens.
        assertTrue(WebSiteReqManager.whiteSiteList!!.isNotEmpty())
        assertEquals("版本号:  1.0", start.findViewById<TextView>(R.id.stu_version_name_tv).text.toString())
    }

    @Test
    fun nobodySignedInShowsSignInDialogThatExits() {
        // Without the user id property the app finds nobody signed in.
        System.clearProperty("xh.user.id")
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() != null })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("请从平台登陆", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A second of idling shows the dialog halts the start flow, since nothing is launched
        // meanwhile.
        waitFor(1000) { false }
        assertNull(shadowOf(app).peekNextStartedActivity())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply { assertEquals("确定", text) }.performClick()
        assertTrue(waitFor { start.isFinishing })
    }

    @Test
    fun unreachableBackendOffersExitOrRetry() {
        // Stopped after the base started it, so the request fails while the network still counts
        // as connected.
        BackendServer.stop()
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() != null })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("退出应用", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        assertEquals("获取服务失败", start.findViewById<TextView>(R.id.service_state_tv)!!.text.toString())
        assertNull(shadowOf(app).peekNextStartedActivity())
        // retry runs the whole request again, now with the backend up
        System.setProperty("xh.server.url", BackendServer.start(0))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply { assertEquals("重试", text) }.performClick()
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(WebActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun noNetworkGoesStraightToMainPage() {
        BackendServer.stop()
        // With no active network the app moves on without the server, so no error dialog appears
        // even though the backend is down.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(WebActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
