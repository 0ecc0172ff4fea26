/*
 * Shared Robolectric base for the app's tests, plus two request helpers. Before each test it
 * restarts the local backend on a new port and signs in as 10001. It then detaches activities left
 * from earlier tests and empties the database tables and static caches. After each test it tears
 * down the activities it launched and stops the server. Subclasses use launch, openWeb and
 * waitFor.
 */
package com.xh.responsebrowser

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.app.Application
import android.os.Looper
import backend.BackendServer
import com.xh.common.base.AppManager
import com.xh.common.base.BaseActivity
import com.xh.common.util.ContextMessage
import com.xh.responsebrowser.bookmark.model.BookMarkModel
import com.xh.responsebrowser.config.Config
import com.xh.responsebrowser.config.UserInfoBean
import com.xh.responsebrowser.dbhelper.HostInfoDaoHelper
import com.xh.responsebrowser.dbtool.DaoManager
import com.xh.responsebrowser.web.WebActivity
import com.xh.responsebrowser.web.WebSiteReqManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config as RoboConfig
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Calls the backend stand-in directly (test set-up and checks). */
fun api(method: String, path: String, body: String? = null): JsonObject {
    // The base URL is read on every call, so requests follow the current test's port.
    val c = URL(BackendServer.url() + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    // Only a body switches the connection to output; without one nothing is written.
    if (body != null) {
        c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
    }
    // Reading inputStream throws on an error status, and asJsonObject fails unless the reply is a
    // JSON object.
    return JsonParser.parseString(c.inputStream.readBytes().toString(Charsets.UTF_8)).asJsonObject
}

/** What a pull on a SwipeRefreshLayout triggers. */
fun onRefresh(layout: SwipeRefreshLayout) {
    // Reads the private listener by reflection and calls it directly, the same call a pull makes,
    // with no touch gesture needed.
    val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (f.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/**
 * Every test runs against a fresh backend stand-in on a free loopback port, as student 10001, with
 * the process-wide state that the app keeps in companions and the database cleared.
 */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(qualifiers = "w1280dp-h800dp-mdpi")
abstract class AppTestBase {
    lateinit var app: Application

    @Before
    fun startBackend() {
        // Stopping first clears a server an earlier failed test may have left running.
        BackendServer.stop()
        System.setProperty("xh.server.url", BackendServer.start(0))
        System.setProperty("xh.user.id", "10001")
        app = RuntimeEnvironment.getApplication()
        // activities of earlier tests stay alive in this process: keep them from getting messages
        AppManager.getAppManager().run {
            // Loops until the registry is empty: each BaseActivity is unregistered from messages,
            // then removed. removeActivity must shrink the stack, or this loop never ends.
            while (currentActivity() != null) currentActivity()!!.let {
                (it as? BaseActivity<*, *>)?.let(ContextMessage::unregister)
                removeActivity(it)
            }
        }
        // Lets StartActivity skip the permission prompt unless a test denies it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        UserInfoBean.initUserInfo(app)
        val session = DaoManager.getInstance()!!.daoSession!!
        session.whiteWebsiteDao.deleteAll()
        session.historyDetailDao.deleteAll()
        HostInfoDaoHelper.deleteAll() // its in-memory cache outlives the table
        // Nulling the whitelist makes openWeb wait for a fresh sync rather than see the last
        // test's list.
        WebSiteReqManager.whiteSiteList = null
        WebSiteReqManager.grades = null
        WebSiteReqManager.recommendSiteList = null
        WebSiteReqManager.recommendMap.clear()
        BookMarkModel.bookMarkList.clear()
        Config.curGrade = 0
        Config.tabNum = 0
    }

    @After
    fun stopBackend() {
        // Each controller goes through pause, stop and destroy in lifecycle order.
        built.forEach { it.pause().stop().destroy() }
        built.clear()
        BackendServer.stop()
    }

    /** Activities a test built; destroyed after it, so none stays in the app's static registries. */
    private val built = mutableListOf<ActivityController<*>>()

    fun <T : Activity> launch(c: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(c, intent).setup().also { built += it }

    /** The browser after its first whitelist sync. */
    fun openWeb(): WebActivity {
        val a = launch(WebActivity::class.java).get()
        // Fails the test if no whitelist arrives within the 10-second default.
        assertTrue(waitFor { WebSiteReqManager.whiteSiteList?.isNotEmpty() == true })
        return a
    }

    /** Runs the main looper, where the network answers arrive, until done or the time is up. */
    fun waitFor(millis: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.nanoTime() + millis * 1_000_000
        while (System.nanoTime() < end) {
            // Advances the looper clock 100 ms per round, then sleeps 20 ms of real time so
            // network threads can deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
