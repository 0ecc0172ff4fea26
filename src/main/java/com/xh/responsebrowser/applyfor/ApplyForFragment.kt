/*
 * Provides a form for submitting a site name and link, with input filters, live validation and a
 * keyboard-aware layout shift. Launch arguments seed the state view model only where its fields
 * are still null; the binding then routes clicks to ClickProxy, which passes the trimmed field
 * text and mode to the request view model. That view model's success and failure streams feed the
 * callback set through setSuccessListener, an activity launch, or a toast. initView must run
 * before onDestroy, because onDestroy uses the keyboard listener that initView creates.
 */
package com.xh.responsebrowser.applyfor

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.xh.common.base.BaseActivity
import com.xh.common.util.KeyBoardListenerUtil
import com.xh.common.util.ToastUtils
import com.xh.responsebrowser.R
import com.xh.responsebrowser.applyfor.request.RequestApplyForViewModel
import com.xh.responsebrowser.applyfor.state.ApplyForViewModel
import com.xh.responsebrowser.base.FrameFragment
import com.xh.responsebrowser.databinding.FragmentApplyForBinding
import com.xh.responsebrowser.utils.HttpUtils
import java.util.regex.Pattern

class ApplyForFragment : FrameFragment() {

    /**
     * Created from mRootView in initView; it stays null until then, and every later use reads it
     * through it.
     */
    var applyForBinding : FragmentApplyForBinding? = null

    var applyForViewModel: ApplyForViewModel? = null

    var requestApplyForViewModel: RequestApplyForViewModel? = null

    /**
     * Receives the site name and link once a submission succeeds; it is set through
     * setSuccessListener.
     */
    var applyForSuccess: ((String,String) -> Unit)? = null

    override fun layoutId(): Int = R.layout.fragment_apply_for

    companion object {
        val TAG = "ApplyForFragment"
        val SITE_NAME = "SITE_NAME"
        val SITE_LINK = "SITE_LINK"
        val SITE_MODE = "SITE_MODE"

        /**
         * The values are stored in the arguments Bundle so initView can read them, including after
         * the fragment is recreated. The mode defaults to 1, matching the fallback used in
         * applyFor.
         */
        fun newInstance(siteName : String, siteLink : String, mode : Int = 1) : ApplyForFragment {
            val fragment = ApplyForFragment()
            val bundle = Bundle()
            bundle.putInt(SITE_MODE, mode)
            bundle.putString(SITE_NAME,siteName)
            bundle.putString(SITE_LINK,siteLink)
            fragment.arguments = bundle
            return fragment
        }
    }

