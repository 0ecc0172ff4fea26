/*
 * Builds a browser home page with two grids: recent sites taken from browsing history, and
 * recommended sites loaded through WebSiteReqManager. The init block inflates the layout and fills
 * recentList once from HistoryDetailDaoHelper. It then wires both adapters and starts the first
 * recommendation load; later loads come from closing the grade chooser or from pull-to-refresh.
 * Both adapters look for cached HostInfo first; on a miss they call getSiteTitleAndIcon, post the
 * result to a view, then draw and store it. Item clicks go out through itemClick, long clicks
 * delete the cached HostInfo, and GlideListener puts back a letter when a logo fails to load.
 */
package com.xh.responsebrowser.web

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.xh.responsebrowser.R
import com.xh.responsebrowser.db.HistoryDetail
import com.xh.responsebrowser.db.HostInfo
import com.xh.responsebrowser.dbhelper.HistoryDetailDaoHelper
import com.xh.responsebrowser.dbhelper.HostInfoDaoHelper
import com.xh.responsebrowser.utils.CenterGridItemDecoration
import com.xh.responsebrowser.utils.debug
import com.xh.responsebrowser.utils.getScreenWidth
import com.xh.responsebrowser.utils.getSiteTitleAndIcon
import com.xh.responsebrowser.utils.Utils
import com.xh.responsebrowser.web.model.ResRecommendSite
import com.xh.xhcore.common.util.DensityUtil
import kotlin.math.min

class WebHomePage(context: Context) {

    private val home: View
    /**
     * Replaced as a whole on each successful load; RecommendAdapter reads it by position, so it
     * must only change together with notifyDataSetChanged.
     */
    private var recommendList: List<ResRecommendSite.RecommendSite> = emptyList()
    /**
     * Filled only in init and never changed afterwards, so RecentAdapter shows a fixed snapshot
     * for the life of this page.
     */
    private val recentList = arrayListOf<HistoryDetail>()
    /**
     * Also used to post fetched site info back to the view thread before holders are touched.
     */
    lateinit var recommendListView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recommendAdapter: RecommendAdapter

    var itemClick: ((url: String) -> Unit)? = null
    var inputClick: (() -> Unit)? = null

    init {
        home =
            LayoutInflater.from(context).inflate(R.layout.layout_web_home_page, null)
        val tvRecent = home.findViewById<TextView>(R.id.tvRecent)
        val ivArrow = home.findViewById<ImageView>(R.id.ivArrow)
        val recyclerView = home.findViewById<RecyclerView>(R.id.recyclerView)
        recommendListView = home.findViewById(R.id.recommendList)
        refreshLayout = home.findViewById(R.id.refreshLayout)
        // Recent sites are laid out five per row.
        recyclerView.layoutManager = GridLayoutManager(context, 5)
        recyclerView.addItemDecoration(
            CenterGridItemDecoration(
                recyclerView.resources.getDimension(R.dimen.dp_80).toInt(),
                recyclerView.resources.getDimension(R.dimen.dp_20).toInt()
            )
        )
        // one recent entry per top private domain, at most 10 domains
        val hashSet = hashSetOf<String>()
        for (detail in HistoryDetailDaoHelper.queryHistoryList()) {
            val host = Uri.parse(detail.siteLink).host
            // Links without a host, such as ones with no scheme, are skipped before the domain
            // lookup.
            if (host.isNullOrEmpty()) continue
            val topDomain = Utils.getTopPrivateDomain(detail.siteLink)

            if (!hashSet.contains(topDomain)) {
                recentList.add(detail)
                hashSet.add(topDomain)
            }

            // Up to ten domains are collected, but RecentAdapter.getItemCount caps display at
            // eight, so the ninth and tenth are never bound.
            if (hashSet.size == 10) {
                break
            }
        }
        recyclerView.adapter = RecentAdapter()
        // With no usable history, both the header and the grid are hidden instead of showing an
        // empty section.
        if (recentList.isEmpty()) {
            tvRecent.visibility = View.GONE
            recyclerView.visibility = View.GONE
        }
        recommendAdapter = RecommendAdapter()
        recommendListView.layoutManager = GridLayoutManager(context, 2)
        // The item width is half of the screen width minus four 24dp gaps. For example, at a
        // density where 24dp is 72px, a 1080px screen gives 1080 - 288 = 792, so each of the two
        // columns gets 396px.
        val w = getScreenWidth() - DensityUtil.dp2px(24f) * 4
        recommendListView.addItemDecoration(
            CenterGridItemDecoration(
                w / 2,
                DensityUtil.dp2px(32f)
            )
        )
        recommendListView.adapter = recommendAdapter
        // Initial load; until it succeeds, the recommendation grid has zero items.
        refreshRecommendInfo()
        // The grade chooser drops below the arrow; once it closes, the chosen grade's sites show.
        ivArrow.setOnClickListener {
            GradeDialog().apply { disListener = PopupWindow.OnDismissListener { refreshRecommendInfo() } }.show(ivArrow)
        }

        refreshLayout.setOnRefreshListener {
            // WebSiteReqManager's recommendation cache is cleared before the request is sent
            // again.
            WebSiteReqManager.clearRecommendCache()
            refreshRecommendInfo()
        }
    }

