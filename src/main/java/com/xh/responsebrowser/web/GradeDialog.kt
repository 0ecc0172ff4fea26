/*
 * Fetches the grade list, marks the grade matching Config.curGrade as selected, and shows the
 * grades as a three-column popup grid below an anchor view. The success callback, the adapter and
 * each holder's click handler all share the loaded list and change its isSelected flags in place.
 * Tapping a grade stores its gradeId in Config.curGrade, moves the selection to that grade and
 * dismisses the popup. The popup and adapter exist only after a successful load, and disListener
 * is told both when the load fails and when the popup closes.
 */
package com.xh.responsebrowser.web

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.xh.responsebrowser.R
import com.xh.responsebrowser.config.Config
import com.xh.responsebrowser.utils.CenterGridItemDecoration
import com.xh.responsebrowser.web.model.ResGradeInfo

class GradeDialog {

    /**
     * Set this before calling show: a failed load calls it directly, and init hands it to the
     * popup.
     */
    var disListener : PopupWindow.OnDismissListener?=null
    /**
     * Assigned only in init, after a successful load, so reading it before then throws.
     */
    lateinit var window : PopupWindow
    fun show(anchor:View){
        // If no grade matches Config.curGrade, the first grade is selected instead; an empty list
        // selects nothing but still opens an empty popup.
        WebSiteReqManager.getGrades(onSuccess = {
            grades=it as List<ResGradeInfo.Grade>
            // Select the current grade, falling back to the first one
            (grades?.find { grade ->
                grade.gradeId==Config.curGrade
            }?:grades?.getOrNull(0))?.apply {
                isSelected=true
            }
            init(anchor)
        }, onFailed = {
            disListener?.onDismiss()
        })
    }

    private var grades : List<ResGradeInfo.Grade>?=null

    private fun init(v:View){
        val context = v.context
        window=PopupWindow(context)

        val contentView=LayoutInflater.from(context).inflate(R.layout.dialog_grade,null)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        adapter=MyAdapter()
        recyclerView.adapter=adapter
        recyclerView.layoutManager=GridLayoutManager(context,3)
        recyclerView.addItemDecoration(
            CenterGridItemDecoration(
                recyclerView.resources.getDimension(R.dimen.dp_92).toInt(),
                recyclerView.resources.getDimension(R.dimen.dp_24).toInt()))
        // The listener is read only at this point, so replacing disListener after the popup opens
        // does not reach the popup.
        window.setOnDismissListener(disListener)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        window.contentView=contentView
        window.isOutsideTouchable=true

        window.showAsDropDown(v)


    }

    private var adapter : MyAdapter ?=null
    private inner class MyAdapter : RecyclerView.Adapter<MyAdapter.Holder>(){
        inner class Holder(item:View):ViewHolder(item){
            var tvGrade : TextView
            init {
                tvGrade=item.findViewById(R.id.tvGrade)

                tvGrade.setOnClickListener {
                    // A null gradeId is stored as 0. Every flag is cleared before the tapped grade
                    // is set, so exactly one grade stays selected.
                    Config.curGrade=grades!![absoluteAdapterPosition].gradeId ?: 0
                    grades!!.forEach {
                        it.isSelected=false
                    }
                    grades!![absoluteAdapterPosition].isSelected=true
                    notifyDataSetChanged()

                    window.dismiss()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.dialog_grade_item,parent,false))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = grades!![position]

            holder.tvGrade.text=item.gradeName
            // Set on every bind, so a recycled holder never keeps the previous item's selected
            // state.
            holder.tvGrade.isSelected=item.isSelected
        }

        override fun getItemCount(): Int {
            // Zero until a load succeeds.
            return grades?.size ?: 0
        }

    }
}
