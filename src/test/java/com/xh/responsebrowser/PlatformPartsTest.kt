/*
 * Covers three platform-facing parts. The first is the operation log's rotation and whole-line
 * writes under two threads. The second is the two outcomes of refusing storage permission at
 * start. The third is single versus limited multiple choice in ImageActivity's grid. Each test
 * drives real activities and checks files, dialogs, toasts and started intents.
 */
package com.xh.responsebrowser

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.xh.common.log.HLog
import com.xh.common.log.OperationFileHelper
import com.xh.image.code.adapter.IMGImageAdapter
import com.xh.image.code.camera.ui.impl.ImageActivity
import com.xh.responsebrowser.start.presenter.StartPagePresenter
import com.xh.responsebrowser.start.ui.impl.StartActivity
import com.xh.responsebrowser.utils.FilePathUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

/** Operation log, permission flow and the image grid. */
class PlatformPartsTest : AppTestBase() {
    /**
     * Advances the main looper 50 ms so posted UI work runs before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    @Test
    fun operationLogRotatesPastThreeMegabytes() {
        // a fresh helper, as in a new process (an earlier test's one keeps its own folder)
        OperationFileHelper::class.java.getDeclaredField("operationFileHelper").apply { isAccessible = true }.set(null, null)
        val dir = File(FilePathUtil.getOperationLogPath())
        // One byte over 3 MiB: 3 × 1024 × 1024 + 1 = 3,145,729, so the file already exceeds the
        // rotation size.
        val big = 3L * 1024 * 1024 + 1
        File(dir, "operlog.txt").writeBytes(ByteArray(big.toInt()) { 'x'.code.toByte() })
        StartPagePresenter().checkLoginStatus()
        val line = "y".repeat(300)
        HLog.d("OperationLogTest", line)
        assertTrue(waitFor { File(dir, "operlog.txt").run { length() < 100_000 && readText().contains(line) } })
        // The old content moves whole to operlog1.txt with its byte count unchanged.
        assertEquals(big, File(dir, "operlog1.txt").length())
        // two threads logging at once each get their own whole lines
        (0..1).map { t -> thread { repeat(2000) { HLog.d("OperationLogTest", "t$t-$it") } } }.forEach { it.join() }
        fun logged() = File(dir, "operlog.txt").readLines().filter { it.contains("OperationLogTest: t") }
        waitFor { logged().size >= 4000 }
        val got = logged().map { it.substringAfter("OperationLogTest: ") }
        // The message shows up to three lines that are not a whole tN-M entry. The check needs
        // exactly 4000 lines covering every t0-0 to t1-1999 once.
        assertTrue(got.filterNot { it.matches(Regex("t[01]-[0-9]+")) }.take(3).toString(),
            got.size == 4000 && got.toSet() == (0..1).flatMap { t -> (0 until 2000).map { "t$t-$it" } }.toSet())
    }

    @Test
    fun refusedStoragePermissionEndsTheApp() {
        // With the permission denied, StartActivity requests it on launch, which refuse checks.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE)
        fun refuse(): StartActivity {
            val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
            val req = shadowOf(start).lastRequestedPermission
            assertEquals(listOf(WRITE_EXTERNAL_STORAGE), req.requestedPermissions.toList())
            // Cleared so only activities started by the refusal handling are seen afterwards.
            shadowOf(app).clearNextStartedActivities()
            // Feeds the denial straight into the callback, as the system would after the prompt.
            start.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            idle()
            return start
        }
        // a refusal: the exit dialog
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true)
        var start = refuse()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("存储权限未授予，请退出应用重新授予权限。", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(start.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(start.isFinishing)
        // The dialog's button only finishes the screen; no other activity starts.
        assertNull(shadowOf(app).peekNextStartedActivity())
        // a permanent refusal: the settings page, and the screen finishes
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false)
        start = refuse()
        assertEquals("权限已被禁止，请在应用权限系统设置页面打开相关权限", ShadowToast.getTextOfLatestToast())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertTrue(start.isFinishing)
    }

    @Test
    fun imageGridChoosesOneOrUpToTheLimit() {
        // DATE_MODIFIED 1 to 3, so the newest-first query lists img3, img2, img1.
        for (i in 1..3) app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "img$i.jpg") // the store adds a suffix
            put(MediaStore.Images.Media.DATE_MODIFIED, i)
        })
        fun grid(mode: Int): RecyclerView {
            // Camera on and a limit of 2: adapter position 0 is the camera, and positions 1 to 3
            // are img3, img2 and img1.
            val intent = Intent(app, ImageActivity::class.java).putExtra("selectMode", mode)
                .putExtra("showCamera", true).putExtra("maxCount", 2)
            val a = Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
            idle()
            // The activity set the RecyclerView as its content view, so it is the content frame's
            // only child.
            return a.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        }
        fun box(rv: RecyclerView, i: Int): CheckBox {
            idle()
            return rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById(com.xh.image.R.id.cb_local_image_check)
        }
        // several, up to the limit, after the camera item
        var rv = grid(2)
        // 120 dp converted to pixels; the camera cell and the first image cell must both have this
        // height.
        val cellHeight = (120 * app.resources.displayMetrics.density).toInt()
        assertEquals(listOf(cellHeight, cellHeight), (0..1).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.height })
        box(rv, 1).performClick()
        box(rv, 2).performClick()
        // The third pick exceeds the limit of 2, so it gets the limit toast and stays unchecked.
        box(rv, 3).performClick()
        assertEquals("最多可选2张图片!", ShadowToast.getTextOfLatestToast())
        assertFalse(box(rv, 3).isChecked)
        // Unchecking img3 at position 1 leaves only img2 selected.
        box(rv, 1).performClick()
        // take(4) drops the suffix the store adds to each file name.
        assertEquals(listOf("img2"), (rv.adapter as IMGImageAdapter).selectImageList.map { File(it.imgPath).name.take(4) })
        // one: a new choice replaces the old
        rv = grid(1)
        box(rv, 1).performClick()
        // In mode 1, picking position 3 (img1) clears position 1 (img3).
        box(rv, 3).performClick()
        assertFalse(box(rv, 1).isChecked)
        assertTrue(box(rv, 3).isChecked)
        assertEquals("img1", File((rv.adapter as IMGImageAdapter).singleChoseImage.imgPath).name.take(4))
    }
}
