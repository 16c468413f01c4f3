/*
 * Base for the app's screens: onCreate locks portrait, sets the layout the subclass names, styles
 * the system bars, starts network watching and then hands the launch arguments to initData. Above
 * Android 7.0 one static NetworkCallback is registered with ConnectivityManager and unregistered
 * in onDestroy; on older versions this activity is stored in the static netEvent instead.
 * getResources and onConfigurationChanged hold the font scale at 1 so text ignores the system font
 * size, and the setTitle helpers wire a shared title bar whose back button finishes the screen.
 */
package com.example.LFapp.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.LFapp.R;
import com.example.LFapp.util.StatusUtil;
import com.example.LFapp.util.network.NetBroadcastReceiver;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, NetBroadcastReceiver.NetChangeListener {

    private static String TAG = BaseActivity.class.getSimpleName();
    protected Context mContext;
    /**
     * These three are static, so every screen shares one ConnectivityManager, listener and
     * callback, and the newest activity overwrites them.
     */
    public static ConnectivityManager connectivityManager;
    public static NetBroadcastReceiver.NetChangeListener netEvent;
    public static ConnectivityManager.NetworkCallback networkCallback;
    protected Bundle bundle;

    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        bundle = new Bundle();
        // The layout is set before initData runs, so subclasses can already look up their views in
        // initData.
        setContentView(getLayoutId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusUtil.immersiveNotificationBar(this);//  设置沉浸式
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        // A failure while looking up or registering is only printed; onCreate still goes on to
        // initData.
        try {
            //  网络监听
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                // The callback is reused while one is still set; onDestroy clears it, so the next
                // activity creates a fresh one.
                if (networkCallback == null) {
                    networkCallback = new NetworkCallbackImpl();
                }
                NetworkRequest request = new NetworkRequest.Builder().build();
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.registerNetworkCallback(request, networkCallback);
            } else {//  版本7.0以下,广播
                netEvent = this;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Intent extras win over saved state: a screen launched with extras gets them even when it
        // is being restored, and savedInstanceState is used only when the intent carried none.
        Bundle bundleFromIntent = getIntent().getExtras();
        initData(bundleFromIntent != null ? bundleFromIntent : savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle bundle);

    @Override
    public void onClick(View v) {
    }

    // 设置标题
    protected void setTitle(String titleInfo) {
        // The layout must contain my_title and back_img; if they are missing, findViewById returns
        // null and setText throws.
        TextView title = findViewById(R.id.my_title);
        title.setText(titleInfo);
        View backImg = findViewById(R.id.back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setTitleRight(String titleInfo) {
        TextView title = findViewById(R.id.my_title);
        title.setText(titleInfo);
        ImageView img = findViewById(R.id.img_right);
        img.setVisibility(View.VISIBLE);
        View backImg = findViewById(R.id.back_img);
        // The right-hand image reports to this activity's onClick, which does nothing unless a
        // subclass overrides it.
        img.setOnClickListener(this);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //字体缩放改变时，手动调用此方法，创建新的resource（在getResources()方法中）。
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1/* 1 is standard size*/)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    //使字体大小不受调节大小影响
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (resources != null && configuration.fontScale != 1/* 1 is standard size*/) {
            configuration.fontScale = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Context context = createConfigurationContext(configuration);
                resources = context.getResources();
                // scaledDensity becomes density times 1, so sp sizes render like dp: with density
                // 3.0 and a system font scale of 1.3, scaledDensity goes from 3.9 to 3.0.
                dm.scaledDensity = dm.density * configuration.fontScale;
            } else
                resources.updateConfiguration(configuration, dm);
        }
        return resources;
    }

    @Override
    protected void onDestroy() {
        // The shared callback holds the activity that created it; the next activity registers a new one.
        if (networkCallback != null && connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onNetChange(boolean isNetConnected) {
        //网络状态变化
        if (!isNetConnected){
            // Only a lost connection is reported; getting it back shows nothing.
            Toast.makeText(mContext,"网络连接已断开",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Both overrides only call the superclass, so on the callback path onNetChange is never
     * invoked and no toast appears.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            //  网络已连接
            super.onAvailable(network);
        }

        @Override
        public void onLost(Network network) {
            //  网络丢失
            super.onLost(network);
        }

    }
}
