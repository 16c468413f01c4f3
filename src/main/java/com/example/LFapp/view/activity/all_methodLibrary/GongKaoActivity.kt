package com.example.LFapp.view.activity.all_methodLibrary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.example.LFapp.R
import com.example.LFapp.base.activity.BaseMvpActivity
import com.example.LFapp.base.presenter.BasePresenter
import com.example.LFapp.view.fragment.GongkaoInfomationFragment

class GongKaoActivity : BaseMvpActivity<BasePresenter<*>>() {
    override fun initPresenter(): BasePresenter<*>? {
        return null
    }

    override fun loadData() {

    }

    override fun initData(bundle: Bundle?) {
        setTitle("公考资讯")
        // The news list lives entirely in the fragment placed in frame_gongkao, so this activity
        // loads no data itself. A recreated activity keeps the fragment restored there.
        if (supportFragmentManager.findFragmentById(R.id.frame_gongkao) == null) {
            supportFragmentManager.beginTransaction().add(R.id.frame_gongkao,GongkaoInfomationFragment()).commit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gongkao
    }

    companion object {
        /**
         * Whatever extras the bundle holds are copied onto the intent unchanged.
         */
        fun startActivity(context: Context, bundle: Bundle?){
            val intent = Intent(context, GongKaoActivity::class.java)
            intent.putExtras(bundle ?: Bundle())
            context.startActivity(intent)
        }
    }

}