    class EmojiFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            spanned: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // The pattern is compiled again on every edit. Returning an empty string drops the
            // whole inserted chunk when any character matches, and null keeps the input unchanged.
            val matcher =
                Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE).matcher(source)
            return if (matcher.find()) "" else null
        }

    }

    fun filterText(editText: EditText) {
        // It rejects an entire insertion if it contains any of the listed full-width punctuation
        // marks, so pasting "abc！" inserts nothing at all.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            val specialChars = "[！￥（）【】‘；：”“’。，、？]"
            val pattern = Pattern.compile(specialChars)
            val matcher = pattern.matcher(source.toString())
            return@InputFilter if(matcher.find()) {
                ""
            } else {
                null
            }
        }
        // Assigning the array replaces any filters already on the field, so only these two filters
        // apply afterwards.
        editText.filters = arrayOf(filter, EmojiFilter())
    }

    override fun initView() {
        applyForViewModel = getFragmentViewModelProvider(this)[ApplyForViewModel::class.java]
        requestApplyForViewModel = getFragmentViewModelProvider(this)[RequestApplyForViewModel::class.java]

        // Arguments fill a value only while it is null, so state the view model already holds is
        // not overwritten when the view is rebuilt.
        if (applyForViewModel?.siteName?.value == null) {
            applyForViewModel?.siteName?.value = arguments?.getString(SITE_NAME)
        }
        if (applyForViewModel?.siteLink?.value == null) {
            applyForViewModel?.siteLink?.value = arguments?.getString(SITE_LINK)
        }
        if (applyForViewModel?.siteMode?.value == null) {
            applyForViewModel?.siteMode?.value = arguments?.getInt(SITE_MODE)
        }
        applyForBinding = FragmentApplyForBinding.bind(mRootView)
        applyForBinding?.click = ClickProxy()
        applyForBinding?.vm = applyForViewModel
        applyForBinding?.event = EventHandler()
        // The name field gets only the emoji filter, while the link field also rejects the
        // punctuation set.
        applyForBinding!!.etSiteName.filters = arrayOf(EmojiFilter())
        filterText(applyForBinding!!.etSiteLink)
        setObserver()
        setListener()

        mKeyBoardListenerUtil =
            KeyBoardListenerUtil(activity)
        val mListener = object : KeyBoardListenerUtil.OnSoftKeyBoardChangeListener {
            var layoutHeight = 0

            override fun keyBoardShowWithScreenRotation(
                height: Int,
                isScreenRotation: Boolean
            ) {
                if (isScreenRotation) {
                    (activity as BaseActivity<*, *>).hideSoftKeyboard()
                    return
                }
                // The root height is saved before any shift is applied.
                layoutHeight = applyForBinding?.root?.height ?: 0//保存原始高度

                var mViewTop: Int
                // A focused view must exist when the keyboard appears, because the non-null
                // assertion throws otherwise.
                val view =
                    activity?.window?.decorView?.findFocus()!!
                val r = Rect()
                val location = IntArray(2)
                var focusBottom = 0
                // 获取焦点view的顶部和底部的坐标
                view.getLocationInWindow(location)
                view.getLocalVisibleRect(r)
                // The window's y coordinate plus the visible bottom gives the focused field's
                // bottom edge in window coordinates.
                focusBottom = location[1] + r.bottom
                val bottomDis = activity?.window?.decorView?.height!! - focusBottom // 计算view到整个屏幕底部的距离
                if (bottomDis < height) { // 键盘高度超过 底部与输入框底部的距离，就开始移动
                    // Example: a decor height of 2000 and a focus bottom of 1500 give a bottomDis
                    // of 500; with an 800 keyboard, the root shifts by -300, so the field's bottom
                    // lands on the keyboard's top edge.
                    mViewTop = bottomDis - height
                    applyForBinding?.root?.translationY = mViewTop.toFloat()
                }
            }

            override fun keyBoardHideWithScreenRotation(height: Int, isScreenRotation: Boolean) {
                if (isScreenRotation) {
                    (activity as BaseActivity<*, *>).hideSoftKeyboard()
                    return
                }
                // Both the translation and any scroll are reset, so the form returns to its
                // resting position.
                applyForBinding?.root?.translationY = 0F
                applyForBinding?.root?.scrollTo(0,0)
            }
        }
        mKeyBoardListenerUtil!!.setOnSoftKeyBoardChangeListener(mListener)
    }

    fun setListener() {
        // The field starts selected, matching its empty state; afterTextChanged keeps selection
        // equal to "empty".
        applyForBinding?.etSiteName?.isSelected = true
        applyForBinding?.etSiteName?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The watcher is detached while it calls setText, so the truncation does not call
                // this method again for its own edit.
                applyForBinding?.etSiteName?.removeTextChangedListener(this)

                applyForBinding?.etSiteName?.let {
                    // Example: text of 21 characters is cut to its first 20, a toast is shown, and
                    // the cursor moves to the end.
                    if (s != null && s.length > 20) {
                        val newStr = s.subSequence(0, 20).toString()
                        it.setText(newStr)
                        ToastUtils.showShort("网址名称最多20个字符")
                        it.setSelection(newStr.length)
                    }
                }

                applyForBinding?.etSiteName?.addTextChangedListener(this)
            }

            override fun afterTextChanged(s: Editable?) {
                applyForBinding?.tvHintSiteNotInput?.visibility = if (s?.isNotEmpty() == true) View.INVISIBLE else View.VISIBLE
                applyForBinding?.etSiteName?.isSelected = s?.isNotEmpty() != true
                // siteNameValid only requires non-empty text; length is enforced separately by the
                // truncation above.
                applyForViewModel?.siteNameValid?.set(s?.isNotEmpty() == true)
            }
        })
        applyForBinding?.etSiteLink?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The link is validated on its trimmed text, so leading and trailing spaces do not
                // affect the result.
                val isUrl = HttpUtils.isURL(s.toString().trim())
                applyForBinding?.tvHintSiteInvalid?.visibility = if (isUrl) View.INVISIBLE else View.VISIBLE
                applyForBinding?.etSiteLink?.isSelected = !isUrl
                applyForViewModel?.siteLinkValid?.set(isUrl)
            }

        })
    }

    inner class EventHandler: RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

        }

    }

    inner class ClickProxy {
        fun applyFor() {
            // Values are read from the edit fields rather than the view model and trimmed,
            // matching how the link was validated.
            val siteName = applyForBinding?.etSiteName?.text.toString().trim()
            val siteLink = applyForBinding?.etSiteLink?.text.toString().trim()
            // If no mode was set, mode 1 is sent.
            val siteMode = applyForViewModel?.siteMode?.value ?: 1
            requestApplyForViewModel?.applyForSite(siteName,siteLink,siteMode)
        }

        fun showInfo() {
            ApplyForModeDialog().showDialog()
        }

        fun hideInput() {
            hideSoftKeyboard2()
        }
    }

    fun setObserver() {
        // Observed with the fragment as lifecycle owner. The callback receives the view model's
        // name and link, with empty strings in place of null, and then the message activity is
        // opened.
        requestApplyForViewModel?.applyForSiteSuccess?.observe(this) {
            applyForSuccess?.invoke(applyForViewModel?.siteName?.value ?: "",applyForViewModel?.siteLink?.value ?: "")
            activity?.startActivity(Intent(activity,ApplyForMessageActivity::class.java))
        }
        // Each failure value is shown directly as a short toast.
        requestApplyForViewModel?.applyForSiteFailed?.observe(this) {
            ToastUtils.showShort(it)
        }
    }

    //网址申请成功回调
    fun setSuccessListener(applyForSuccess: (String, String) -> Unit) {
        this.applyForSuccess = applyForSuccess
    }

    //键盘监听工具类相关
    var mKeyBoardListenerUtil: KeyBoardListenerUtil? = null
    override fun onDestroy() {
        super.onDestroy()
        // This relies on initView having created the listener utility; the non-null assertion
        // throws if it never ran.
        mKeyBoardListenerUtil!!.clearAll()
    }
}