    /**
     * Both callbacks stop the refresh spinner. On success a null result keeps the old list but
     * still notifies the adapter. On failure the list and adapter are left untouched.
     */
    private fun refreshRecommendInfo() {
        WebSiteReqManager.getRecommendList({
            refreshLayout.isRefreshing = false
            it?.let { recommendList = it as List<ResRecommendSite.RecommendSite> }
            recommendAdapter.notifyDataSetChanged()
        }, {
            refreshLayout.isRefreshing = false
        })
    }

    private inner class RecentAdapter : RecyclerView.Adapter<RecentAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_web_home_item, parent, false)
            return Holder(
                view
            )
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val historyDetail = recentList[position]
            val uri = Uri.parse(historyDetail.siteLink)
            val topPrivateDomain = Utils.getTopPrivateDomain(historyDetail.siteLink)
            val url = "${uri.scheme}://www.${topPrivateDomain}"
            // Recent-site info is cached under the bare top domain, unlike RecommendAdapter, which
            // keys by scheme and host.
            val hostInfo = HostInfoDaoHelper.query(topPrivateDomain)
            if (hostInfo != null) {
                initData(hostInfo, holder, topPrivateDomain)
            } else {
                // On a cache miss, an empty fetched title or logo falls back to the name and image
                // saved in the history entry. The result is stored before it is drawn, so later
                // binds hit the cache.
                getSiteTitleAndIcon(url) {
                    holder.tvName.post {
                        val info = HostInfo()
                        info.host = topPrivateDomain
                        info.title = it.first.ifEmpty { historyDetail.siteName }
                        info.logoUrl = it.second.ifEmpty { historyDetail.siteImg }
                        HostInfoDaoHelper.insert(info)
                        initData(info, holder, topPrivateDomain)
                    }
                }
            }
            holder.itemView.setOnClickListener {
                itemClick?.invoke(url)
            }
            holder.itemView.setOnLongClickListener {
                // Removing the cached entry makes the next bind of this domain fetch title and
                // icon again; returning true consumes the long press.
                HostInfoDaoHelper.delete(topPrivateDomain)
                debug("删除缓存 $topPrivateDomain")
                true
            }
        }

        /**
         * Picks the display in three cases. With no title, it shows the domain and its first
         * character. With a title but no logo, it shows the title's first character. With a logo,
         * it clears the letter and loads the circle-cropped image, and the letter comes back only
         * if the load fails.
         */
        private fun initData(hostInfo: HostInfo, holder: Holder, topPrivateDomain: String) {
            when {
                hostInfo.title.isNullOrEmpty() -> {
                    holder.tvName.text = topPrivateDomain
                    holder.tvText.text = topPrivateDomain.subSequence(0, 1)
                }
                else -> {
                    holder.tvName.text = hostInfo.title
                    if (TextUtils.isEmpty(hostInfo.logoUrl)) {
                        holder.tvText.text = hostInfo.title.subSequence(0, 1)
                    } else {
                        holder.tvText.text = null
                        Glide.with(holder.ivImg.context)
                            .load(hostInfo.logoUrl)
                            .listener(
                                GlideListener(
                                    holder.tvText,
                                    hostInfo.title.subSequence(0, 1)
                                )
                            )
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .into(holder.ivImg)
                    }
                }
            }
        }

        /**
         * At most eight recent sites are shown even if more were collected.
         */
        override fun getItemCount() = min(recentList.size, 8)

        inner class Holder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var tvName: TextView = itemView.findViewById(R.id.tvName)
            var ivImg: ImageView = itemView.findViewById(R.id.ivImg)
            var tvText: TextView = itemView.findViewById(R.id.tvText)
        }
    }

    private inner class RecommendAdapter : RecyclerView.Adapter<RecommendAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_web_home_recommend_item, parent, false)
            return Holder(
                view
            )
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val site = recommendList[position]
            // a recycled holder drops the last site's letter, logo and pending fetch
            holder.tvLogo.text = null
            holder.tvLogo.tag = null
            Glide.with(holder.ivLogo.context).clear(holder.ivLogo)
            holder.tvTitle.text = site.websiteName
            holder.tvAddress.text = site.websiteUrl
            val uri = Uri.parse(site.websiteUrl)
            val host = uri.host
            if (host.isNullOrEmpty()) {
                holder.tvLogo.text = site.websiteName.subSequence(0, 1)
            } else {
                val url = "${uri.scheme}://${uri.host!!}"
                val hostInfo = HostInfoDaoHelper.query(url)
                if (hostInfo == null) {
                    // The tag records which URL this holder is waiting for; the posted callback
                    // compares against it to drop results meant for an earlier binding.
                    holder.tvLogo.tag = url
                    getSiteTitleAndIcon(url) {
                        recommendListView.post {
                            // the holder may have been rebound to another site meanwhile
                            if (url != holder.tvLogo.tag) return@post
                            // An empty icon URL shows the letter and is not cached, so such a site
                            // is fetched again on every bind.
                            if (it.second.isEmpty()) {
                                holder.tvLogo.text = site.websiteName.subSequence(0, 1)
                            } else {
                                Glide.with(holder.ivLogo.context)
                                    .load(it.second)
                                    .listener(
                                        GlideListener(
                                            holder.tvLogo,
                                            site.websiteName.subSequence(0, 1)
                                        )
                                    )
                                    .into(holder.ivLogo)
                                // Info is stored only after a non-empty icon was found, using the
                                // same scheme-and-host key as the query above.
                                HostInfoDaoHelper.insert(HostInfo(url, it.first, it.second))
                            }
                        }
                    }
                } else {
                    // A cached entry with an empty logo falls back to the first letter of the site
                    // name.
                    if (hostInfo.logoUrl.isEmpty()) {
                        holder.tvLogo.text = site.websiteName.subSequence(0, 1)
                    } else {
                        Glide.with(holder.ivLogo.context)
                            .load(hostInfo.logoUrl)
                            .listener(
                                GlideListener(
                                    holder.tvLogo,
                                    site.websiteName.subSequence(0, 1)
                                )
                            )
                            .into(holder.ivLogo)
                    }
                }
            }

        }

        override fun getItemCount() = recommendList.size

        inner class Holder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var tvTitle: TextView = itemView.findViewById(com.xh.ztkt.R.id.tvTitle)
            var ivLogo: ImageView = itemView.findViewById(R.id.ivLogo)
            var tvAddress: TextView = itemView.findViewById(R.id.tvAddress)
            var tvLogo: TextView = itemView.findViewById(R.id.tvLogo)

            init {
                itemView.setOnClickListener {
                    // absoluteAdapterPosition is read at click time, so the URL matches the item
                    // currently shown in this holder.
                    // no position while the list is being rebuilt
                    val site = recommendList.getOrNull(absoluteAdapterPosition) ?: return@setOnClickListener
                    itemClick?.invoke(site.websiteUrl)
                }
                itemView.setOnLongClickListener {
                    // Returns true even when there is no position, so the long press is still
                    // consumed.
                    val site = recommendList.getOrNull(absoluteAdapterPosition) ?: return@setOnLongClickListener true
                    val uri = Uri.parse(site.websiteUrl)
                    // a site without a host has no cached info (see onBindViewHolder)
                    val url = "${uri.scheme}://${uri.host ?: return@setOnLongClickListener true}"
                    HostInfoDaoHelper.delete(url)
                    debug("删除缓存 $url")
                    true
                }
            }
        }

    }

    /**
     * Both callbacks return false, so Glide still handles the result on the target itself. The
     * only addition is writing the fallback letter into the given TextView when loading fails.
     */
    private class GlideListener(var textView: TextView, var info: CharSequence) :
        RequestListener<Drawable> {

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            textView.text = info
            return false
        }

    }

    /**
     * Returns the inflated root view, built in init; the caller adds it to its own hierarchy.
     */
    fun getView(): View {
        return home
    }


}
