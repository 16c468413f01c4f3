/*
 * Shows a full-screen splash that moves on to MainActivity after about one second. initData hides
 * the status bar, lets the window extend into a display cutout on API 28 and up, then starts
 * countDownTimer. The timer's onFinish opens MainActivity and finishes this screen, and onDestroy
 * cancels the timer.
 */
package com.example.LFapp.view.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.annotation.RequiresApi
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.example.LFapp.MainActivity
import com.example.LFapp.R
import com.example.LFapp.base.activity.BaseMvpActivity
import com.example.LFapp.base.presenter.BasePresenter

/**
 * SplashActivity : app 欢迎页
 */
class SplashActivity : BaseMvpActivity<BasePresenter<*>>(){
    var username: String = ""
    var checkBox1 : String =""
    var checkBox2 : String =""

    /**
     * The interval equals the total time, so each tick does nothing and onFinish fires once, after
     * about 1000 ms.
     */
    var countDownTimer: CountDownTimer = object : CountDownTimer(1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            toMainActivity()
        }
    }

    fun toMainActivity(){
        startActivity(Intent(mContext, MainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish()
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed so the user cannot leave before the timer fires; other keys report
        // unhandled without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }

    override fun onClick(v: View?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initData(bundle: Bundle?) {
        //去掉信息栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        //适配刘海屏
        if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            setScreen()
        }
        countDownTimer.start()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun setScreen() {
        val lp = window.attributes
        // SHORT_EDGES lets the window draw into the cutout, and the layout flags keep content laid
        // out behind the system bars.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = lp
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
    }

    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            // Cancelling stops onFinish from launching MainActivity after this activity is
            // destroyed.
            countDownTimer.cancel()
        }
    }


    override fun initPresenter(): BasePresenter<*>? {
        return null
    }

    override fun loadData() {

    }
}
