/*
 * Feeds the address box's drop-down of recommended sites. Each row shows a site's name and URL and
 * reports the URL through onItemClick when tapped. Its Filter rebuilds the shown list as the user
 * types, taking candidates from WebSiteReqManager.recommendSiteList, and etAddress's selection
 * state decides whether filtering applies at all.
 */
package com.xh.responsebrowser.web

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.xh.responsebrowser.R
import com.xh.responsebrowser.web.model.ResRecommendSite.RecommendSite

class RecommendWebSiteAdapter(
    var list: List<RecommendSite>, // 推荐网站list
    var onItemClick: ((String) -> Unit)? = null
) : BaseAdapter(), Filterable {
    /**
     * Must be assigned before the filter first runs, because both filter methods read it; an unset
     * value throws.
     */
    lateinit var etAddress: AutoCompleteTextView

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any? = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // Rows are recycled: a view is inflated only when none is passed in, and its Holder is
        // kept in the view's tag for later binds.
        val holder = if (convertView == null) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_website_tip,
                parent,
                false
            )
            Holder(view).apply {
                view.tag = this
            }
        } else {
            convertView.tag as Holder
        }
        val bean = getItem(position) as RecommendSite
        holder.tvTitle.text = bean.websiteName
        holder.tvUrl.text = bean.websiteUrl

        // The listener is replaced on every bind, so a recycled row reports the URL of the site it
        // now shows.
        holder.item.setOnClickListener {
            onItemClick?.invoke(bean.websiteUrl)
        }

        return holder.item

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                // This runs off the UI thread. When the address box has selected text, the whole
                // current list is returned without filtering.
                if (etAddress.hasSelection()) {
                    results.count = list.size
                    results.values = list
                } else {
                    val tmpList = ArrayList<RecommendSite>()
                    WebSiteReqManager.recommendSiteList?.forEach {
                        // 判断建议的网址中，是否包含输入结果
                        if (constraint?.let { con -> it.websiteUrl.contains(con) } == true) {
                            tmpList.add(it)
                        }
                    }
                    results.count = tmpList.size
                    results.values = tmpList
                }


                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // With a selection, the list is reset to the full recommendSiteList, or to an
                // empty list while that is still null; otherwise the filtered results replace it.
                if (etAddress.hasSelection()) {
                    list = WebSiteReqManager.recommendSiteList ?: ArrayList()
                } else {
                    list = results?.values as List<RecommendSite>

                }
                notifyDataSetChanged()

            }

        }
    }

    private class Holder(val item: View) {

        val tvTitle: TextView = item.findViewById(com.xh.ztkt.R.id.tvTitle)
        val tvUrl: TextView = item.findViewById(R.id.tvUrl)

    }

}
