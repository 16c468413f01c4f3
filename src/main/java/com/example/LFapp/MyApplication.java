/*
 * Sets up process-wide state once, in onCreate. It stores the static Context and initialises
 * LitePal. It creates a download folder under internal files and puts its path in
 * APPInfoBean.FilePath. It stores the phone from SignInStandIn in UserConstant.USER_PHONE and
 * saves it through FileHelper, and only then calls SessionHelper.init.
 */
package com.example.LFapp;

import android.app.Application;
import android.content.Context;

import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.im.SessionHelper;
import com.example.LFapp.signin.SignInStandIn;
import com.example.LFapp.util.FileHelper;
import com.example.LFapp.util.UserConstant;

import org.litepal.LitePal;

import java.io.File;

/**
 * The application: a Context for the context-free utilities, the download folder and the
 * signed-in account.
 */
public class MyApplication extends Application {

    private static Context context;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
        File download = new File(getFilesDir(), "download");
        download.mkdirs();
        APPInfoBean.FilePath = download.getAbsolutePath();
        UserConstant.USER_PHONE = SignInStandIn.signIn();
        // A failed save is only logged, and start-up goes on.
        try {
            new FileHelper(this).save("usernameInfo", UserConstant.USER_PHONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionHelper.init();
    }
}
