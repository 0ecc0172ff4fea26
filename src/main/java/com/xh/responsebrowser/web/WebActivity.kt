/*
 * A tabbed browser screen in which each tab header view in llTab is the key into three maps: the
 * tab's content (a home page view or a WebView in flWebContainer), an optional ApplyForFragment
 * overlay, and an optional error page in flNetError. showContent switches the current tab by
 * hiding the old tab's entries and showing the new one's. updateOptBtn then recomputes the
 * navigation buttons from whichever entries the current tab has. A typed address goes through
 * modifyUrl, which adds a protocol when one is missing, and then through shouldApply, which asks
 * the presenter to judge the site and either lets the WebView load it or opens the apply page.
 * Per-tab data such as the shown link and pending refresh lives in a TagInfo stored as the header
 * view's tag, and socket events drive tab selection, closing, creation and server check results.
 */
package com.xh.responsebrowser.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.xh.common.base.BaseActivity
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.Log
import com.xh.common.receiver.PlatformExitOrLoginReceiver
import com.xh.common.util.ToastUtils
import com.xh.responsebrowser.ISocketCode
import com.xh.responsebrowser.R
import com.xh.responsebrowser.applyfor.ApplyForFragment
import com.xh.responsebrowser.config.Config
import com.xh.responsebrowser.label.ManageTabDialogFragment
import com.xh.responsebrowser.utils.debug
import com.xh.responsebrowser.utils.getProtocol
import com.xh.responsebrowser.utils.getSiteTitleAndIcon
import com.xh.responsebrowser.web.model.ResRecommendSite
import com.xh.responsebrowser.web.model.TagInfo
import com.xh.responsebrowser.web.model.WebBean
import com.xh.xhcore.common.util.DensityUtil

class WebActivity : BaseActivity<WebActivity, WebPresenter>() {

    /**
     * Maps a tab header to its content view, which is either the home page root view or a WebView.
     * addWebView and backToHomePage replace the entry, and only removeTabView removes it.
     */
    val tabMap = HashMap<View, View>()
    /**
     * A tab counts as being on its apply page while it has an entry here. The back button, button
     * states and tab switching all test this map.
     */
    val applyMap = HashMap<View, ApplyForFragment>()
    /**
     * While a tab has an error page here, its content view is kept INVISIBLE. removeErrorPage
     * makes the content visible again.
     */
    val errorMap = HashMap<View, View>()

    /**
     * The selected tab header, assigned only in showContent. Many methods dereference it with !!,
     * so a tab must be shown before they run; initView calls addTabView before openUrl for that
     * reason.
     */
    var curTab: View? = null

    private lateinit var llNavBar: LinearLayout
    private lateinit var llInput: LinearLayout
    private lateinit var tvTabNum: TextView
    private lateinit var ivLogo: ImageView
    lateinit var ivStore: ImageView
    private lateinit var etAddress: AutoCompleteTextView
    private lateinit var ivLeft: ImageView
    private lateinit var ivRight: ImageView
    private lateinit var ivRefresh: ImageView
    private lateinit var ivNewTab: ImageView
    lateinit var llTab: LinearLayout
    private lateinit var scroller: HorizontalScrollView

    private lateinit var flWebContainer: FrameLayout
    private lateinit var flNetError: FrameLayout
    var manageTabDialogFragment: ManageTabDialogFragment? = null

    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms is
     * passed to super.
     */
    private var lastTime = 0L
    /**
     * Latest pass and refuse counts received from socket messages. They are handed to MoreMenu,
     * and ivNewMsg is visible while their sum is above zero.
     */
    private var passMsgCount = 0
    private var refuseMsgCount = 0
    private lateinit var ivNewMsg: ImageView

    /**
     * Created lazily, registered in registerBroadcastReceiver and unregistered in onMyDestroy.
     * Both login and exit clear the white list held by WebSiteReqManager.
     */
    private val mExitOrLoginReceiver: PlatformExitOrLoginReceiver by lazy {
        PlatformExitOrLoginReceiver(null, object : PlatformExitOrLoginReceiver.ActionCallback {
            override fun loginSuccess() {
                WebSiteReqManager.cleanWhiteList()
            }

            override fun exitSuccess() {
                WebSiteReqManager.cleanWhiteList()
            }
        })
    }

    /**
     * Becomes true once the suggestion list has loaded. netWorkChange uses it together with hasNet
     * to retry loading when the network returns.
     */
    private var initRecommendList = false
    private var hasNet = true

