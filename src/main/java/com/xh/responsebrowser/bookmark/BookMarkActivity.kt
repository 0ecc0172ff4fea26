/*
 * Shows the user's bookmarks in a list with two modes, driven by isEditingState and each bean's
 * isChecked flag. In browsing mode, tapping a row sends its title and URL out as a preview
 * message, reports the tap and closes the screen. In editing mode, taps toggle checkboxes and the
 * header and bottom bar offer select-all, delete and rename. The setXxxLayoutState helpers rebuild
 * header text, enablement and bottom-bar state from the current data, so they are called again
 * after every selection or data change. The presenter loads the list at start and on
 * pull-to-refresh and answers through loadBookMarkListSuccess or loadBookMarkListFailure.
 */
package com.xh.responsebrowser.bookmark

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaeger.recyclerviewdivider.RecyclerViewDivider
import com.xh.common.base.BaseActivity
import com.xh.common.util.ContextMessage
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.responsebrowser.ISocketCode
import com.xh.responsebrowser.R
import com.xh.responsebrowser.bookmark.bean.BookMarksResBean
import com.xh.responsebrowser.bookmark.presenter.BookMarkPresenter
import com.xh.responsebrowser.bookmark.ui.IBookMarkView
import com.xh.responsebrowser.config.Config
import com.xh.responsebrowser.web.model.WebBean
import com.xh.xhcore.common.util.DensityUtil
import kotlin.concurrent.thread

/**
 * Serves as its own view interface for the presenter and as the single click listener for the
 * header and bottom-bar buttons.
 */
