/*
 * Binds each MonthActiveBean to one adapter_month_active row with a rounded cover image, the title
 * and the joined count; a null item leaves the row unchanged.
 */
package com.example.LFapp.view.activity.all_methodLibrary

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.LFapp.R
import com.example.LFapp.entity.methodLibrary.MonthActiveBean
import com.example.LFapp.util.HttpConstant
import com.example.LFapp.util.ImageLoader

class MonthActiveAdaper(data: MutableList<MonthActiveBean>):
    BaseQuickAdapter<MonthActiveBean, BaseViewHolder>(R.layout.adapter_month_active,data){
    override fun convert(helper: BaseViewHolder?, item: MonthActiveBean?) {
        item?.let {
            mContext.apply {
                // ma_pic is appended directly to what HttpConstant.url returns, with no separator
                // added.
                ImageLoader.getInstance().loadCorner(this,HttpConstant.url("http://203.0.113.1:8030/")+item.ma_pic,helper?.getView<ImageView>(R.id.img_fengmian))
                helper?.setText(R.id.tv_title,item.title)
                helper?.setText(R.id.tv_count,item.sort_num+"人已加入")
            }

        }
    }
}