    /**
     * removeAllApply runs first because it drops any fragments the fragment manager already holds,
     * which applyMap starts empty and does not track. The first tab is added before openUrl,
     * because loading a URL writes into curTab.
     */
    override fun initView() {
        removeAllApply()
        allowJSError()
        WebSiteReqManager.refreshWhiteList()
        llNavBar = findViewById(R.id.llNavBar)
        llInput = findViewById(R.id.llInput)
        tvTabNum = findViewById(R.id.tvTabNum)
        ivLogo = findViewById(R.id.ivLogo)
        etAddress = findViewById(R.id.etAddress)
        flWebContainer = findViewById(R.id.flWebContainer)
        flNetError = findViewById(R.id.flNetError)
        llTab = findViewById(R.id.llTab)
        // The cast requires the layout to place llTab directly inside a HorizontalScrollView.
        scroller = llTab.parent as HorizontalScrollView
        ivNewTab = findViewById(R.id.ivNewTab)
        ivNewTab.setOnClickListener { addTabView() }
        etAddress.setSelectAllOnFocus(true)
        etAddress.setText("")
        ivLeft = findViewById(R.id.ivLeft)
        // If an apply page is open it is closed first, but goBack still runs afterwards. goBack
        // then steps the WebView back, or resets the tab to the home page.
        ivLeft.setOnClickListener {
            val view = tabMap[curTab]
            var handle = false
            if (applyMap[curTab] != null) {
                removeApply(curTab)
                handle = true
            }
            goBack(view, !handle)
            updateOptBtn()
        }
        ivRight = findViewById(R.id.ivRight)
        // Going forward also closes an open apply page first. Only a WebView with forward history
        // actually moves.
        ivRight.setOnClickListener {
            val view = tabMap[curTab]
            if (applyMap[curTab] != null) {
                removeApply(curTab)
            }
            if (view is WebView) {
                if (view.canGoForward()) {
                    view.goForward()
                }
            }
            updateOptBtn()
        }
        ivRefresh = findViewById(R.id.ivRefresh)
        ivRefresh.setOnClickListener { webReload() }
        ivStore = findViewById(R.id.ivStore)
        ivStore.setOnClickListener { presenter.addOrDeleteBookMark() }
        findViewById<View>(R.id.ivAllTab).setOnClickListener { presenter.makeThumbnail(ManageTabCallback(this)) }
        ivNewMsg = findViewById(R.id.ivNewMsg)
        findViewById<View>(R.id.ivMore).setOnClickListener { v ->
            MoreMenu().show(v, passMsgCount, refuseMsgCount, HideKeyboardCallback(this))
        }
        // Only an ENTER key-down with a non-null event acts here. An IME action with no key event
        // does nothing. Input that is empty after trimming just clears the field. Returning false
        // lets the default handling continue.
        etAddress.setOnEditorActionListener { _, _, event ->
            if (event != null) {
                if (event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    val address = etAddress.text.toString().trim()
                    if (address.isEmpty()) {
                        etAddress.setText("")
                        return@setOnEditorActionListener false
                    }
                    loadUrl(address)
                    hideSoftKeyboard2()
                    Log.i("ggg", "跳转 $address")
                }
            }
            false
        }
        addTabView()
        initRecommendList()
        presenter.listenDeleteEvent()
        presenter.listenInsertEvent()
        enableInput()
        registerBroadcastReceiver()
        // With isCreate true the URL from the launch intent is loaded into the tab just created.
        openUrl(intent, true)
    }

    private fun unableInput() {
    }

    private fun enableInput() {
        etAddress.isEnabled = true
        etAddress.visibility = View.VISIBLE
        ivLogo.visibility = View.VISIBLE
        llInput.setBackgroundResource(R.drawable.bg_title_input)
    }

    fun enableView(view: View) {
        view.alpha = 1f
        view.isEnabled = true
    }

    /**
     * The 0.3 alpha marks the view as disabled. onKeyDown relies on the isEnabled flag set here
     * for ivLeft.
     */
    fun unableView(view: View) {
        view.alpha = 0.3f
        view.isEnabled = false
    }

    /**
     * 通过反射开启WebView内容调试
     */
    private fun allowJSError() {
        // This runs only on API 19 or later and only when the app is marked debuggable. Any
        // reflection failure is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            try {
                val webviewClass = Class.forName("android.webkit.WebView")
                val method = webviewClass.getMethod("setWebContentsDebuggingEnabled", java.lang.Boolean.TYPE)
                if (method != null) {
                    method.isAccessible = true
                    // The method is static, so invoke receives null as its receiver.
                    method.invoke(null, true)
                }
                android.util.Log.d("TAG", "allowJSError: ")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // The white list is refreshed every time the activity becomes visible.
        presenter.updateWhiteList()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openUrl(intent)
    }

