/*
 * Lists this month's activities fetched by MonthActivePresenter. loadData asks the presenter for
 * data, and the presenter answers through showActiveData. That method builds a vertical
 * RecyclerView with MonthActiveAdaper, an empty-state view and a click handler. Tapping a row puts
 * that row's ma_url under "url" and opens ActiveWebActivity.
 */
package com.example.LFapp.view.activity.all_methodLibrary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.LFapp.R
import com.example.LFapp.base.activity.BaseMvpActivity
import com.example.LFapp.contract.home.MonthActiveContract
import com.example.LFapp.entity.methodLibrary.MonthActiveBean
import com.example.LFapp.presenter.home.MonthActivePresenter

class MonthActiveActivity : BaseMvpActivity<MonthActivePresenter>(),MonthActiveContract.View{

    /**
     * Assigned only in showActiveData, so reading it earlier throws.
     */
    private lateinit var monthAdapter: MonthActiveAdaper
    override fun initPresenter(): MonthActivePresenter {
        return MonthActivePresenter()
    }
    override fun loadData() {
        mPresenter.getActiveData()
    }

    override fun initData(bundle: Bundle?) {
        setTitle("本月活动")
    }

    override fun showActiveData(monthData: MutableList<MonthActiveBean>) {
        // Each call replaces the layout manager and adapter, so a repeated delivery rebuilds the
        // list instead of appending to it.
        findViewById<RecyclerView>(R.id.rv_active)!!.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        monthAdapter=MonthActiveAdaper(monthData)
        findViewById<RecyclerView>(R.id.rv_active)!!.adapter=monthAdapter
        monthAdapter.bindToRecyclerView(findViewById(R.id.rv_active))
        // With an empty monthData list the adapter shows layout_no_activity in place of rows.
        monthAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_no_activity,null))
        monthAdapter.onItemClickListener=object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // getItem yields null for a position outside the data, and then a null url is
                // stored.
                bundle.putString("url",monthAdapter.getItem(position)?.ma_url)
                ActiveWebActivity.startActivity(mContext,bundle)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_month_active
    }

    companion object {
        fun startActivity(context: Context, bundle: Bundle) {
            val intent = Intent(context, MonthActiveActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
