package com.xh.responsebrowser

import android.content.Intent
import android.widget.TextView
import com.xh.responsebrowser.start.ui.impl.StartActivity
import com.xh.responsebrowser.web.WebActivity
import com.xh.responsebrowser.web.WebSiteReqManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTestBase() {

    @Test
    fun startUpSyncsWhitelistAndOpensMainPage() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        assertTrue(WebSiteReqManager.whiteSiteList!!.isNotEmpty())
        assertEquals("版本号:  1.0", start.findViewById<TextView>(R.id.stu_version_name_tv).text.toString())
    }
}