    /**
     * Reads the "openUrl" extra, and does nothing when it is null or empty. At creation the URL is
     * loaded into the current tab. For a later intent, every tab whose refreshUrl matches it
     * exactly is closed, and the URL opens in a new tab.
     */
    private fun openUrl(intent: Intent?, isCreate: Boolean = false) {
        val openUrl = intent?.getStringExtra("openUrl")
        if (!openUrl.isNullOrEmpty()) {
            if (isCreate) {
                loadUrl(openUrl)
            } else {
                // the tabs are listed first, since closing one shifts the ones after it
                for (item in (0 until llTab.childCount).map { llTab.getChildAt(it) }) {
                    // The match is case-sensitive. In this file refreshUrl is set only by
                    // _applyForSite, so only tabs that opened an apply page for this URL match.
                    if (getTag(item).refreshUrl.equals(openUrl, false)) {
                        closeTabView(item)
                    }
                }
                // addTabView returns null and shows a toast when the tab limit is reached.
                addTabView(url = openUrl)
            }
        }
    }

    private fun registerBroadcastReceiver() {
        val filter = IntentFilter().apply {
            addAction("com.xh.launcher.exit")
            addAction("com.xuehai.cpvd.session.reset.success")
        }
        registerReceiver(mExitOrLoginReceiver, filter)
    }

    override fun onMyDestroy() {
        super.onMyDestroy()
        unregisterReceiver(mExitOrLoginReceiver)
    }


    /**
     * 网址输入提示列表，失败后30秒重试
     */
    private fun initRecommendList() {
        // With no network nothing is requested. netWorkChange calls this again once the network
        // returns.
        if (!hasNet) return
        WebSiteReqManager.reqRecommendWebsite(object : WebSiteReqManager.Callback {
            override fun onSuccess(res: Any?) {
                initRecommendList = true
                // res is cast unchecked to a list of sites. The adapter also keeps a reference to
                // the address field.
                val adapter = RecommendWebSiteAdapter(res as List<ResRecommendSite.RecommendSite>, RecommendListItemClick(this@WebActivity))
                adapter.etAddress = etAddress
                etAddress.setAdapter(adapter)
            }

            override fun onFailed(code: Int, msg: String) {
                // Posting through etAddress runs the retry on the UI thread. The retry checks
                // hasNet again before requesting.
                etAddress.postDelayed({ initRecommendList() }, 30000)
            }

        })
    }

    /**
     * The error page is removed first so that the WebView is visible again. A WebView with history
     * steps back; otherwise, and for a home page, the tab is reset to the home page.
     */
    private fun goBack(web: View?, goHome: Boolean) {
        if (errorMap[curTab] != null) {
            removeErrorPage(curTab!!)
        }
        if (web is WebView) {
            if (web.canGoBack()) {
                web.goBack()
            } else {
                if (goHome) {
                    backToHomePage(curTab!!)
                } else {
                    backToHomePage(curTab!!)
                }
            }
        } else {
            backToHomePage(curTab!!)
        }
    }

    /**
     * The tab header switches from its logo to the progress bar even when the content is not a
     * WebView.
     */
    private fun webReload() {
        val webView = tabMap[curTab]
        if (webView is WebView) {
            webView.reload()
        }
        curTab?.findViewById<View>(R.id.pbProgress)?.visibility = View.VISIBLE
        curTab?.findViewById<View>(R.id.ivTabLogo)?.visibility = View.INVISIBLE
    }

    /**
     * Returns 0 when curTab is null or is not among the headers.
     */
    fun getCurPos(): Int {
        for (i in 0 until llTab.childCount) {
            if (llTab.getChildAt(i) == curTab) return i
        }
        return 0
    }

    /**
     * A new header is appended and made current. An empty or null url without forceAddWebView gets
     * the home page; any other case gets a WebView, which is returned. With forceAddWebView the
     * WebView is created without loading anything.
     */
    fun addTabView(title: String = "新标签页", url: String? = "", forceAddWebView: Boolean = false): WebView? {
        if (!Config.canOpenNewTab()) {
            ToastUtils.showBottomShort("标签页数已达上限,请关闭暂不使用的页面")
            return null
        }
        var webView: WebView? = null
        val item = LayoutInflater.from(this).inflate(R.layout.layout_tab_item, llTab, false)
        item.findViewById<ImageView>(R.id.ivTabClose).setOnClickListener {
            closeTabView(item)
        }
        item.findViewById<TextView>(R.id.tvTitle).text = title
        llTab.addView(item)
        // The first scroll runs after the current layout pass. The second, 500 ms later, covers a
        // width that was not yet measured to include the new tab.
        scroller.post { scroller.smoothScrollTo(llTab.measuredWidth, 0) }
        scroller.postDelayed({ scroller.smoothScrollTo(llTab.measuredWidth, 0) }, 500)
        item.setOnClickListener {
            showContent(item)
        }
        if (TextUtils.isEmpty(url) && !forceAddWebView) {
            addHomeView(item)
        } else {
            webView = addWebView(item, url!!, forceAddWebView)
        }
        showContent(item)
        updateTabNum()
        return webView
    }