class BookMarkActivity : BaseActivity<IBookMarkView, BookMarkPresenter>(), IBookMarkView,
    View.OnClickListener {

    /**
     * Despite its name this is a TextView that carries the back arrow as a compound drawable; it
     * is shown only outside editing mode, while btn_head_left takes its place during editing.
     */
    var iv_head_left: TextView? = null
    var btn_head_left: TextView? = null
    var btn_head_right: TextView? = null
    var swipe_refresh_layout: SwipeRefreshLayout? = null
    var recycler_view_content: RecyclerView? = null
    var btn_head_center: TextView? = null
    var cl_bottom_layout: ConstraintLayout? = null
    var btn_ll_delete: LinearLayout? = null
    var btn_iv_delete: ImageView? = null
    var btn_tv_delete: TextView? = null
    var btn_ll_rename: LinearLayout? = null
    var btn_iv_rename: ImageView? = null
    var btn_tv_rename: TextView? = null

    /**
     * Read by every layout helper and by the item click handler to decide between toggling a
     * checkbox and opening the bookmark.
     */
    private var isEditingState = false
    /**
     * Created in initView and null before that, which is why every use goes through a safe call.
     */
    private var bookMarkAdapter: BookMarkAdapter? = null

    override fun initPresenter(): BookMarkPresenter {
        return BookMarkPresenter()
    }

    override fun initView() {
        // 获取控件对象
        iv_head_left = findViewById(R.id.iv_head_left)
        btn_head_left = findViewById(R.id.btn_head_left)
        btn_head_right = findViewById(R.id.btn_head_right)
        btn_ll_delete = findViewById(R.id.btn_ll_delete)
        btn_iv_delete = findViewById(R.id.btn_iv_delete)
        btn_tv_delete = findViewById(R.id.btn_tv_delete)
        btn_ll_rename = findViewById(R.id.btn_ll_rename)
        btn_iv_rename = findViewById(R.id.btn_iv_rename)
        btn_tv_rename = findViewById(R.id.btn_tv_rename)
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout)
        recycler_view_content = findViewById(R.id.recycler_view_content)
        btn_head_center = findViewById(R.id.btn_head_center)
        cl_bottom_layout = findViewById(R.id.cl_bottom_layout)
        // 绑定监听器
        iv_head_left?.setOnClickListener(this)
        btn_head_left?.setOnClickListener(this)
        btn_head_right?.setOnClickListener(this)
        btn_ll_delete?.setOnClickListener(this)
        btn_ll_rename?.setOnClickListener(this)
        // A refresh replaces the whole list, so setSwipeRefreshEnable turns this off during
        // editing to keep the current selection in place.
        swipe_refresh_layout?.setOnRefreshListener { presenter.getBookMarkList() }
        // 增加图标
        val leftDrawable = ResourcesCompat.getDrawable(resources, R.drawable.back_grey_btn, null)
        // setCompoundDrawables draws with the drawable's existing bounds, so a square of 32 dp
        // converted to pixels must be set here or the icon would not be sized.
        leftDrawable?.bounds = Rect(0, 0, DensityUtil.dp2px(32f), DensityUtil.dp2px(32f))
        iv_head_left?.setCompoundDrawables(leftDrawable, null, null, null)
        // 配置RecyclerView控件
        recycler_view_content?.layoutManager = LinearLayoutManager(this)
        recycler_view_content?.addItemDecoration(
            RecyclerViewDivider.Builder(this)
                .setOrientation(LinearLayoutManager.VERTICAL)
                .setStyle(0)
                .setColorRes(R.color.color_E6E6E6)
                .setSize(1f)
                .setMarginLeft(88f)
                .build()
        )
        // Starts empty and is filled by loadBookMarkListSuccess; delete later removes rows from
        // this same list.
        bookMarkAdapter = BookMarkAdapter(mutableListOf())
        recycler_view_content?.adapter = bookMarkAdapter
        // 配置空数据控件
        bookMarkAdapter!!.setEmptyView(R.layout.layout_empty_book_mark_list)
        // 初始化状态
        setHeadLeftLayoutState()
        setHeadCenterLayoutState()
        setHeadRightLayoutState()
        setBottomLayoutState()
        setSwipeRefreshEnable()
        // Also resets the select-all toggle and hides the adapter's checkboxes, which the helper
        // calls above do not do.
        setEditingStateUi(false)
        // adapter的条目点击事件
        bookMarkAdapter?.setOnItemClickListener { adapter, view, position ->
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return@setOnItemClickListener
            }
            val bean = bookMarkAdapter?.data?.get(position)
            bean?.let {
                if (isEditingState) {
                    // 当前列表处于编辑状态
                    // 修改当前条目的选中状态
                    bean.isChecked = !bean.isChecked
                    bookMarkAdapter?.notifyItemChanged(position)
                    // 刷新头部和底部的控件状态
                    setHeadCenterLayoutState()
                    setBottomLayoutState()
                } else {
                    // Checked before anything is sent; when the tab limit is reached the screen
                    // stays open and only a toast is shown.
                    if (Config.canOpenNewTab()) {
                        // 当前列表不是编辑状态，将该书签中的链接在新标签中打开
                        ContextMessage.sendMsg(
                            ISocketCode.ACTION_SOCKET_PREVIEW_POSITION_BOOK_MARK,
                            WebBean(
                                bean.bookmarkName ?: "",
                                bean.websiteUrl ?: ""
                            )
                        )
                        // The report runs on its own thread and keeps going after finish() below;
                        // it needs a non-null id.
                        thread {  // 上报书签
                            presenter.postReportBookmark(bean.id!!)
                        }
                        finish()
                    } else {
                        ToastUtils.showShort("标签页数目已达上限")
                    }
                }
            }
        }
        //  获取书签数据列表
        presenter.getBookMarkList()
    }

    /**
     * 根据编辑状态来设置界面状态
     */
    private fun setEditingStateUi(isEditing: Boolean) {
        // Only moves between modes; the isChecked flags on the beans are left untouched, so a
        // selection made earlier shows again on the next entry into editing.
        isEditingState = isEditing
        // each editing session starts with "全选"
        btn_head_right?.isSelected = false
        // 设定adapter中的编辑状态（控制单选框的显示和隐藏）
        bookMarkAdapter?.showOrHideCheckBox(isEditing)
        // 更新头部和底部的控件状态
        setHeadLeftLayoutState()
        setHeadCenterLayoutState()
        setHeadRightLayoutState()
        setBottomLayoutState()
        setSwipeRefreshEnable()
    }

    /**
     * 控件的点击事件
     */
    override fun onClick(v: View?) {
        // Both back controls share one path: in editing mode they only leave editing, otherwise
        // they close the screen.
        if (v == btn_head_left || v == iv_head_left) {
            if (isEditingState) {
                setEditingStateUi(false)
            } else {
                finish()
            }
        } else if (v == btn_head_right) {
            if (isEditingState) {
                // 编辑状态，全选或取消全选
                if (btn_head_right != null && btn_head_right!!.isSelected) {
                    setAllChecked(false) // 取消全选
                } else {
                    setAllChecked(true) // 全选
                }
            } else {
                setEditingStateUi(true)
            }
        } else if (v == btn_ll_delete) {
            // 获取选中的书签
            val bookMarkIdList: MutableList<Long> = mutableListOf()
            bookMarkAdapter?.data?.forEach {
                if (it.isChecked) bookMarkIdList.add(it.id!!)
            }
            // 弹出删除书签的弹窗
            val deleteDialog = DeleteBookMarkDialog()
            val bundle = Bundle()
            bundle.putLongArray(
                DeleteBookMarkDialog.DELETE_BOOK_MARK_LIST,
                bookMarkIdList.toLongArray()
            )
            deleteDialog.arguments = bundle
            // The observer is registered right after show, before the user can confirm, so the
            // success callback finds it in place.
            deleteDialog.show(supportFragmentManager, DeleteBookMarkDialog.TAG)
            // 监听删除书签的回调事件
            deleteDialog.registerDeleteBookMarkObserver(object :
                DeleteBookMarkDialog.IDeleteBookMarkObserver {
                override fun onDeleteSuccess() {
                    // 删除列表中被选中的数据
                    val iterator = bookMarkAdapter?.data?.iterator()
                    while (iterator != null && iterator.hasNext()) {
                        val next = iterator.next()
                        if (next.isChecked) {
                            iterator.remove()
                        }
                    }
                    // 刷新列表数据
                    bookMarkAdapter?.notifyDataSetChanged()
                    // 判断列表是否已被删空
                    if (bookMarkAdapter != null && bookMarkAdapter!!.data != null &&
                        bookMarkAdapter!!.data.size == 0
                    ) {
                        // Leaves editing mode directly when nothing remains; the helpers that
                        // follow then restore the browsing header, hide the bottom bar, re-enable
                        // refresh and grey out the right button.
                        isEditingState = false
                        bookMarkAdapter?.showOrHideCheckBox(false)
                    }
                    // 刷新头部和底部的控件状态
                    setHeadLeftLayoutState()
                    setHeadCenterLayoutState()
                    setHeadRightLayoutState()
                    setBottomLayoutState()
                    setSwipeRefreshEnable()
                }
            })
        } else if (v == btn_ll_rename) {
            // 弹出重命名书签的弹窗
            val renameBookMarkDialog = RenameBookMarkDialog()
            val bundle = Bundle()
            bookMarkAdapter?.data?.forEach {
                if (it.isChecked) {
                    // Rename is only enabled with exactly one row checked, so this loop fills the
                    // bundle once; the id is narrowed to Int, for example 5L becomes 5, and a null
                    // id becomes 0.
                    bundle.putInt(RenameBookMarkDialog.RENAME_BOOK_MARK_ID, it.id?.toInt() ?: 0)
                    bundle.putString(RenameBookMarkDialog.RENAME_BOOK_MARK_NAME, it.bookmarkName)
                    bundle.putString(RenameBookMarkDialog.RENAME_BOOK_MARK_WEBSITE, it.websiteUrl)
                }
            }
            renameBookMarkDialog.arguments = bundle
            renameBookMarkDialog.show(supportFragmentManager, RenameBookMarkDialog.TAG)
            // 监听重命名书签的回调事件
            renameBookMarkDialog.registerRenameBookMarkObserver(object :
                RenameBookMarkDialog.IRenameBookMarkObserver {
                // Updates and unchecks the first checked row, then the return exits
                // onRenameSuccess itself; with nothing checked afterwards, the header falls back
                // to its prompt and both bottom buttons disable.
                override fun onRenameSuccess(name: String, website: String) {
                    bookMarkAdapter?.data?.forEachIndexed { index, it ->
                        if (it.isChecked) {
                            it.bookmarkName = name
                            it.websiteUrl = website
                            it.isChecked = false
                            bookMarkAdapter?.notifyItemChanged(index)
                            // 刷新头部和底部的控件状态
                            setHeadCenterLayoutState()
                            setBottomLayoutState()
                            return
                        }
                    }
                }
            })
        }
    }

    /**
     * 设置全选或者全不选
     */
    private fun setAllChecked(isAllChecked: Boolean) {
        // setHeadRightLayoutState reads this flag to pick between the select-all and deselect-all
        // labels.
        btn_head_right?.isSelected = isAllChecked
        bookMarkAdapter?.data?.forEach { it.isChecked = isAllChecked }
        // A full refresh is used because every row's checkbox may have changed.
        bookMarkAdapter?.notifyDataSetChanged()
        // 刷新头部和底部的控件状态
        setHeadCenterLayoutState()
        setHeadRightLayoutState()
        setBottomLayoutState()
    }

    /**
     * 设置头部左侧布局的状态
     */
    private fun setHeadLeftLayoutState() {
        if (isEditingState) {
            // 编辑状态
            iv_head_left?.visibility = View.GONE
            btn_head_left?.visibility = View.VISIBLE
        } else {
            // 非编辑状态
            iv_head_left?.visibility = View.VISIBLE
            btn_head_left?.visibility = View.GONE
        }
    }

    /**
     * 设置头部中间布局的状态
     */
    private fun setHeadCenterLayoutState() {
        // The title is rebuilt from a fresh count, for example three checked rows give a title
        // showing 3.
        if (isEditingState) {
            // 获取选择的条目数目
            val checkedNum = calculateCheckedNum()
            btn_head_center?.text =
                if (checkedNum == 0) "选择书签" else "已选中 $checkedNum 条书签"
        } else {
            // 非编辑状态
            btn_head_center?.text = "书签"
        }
    }

    /**
     * 设置头部右侧布局的状态
     */
    private fun setHeadRightLayoutState() {
        // An empty list disables the button, so editing mode cannot be entered with nothing to
        // edit.
        if (bookMarkAdapter != null && bookMarkAdapter!!.data != null &&
            bookMarkAdapter!!.data.size == 0
        ) {
            // 如果列表中没有数据，禁用右侧控件
            btn_head_right?.setTextColor(Utils.getColor(R.color.color_C3C3C3))
            btn_head_right?.isEnabled = false
        } else {
            btn_head_right?.setTextColor(Utils.getColor(R.color.color_CC000000))
            btn_head_right?.isEnabled = true
        }
        // 根据编辑状态设置相应显示
        if (isEditingState) {
            // 编辑状态
            btn_head_right?.text = if (btn_head_right?.isSelected == true) "全不选" else "全选"
        } else {
            // 非编辑状态
            btn_head_right?.text = "编辑"
        }
    }

    /**
     * 设置底部布局的状态
     */
    private fun setBottomLayoutState() {
        // Delete needs at least one checked row and rename exactly one, for example two checked
        // rows enable delete but disable and fade rename.
        if (isEditingState) {
            val checkedNum = calculateCheckedNum()
            // 编辑状态
            cl_bottom_layout?.visibility = View.VISIBLE
            btn_iv_delete?.isEnabled = checkedNum > 0
            btn_tv_delete?.isEnabled = checkedNum > 0
            btn_ll_delete?.isEnabled = checkedNum > 0
            btn_tv_delete?.setTextColor(
                Utils.getColor(if (checkedNum > 0) R.color.color_FFFF483F else R.color.color_4DFF483F)
            )
            btn_iv_rename?.isEnabled = checkedNum == 1
            btn_tv_rename?.isEnabled = checkedNum == 1
            btn_ll_rename?.isEnabled = checkedNum == 1
            btn_tv_rename?.setTextColor(
                Utils.getColor(if (checkedNum == 1) R.color.color_FF666666 else R.color.color_4D666666)
            )
        } else {
            // 非编辑状态
            cl_bottom_layout?.visibility = View.GONE
        }
    }

    /**
     * 设置下拉刷新组件是否可用
     * 非编辑状态可用，编辑状态不可用
     */
    private fun setSwipeRefreshEnable() {
        swipe_refresh_layout?.isEnabled = !isEditingState
    }

    /**
     * 统计选中的数据数目
     */
    private fun calculateCheckedNum(): Int {
        // Scans the whole list on each call; the header and bottom helpers each call it
        // separately.
        var checkedNum = 0
        bookMarkAdapter?.data?.forEach { if (it.isChecked) checkedNum++ }
        return checkedNum
    }

    /**
     * The list is copied into a mutable one so that delete can later remove rows from the
     * adapter's data in place.
     */
    override fun loadBookMarkListSuccess(list: List<BookMarksResBean.DataBean.BookMarkBean>) {
        bookMarkAdapter?.setNewInstance(list.toMutableList())
        swipe_refresh_layout?.isRefreshing = false
        // 刷新头部控件状态
        setHeadRightLayoutState()
    }

    /**
     * Only stops the spinner; whatever the list showed before stays on screen.
     */
    override fun loadBookMarkListFailure() {
        swipe_refresh_layout?.isRefreshing = false
    }

    override fun getLayoutResId() = R.layout.activity_book_mark

    override fun isFullScreenWithStatusBar() = false
}