    /**
     * With more than one tab, the given tab is removed. The last remaining tab is instead reset:
     * its apply and error pages are dropped and a WebView goes back to the home page. The tab then
     * selected is always the last header, not a neighbour; for example, closing the second of
     * three tabs selects the former third.
     */
    fun closeTabView(tab: View) {
        if (llTab.childCount > 0) {
            if (llTab.childCount > 1) {
                removeTabView(tab)
            } else {
                if (applyMap[tab] != null) {
                    removeApply(tab)
                }
                if (errorMap[tab] != null) {
                    removeErrorPage(tab)
                }
                if (tabMap[tab] is WebView) {
                    backToHomePage(tab)
                }
            }
            val nowItem = llTab.getChildAt(llTab.childCount - 1)
            nowItem.isSelected = true
            showContent(nowItem)
        }
    }

    /**
     * A current tab on its apply page reloads its refreshUrl at once. A tab that is not current
     * only gets needRefresh set, which showContent handles when the tab is selected; a current tab
     * without an apply page is left unchanged.
     */
    fun refreshTabView(tab: View) {
        if (curTab == tab) {
            if (applyMap[tab] != null) {
                removeApply(tab)
                loadUrl(getTag(tab).refreshUrl ?: "")
            }
        } else {
            getTag(tab).needRefresh = true
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun addWebView(item: View, rawUrl: String, forceAddWebView: Boolean = false): WebView {
        val webView = WebView(this)
        modifyUrl(rawUrl) { url ->
            val oldView = tabMap[item]
            tabMap[item] = webView
            setUrl(item, url)
            webView.settings.apply {
                javaScriptCanOpenWindowsAutomatically = true
                // With multiple windows supported, requests to open a new window go to the chrome
                // client set below instead of loading in this view.
                setSupportMultipleWindows(true)
                javaScriptEnabled = true
                setAllowUniversalAccessFromFileURLs(false)
                domStorageEnabled = true
                databaseEnabled = true
                loadWithOverviewMode = true
                loadsImagesAutomatically = true
                setAllowFileAccess(true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //5.0以后http https混合请求
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                }
            }
            webView.webChromeClient = WebViewChromeClient(this, url, item)
            webView.webViewClient = TabWebViewClient(item, this, webView)
            if (!forceAddWebView) {
                // With forceAddWebView the view is attached without loading, so the caller drives
                // it through the returned WebView.
                webView.loadUrl(url)
            }
            flWebContainer.addView(webView)
            // The new view is added before the old one is removed, so the container is never left
            // without content for this tab.
            flWebContainer.removeView(oldView)
            updateOptBtn()
        }
        return webView
    }

    /**
     * reason 1 shows the network-error block, and any other value shows the not-found block. An
     * existing error page for the tab is replaced, not stacked.
     */
    fun addErrorPage(reason: Int, item: View) {
        if (errorMap[item] != null) {
            removeErrorPage(item)
        }
        tabMap[item]?.visibility = View.INVISIBLE
        val page = LayoutInflater.from(this).inflate(R.layout.layout_net_error, flNetError, false)
        if (reason == 1) {
            page.findViewById<View>(R.id.llNetError).visibility = View.VISIBLE
        } else {
            page.findViewById<View>(R.id.llNotFind).visibility = View.VISIBLE
        }
        flNetError.addView(page)
        errorMap[item] = page
    }

    fun removeErrorPage(item: View) {
        if (errorMap[item] != null) {
            tabMap[item]?.visibility = View.VISIBLE
            flNetError.removeView(errorMap.remove(item))
        }
    }

    /**
     * Showing and hiding only change visibility. The page stays in errorMap and in flNetError
     * while its tab is inactive.
     */
    private fun showErrorPage(item: View) {
        errorMap[item]?.visibility = View.VISIBLE
    }

    private fun hideErrorPage(item: View) {
        errorMap[item]?.visibility = View.GONE
    }

    /**
     * The root view's tag holds the WebHomePage object itself. Header views, by contrast, hold a
     * TagInfo.
     */
    private fun addHomeView(item: View) {
        val view = WebHomePage(this)
        // Makes the address bar editable, focuses and clears it, and forces the soft keyboard
        // open.
        view.inputClick = {
            etAddress.visibility = View.VISIBLE
            etAddress.isEnabled = true
            llInput.setBackgroundResource(R.drawable.bg_title_input)
            ivLogo.visibility = View.VISIBLE
            etAddress.requestFocus()
            etAddress.setText("")
            showSoftKeyboard()
        }
        // The click loads into curTab, which is this item because the home view is only visible
        // while its tab is current.
        view.itemClick = { url ->
            hideSoftKeyboard2()
            loadUrl(url)
        }
        view.getView().tag = view
        tabMap[item] = view.getView()
        flWebContainer.addView(view.getView())
    }

    /**
     * Clearing the tag discards the tab's TagInfo, including siteLink, refreshUrl and the refresh
     * flags; getTag creates a fresh one later. The WebView is taken out of the container before it
     * is destroyed. The header title, icon and address bar are then reset.
     */
    private fun backToHomePage(item: View) {
        item.tag = null
        flWebContainer.removeView(tabMap[item])
        (tabMap[item] as? WebView)?.destroy()
        item.findViewById<View>(R.id.pbProgress)?.visibility = View.GONE
        addHomeView(item)
        val title = item.findViewById<TextView>(R.id.tvTitle)
        val ivLogo = item.findViewById<ImageView>(R.id.ivTabLogo)
        title.text = "新标签页"
        ivLogo.visibility = View.VISIBLE
        ivLogo.setImageResource(R.drawable.ic_home)
        setUrl(item, "")
        updateOptBtn()
    }

    /**
     * The old tab is deactivated first: it is deselected, its content is hidden, its WebView
     * paused, and its apply and error pages hidden. For the new tab, an apply page takes priority
     * over an error page, which takes priority over showing the content. Selecting the tab that is
     * already current runs both halves on it.
     */
    private fun showContent(item: View) {
        hideSoftKeyboard2()
        if (curTab != null) {
            curTab!!.isSelected = false
            val lastWebView = tabMap[curTab!!]
            lastWebView?.visibility = View.INVISIBLE
            if (lastWebView is WebView) {
                lastWebView.onPause()
            }
            if (applyMap[curTab!!] != null) {
                hideApply(curTab!!)
            }
            if (errorMap[curTab!!] != null) {
                hideErrorPage(curTab!!)
            }
        }

        curTab = item
        item.isSelected = true
        val nowWebView = tabMap[item]
        if (applyMap[item] != null) {
            showApply(item)
        } else if (errorMap[item] != null) {
            showErrorPage(item)
        } else if (nowWebView is WebView) {
            nowWebView.visibility = View.VISIBLE
            hideSoftKeyboard2()
        } else {
            nowWebView?.visibility = View.VISIBLE
        }
        if (nowWebView is WebView) {
            nowWebView.onResume()
        }
        // A refresh deferred by refreshTabView is carried out now: the apply page is closed and
        // refreshUrl is loaded.
        if (applyMap[item] != null && getTag(item).needRefresh) {
            getTag(item).needRefresh = false
            removeApply(item)
            loadUrl(getTag(item).refreshUrl ?: "")
        }
        // Restores the address bar from the tab's stored link, which also rechecks the bookmark
        // state.
        setUrl(item, getTag(item).siteLink)
        llTab.invalidate()
        updateOptBtn()
    }

    /**
     * Removes every trace of the tab and destroys its WebView, but does not change curTab. The new
     * first header's left margin is then cleared, so the row starts flush even when the removed
     * tab was the first.
     */
    private fun removeTabView(item: View) {
        llTab.removeView(item)
        flWebContainer.removeView(tabMap[item])
        (tabMap[item] as? WebView)?.destroy()
        tabMap.remove(item)
        removeApply(item)
        removeErrorPage(item)
        updateTabNum()
        if (llTab.childCount > 0) {
            val layoutParams = llTab.getChildAt(0).layoutParams!! as ViewGroup.MarginLayoutParams
            if (layoutParams.leftMargin != 0) {
                layoutParams.leftMargin = 0
                llTab.getChildAt(0).layoutParams = layoutParams
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 clears the presenter's thumbnail.
        if (requestCode == 1) {
            presenter.clearThumbnail()
        }
    }

    /**
     * Loads into the current tab. curTab is read when the callback runs, which for an address
     * without a protocol is after the lookup finishes. The address bar is updated before the
     * check, so a blocked address stays visible. An intercepted load sets needGoBack; otherwise
     * any apply page is closed and the URL loads in the existing WebView, or a new WebView
     * replaces the home page.
     */
    fun loadUrl(url: String) {
        modifyUrl(url) { fullUrl ->
            setUrl(curTab!!, fullUrl)
            if (shouldApply(curTab!!, fullUrl)) {
                getTag(curTab).needGoBack = true
                return@modifyUrl
            }
            val webView = tabMap[curTab]
            if (applyMap[curTab] != null) {
                removeApply(curTab)
            }

            if (webView is WebView) {
                webView.loadUrl(fullUrl)
            } else {
                addWebView(curTab!!, fullUrl)
            }
        }
    }

    /**
     * There are three states. An apply page disables refresh and the bookmark button but keeps
     * input. A WebView enables everything. A home page disables both buttons and uses the bar
     * drawable. An error page re-enables refresh whatever the state.
     */
    fun updateOptBtn() {
        updateBackForwardBtn()
        if (applyMap[curTab] != null) {
            unableView(ivRefresh)
            unableView(ivStore)
            enableInput()
            llNavBar.setBackgroundColor(Color.WHITE)
        } else {
            val webView = tabMap[curTab]
            if (webView is WebView) {
                enableView(ivRefresh)
                enableView(ivStore)
                enableInput()
                llNavBar.setBackgroundColor(Color.WHITE)
            } else {
                unableView(ivRefresh)
                unableView(ivStore)
                unableInput()
                llNavBar.setBackgroundResource(R.drawable.bg_nav_bar)
            }
        }
        if (errorMap[curTab] != null) {
            enableView(ivRefresh)
        }
    }

    /**
     * Back is enabled when the WebView has history or an apply page is open, so back can close it.
     * Forward is enabled only for a WebView with forward history.
     */
    fun updateBackForwardBtn() {
        val view = tabMap[curTab]
        if (view is WebView) {
            if (view.canGoBack()) {
                ivLeft.alpha = 1f
                ivLeft.isEnabled = true
            } else {
                if (applyMap[curTab] != null) {
                    enableView(ivLeft)
                } else {
                    unableView(ivLeft)
                }
            }
            if (view.canGoForward()) {
                enableView(ivRight)
            } else {
                unableView(ivRight)
            }
        } else {
            if (applyMap[curTab] != null) {
                enableView(ivLeft)
            } else {
                unableView(ivLeft)
            }
            unableView(ivRight)
        }
    }

    fun setTagUrl(item: View?, rawUrl: String?) {
        if (item == null) return
        var url = rawUrl
        if (url != null) {
            if (url.isNotEmpty() && url[url.length - 1] == '/') {
                url = url.substring(0, url.length - 1)
            }
        }
        getTag(item).siteLink = url
    }

    /***
     * 返回true时拦截加载
     */
    fun shouldApply(item: View, url: String): Boolean {
        // interrupt starts true and is only updated inside the callback. The returned value
        // therefore reflects the code only if judgeWebsite calls back before returning; any code
        // other than CHECK_PASS intercepts.
        var interrupt = true
        presenter.judgeWebsite(url) { code ->
            if (code == CHECK_BY_LOCAL_NEED_APPLY) {
                // The empty title makes applyForSite fetch the site's title and icon first.
                applyForSite(item, "", url)
            } else if (code == CHECK_FORBID) {
                presenter.forbid()
            }
            interrupt = code != CHECK_PASS
        }
        return interrupt
    }

    /**
     * Creates the TagInfo lazily and stores it in the header's tag. For a null tab a throwaway
     * instance is returned, so writes to it are lost. The cast requires a header's tag to be
     * either null or a TagInfo.
     */
    fun getTag(tab: View?): TagInfo {
        if (tab == null) {
            return TagInfo()
        }
        var tag: TagInfo
        if (tab.tag != null) {
            tag = tab.tag as TagInfo
        } else {
            tag = TagInfo()
            tab.tag = tag
        }
        return tag
    }

    /**
     * Strips one trailing slash and stores the link in the tab's TagInfo. It shows the link in the
     * address bar and checks the bookmark state, using an empty string for null. The suggestion
     * dropdown that setText may trigger is then dismissed.
     */
    fun setUrl(item: View?, rawUrl: String?) {
        var url = rawUrl
        if (url != null) {
            if (url.isNotEmpty() && url[url.length - 1] == '/') {
                url = url.substring(0, url.length - 1)
            }
        }
        setTagUrl(item, url)
        etAddress.setText(url)
        etAddress.clearFocus()
        presenter.checkIsBookMark(url ?: "")
        etAddress.dismissDropDown()
    }

    //没有协议头时先查询协议再拼接
    private fun modifyUrl(rawUrl: String, onResult: (String) -> Unit) {
        var url = rawUrl
        // rawUrl must be non-empty, since indexing its last character throws on an empty string.
        // Only one trailing slash is stripped: "a.com//" becomes "a.com/".
        if (url[url.length - 1] == '/') {
            url = url.substring(0, url.length - 1)
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            onResult(url)
            return
        }
        CommonDialogHelper.getInstance().showProgress(true)
        getProtocol(url) { protocol ->
            ivLeft.post {
                CommonDialogHelper.getInstance().hideProgress()
                onResult("$protocol://$url")
            }
        }

    }

    /**
     * Does nothing while the dialog helper holds a dialog. Any existing apply page for the tab is
     * removed first. With an empty title, the title and icon are fetched and handed to
     * ApplyForSiteCallback; with a title given, the page opens directly through _applyForSite.
     */
    fun applyForSite(tab: View, title: String, url: String) {
        if (CommonDialogHelper.getInstance().dialog != null) return
        if (applyMap[tab] != null) {
            removeApply(tab)
        }
        if (title.isEmpty()) {
            CommonDialogHelper.getInstance().showProgress(false)
            getSiteTitleAndIcon(url, ApplyForSiteCallback(tab, this, url))
        } else {
            _applyForSite(tab, title, url)
        }
    }

    /**
     * commitAllowingStateLoss lets the add go through even after state has been saved. The tab
     * content is hidden behind the fragment, and the URL is kept as refreshUrl for a later
     * refresh, reselection or matching intent.
     */
    fun _applyForSite(item: View, title: String, url: String) {
        applyMap[item] = ApplyForFragment.newInstance(title, url, 1)
        debug("add " + applyMap[item].toString())
        supportFragmentManager.beginTransaction()
                .add(R.id.flApplyContainer, applyMap[item]!!, ApplyForFragment.TAG)
                .commitAllowingStateLoss()
        tabMap[item]?.visibility = View.INVISIBLE
        getTag(item).refreshUrl = url
        updateOptBtn()
    }

    /**
     * A null tab, or a tab with no apply page, is ignored. Otherwise the fragment is removed, the
     * content is made visible again and the buttons are updated.
     */
    fun removeApply(tab: View?) {
        if (tab == null) return
        if (applyMap[tab] != null) {
            hideSoftKeyboard2()
            supportFragmentManager.beginTransaction().remove(applyMap[tab]!!).commitAllowingStateLoss()
            debug("remove " + applyMap[tab].toString())
            applyMap.remove(tab)
            tabMap[tab]?.visibility = View.VISIBLE
            updateOptBtn()
        }
    }

    /**
     * Every fragment the manager holds is removed, each in its own transaction, not only those in
     * applyMap.
     */
    fun removeAllApply() {
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Hiding keeps the fragment attached, so its state survives switching away from the tab.
     */
    fun hideApply(tab: View) {
        if (applyMap[tab] != null)
            supportFragmentManager.beginTransaction().hide(applyMap[tab]!!).commitAllowingStateLoss()
    }

    fun showApply(tab: View) {
        if (applyMap[tab] != null)
            supportFragmentManager.beginTransaction().show(applyMap[tab]!!).commitAllowingStateLoss()
    }

    override fun initPresenter(): WebPresenter {
        return WebPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_web
    }

    /**
     * The new-message dot is recomputed from the stored counts.
     */
    override fun onResume() {
        super.onResume()
        presenter.onResume()
        updateMsgState()
    }

    /**
     * Once the network returns, the suggestion list is requested again if it has never loaded.
     */
    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {
        super.netWorkChange(hasNetWork, netWorkType)
        hasNet = hasNetWork
        if (hasNet && !initRecommendList) initRecommendList()
    }

    /**
     * value is cast according to the action, so a payload of the wrong type throws
     * ClassCastException.
     */
    override fun onMsgEvent(action: String, value: Any?) {
        super.onMsgEvent(action, value)
        when (action) {
            ISocketCode.ACTION_REFRESH_WHITE_LIST -> {
                presenter.updateWhiteList()
            }
            ISocketCode.ACTION_SOCKET_SELECT_TAB -> {
                val pos = value as Int
                val item = llTab.getChildAt(pos)
                showContent(item)
                // The scroll offset assumes headers 260 dp wide: position 3 scrolls to 780 dp in
                // pixels, 500 ms after the switch.
                scroller.postDelayed({ scroller.smoothScrollTo(pos * DensityUtil.dp2px(260f), 0) }, 500)
            }
            ISocketCode.ACTION_SOCKET_CLOSE_ONE_TAB -> {
                if (value != null) {
                    val pos = value as Int
                    val item = llTab.getChildAt(pos)
                    closeTabView(item)
                }
            }
            ISocketCode.ACTION_SOCKET_CREATE_NEW_TAB -> {
                addTabView()
            }
            ISocketCode.ACTION_SOCKET_PREVIEW_POSITION_BOOK_MARK -> {
                val bookMark = value as WebBean
                addTabView(bookMark.webName, bookMark.webSite)
            }
            ISocketCode.ACTION_SOCKET_CLOSE_ALL_TAB -> {
                // The loop removes the header at index 1 each time because removal shifts the
                // later headers down. With 4 tabs it runs 3 times, leaving the first header, which
                // closeTabView then resets to the home page.
                var childCount = llTab.childCount
                for (i in 1 until childCount) {
                    val item = llTab.getChildAt(1)
                    removeTabView(item)
                }
                val item = llTab.getChildAt(0)
                closeTabView(item)
            }
            ISocketCode.ACTION_SERVER_WEBSITE_CHECK_RESULT -> {
                val status = value as Int
                // Status 1 loads the site the server allowed (the last one kept as visited), 2 opens
                // the apply page for the current address and title, and 3 forbids.
                if (status == CHECK_PASS) {
                    loadUrl(WebSiteReqManager.visitedWhiteSiteList.last())
                } else if (status == CHECK_BY_SERVER_NEED_APPLY) {
                    // The apply page uses the address bar text and the current tab's title.
                    applyForSite(curTab!!, getCurTitle(), etAddress.text.toString())
                } else if (status == CHECK_FORBID) {
                    presenter.forbid()
                }
            }
            ISocketCode.ACTION_RECEIVE_APPLY_FOR_CENTER_PASS_MSG -> {
                // Each message replaces the stored count rather than adding to it.
                passMsgCount = value as Int
                updateMsgState()
            }
            ISocketCode.ACTION_RECEIVE_APPLY_FOR_CENTER_REFUSE_MSG -> {
                refuseMsgCount = value as Int
                updateMsgState()
            }
        }
    }

    private fun updateMsgState() {
        if (passMsgCount + refuseMsgCount > 0) {
            ivNewMsg.visibility = View.VISIBLE
        } else {
            ivNewMsg.visibility = View.INVISIBLE
        }
    }

    private fun getCurTitle(): String {
        // With no current tab, the safe call yields null, and toString turns it into the string
        // "null".
        return curTab?.findViewById<TextView>(R.id.tvTitle)?.text.toString()
    }

    /**
     * When back is enabled, the back key acts as a click on it. Otherwise the first press shows a
     * toast and is consumed, and a press within 2000 ms goes to super. For example, presses at 0
     * ms and 1500 ms exit, while a second press at 2500 ms shows the toast again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ivLeft.isEnabled) {
                ivLeft.performClick()
                return true
            } else {
                val now = System.currentTimeMillis()
                if (now - lastTime > 2000) {
                    lastTime = now
                    ToastUtils.showBottomShort("再次按返回键退出")
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Config.tabNum is written before canOpenNewTab is queried, so the new-tab button matches the
     * count just set.
     */
    private fun updateTabNum() {
        tvTabNum.text = llTab.childCount.toString()
        Config.tabNum = llTab.childCount
        if (Config.canOpenNewTab()) {
            enableView(ivNewTab)
        } else {
            unableView(ivNewTab)
        }
    }

    //显示软键盘
    private fun showSoftKeyboard() {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED is used, and any failure is printed and ignored.
            imm.showSoftInput(etAddress, InputMethodManager.SHOW_FORCED)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //隐藏软键盘
    fun hideSoftKeyboard2() {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // etAddress's window token identifies the activity window, so the keyboard is hidden
            // whichever view has focus.
            imm.hideSoftInputFromWindow(etAddress.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        hideSoftKeyboard2()
    }

    /**
     * An apply page takes precedence over an error page, which takes precedence over the content
     * view. The bitmap is one third of the view's size, and the canvas is shifted by a third of
     * the scroll offset before scaling. For example, a 1080×1920 view scrolled to y 900 gives a
     * 360×640 bitmap whose top row is the view's row 900. Drawing errors are printed, and the
     * bitmap is returned as far as it was drawn.
     */
    fun getWebThumbnail(pos: Int): Bitmap {
        var view = tabMap[llTab.getChildAt(pos)]!!
        if (errorMap[llTab.getChildAt(pos)] != null) {
            view = errorMap[llTab.getChildAt(pos)]!!
        }
        if (applyMap[llTab.getChildAt(pos)] != null) {
            view = applyMap[llTab.getChildAt(pos)]!!.view!!
        }

        val bitmap = Bitmap.createBitmap(view.width / 3, view.height / 3, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.translate(-view.scrollX * 0.33333334f, -view.scrollY * 0.33333334f)
        canvas.scale(0.33333334f, 0.33333334f)
        try {
            view.draw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Returns whatever drawable the header's logo currently shows.
     */
    fun getWebLogo(pos: Int): Drawable {
        return llTab.getChildAt(pos).findViewById<ImageView>(R.id.ivTabLogo).drawable
    }
}
