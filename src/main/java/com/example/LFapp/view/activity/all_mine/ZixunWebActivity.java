/*
 * Shows an article page in a WebView and lets the user share it to a WeChat chat or to Moments
 * through a bottom popup. initData reads the article kind and bean from the launch extras,
 * registers the WeChat API and loads a URL built from the kind and a user name read from a local
 * file. The web client catches links that contain "/share" and opens the popup, and the title
 * bar's right button opens it too. Both share buttons go through onClick to wxShare, which needs
 * kind, data and wxApi already set by initData. The window is dimmed while the popup is open.
 */
package com.example.LFapp.view.activity.all_mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.example.LFapp.R;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.entity.zixun.ZixunContentBean;
import com.example.LFapp.util.FileHelper;
import com.example.LFapp.util.HttpConstant;
import com.example.LFapp.util.UserConstant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.commons.lang3.StringUtils;

public class ZixunWebActivity extends BaseMvpActivity {
    WebView webView;
    ProgressBar progressBar;
    private PopupWindow mPopWindow;
    /**
     * Pieces of the last intercepted share URL, split on "@@".
     */
    private String[] content;
    private IWXAPI wxApi;
    /**
     * Article category from the "kind" extra, used in both the loaded URL and the shared URL; it
     * is 0 when the extra is missing.
     */
    private int kind;
    ZixunContentBean.ArticleBean data;
    private WebViewClient webViewClient = new WebViewClient() {

        // The bar is shown when a page starts and hidden when it finishes, and onProgressChanged
        // moves it in between, so it is visible only while a page loads.
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // The URL is decoded before matching, and then split. For example, "/share@@a@@b"
                // contains "/share" and splits into {"/share", "a", "b"}.
                String url1 = URLDecoder.decode(url, "utf-8");
                if (url1.contains("/share")) {
                    content = StringUtils.split(url1, "@@");
                    showPopupwindow();
                    // Returning true stops the WebView from navigating, so the page stays where it
                    // is while the popup shows.
                    return true;
                } else {
                    Log.e("url", url1);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Any other link falls through to the default handling, which lets the WebView load it
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        // Replaces the page's alert with a native dialog. confirm is called at once, so the script
        // resumes without waiting for the user, and returning true tells the WebView the alert was
        // handled.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        // 进度发生变化
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);//设置进度值
        }
    };

    /**
     * Entry point for other screens. The bundle must carry "kind" and a serializable "data"
     * article, because initData reads both.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ZixunWebActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //分享菜单
    private void showPopupwindow() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_share, null);
        // Full width and content height. The true flag makes the popup focusable, so it takes
        // input focus and Back can close it, which runs the dismiss listener below.
        mPopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);
        darkenBackground(0.7F);

        View share_weixin_friend = view.findViewById(R.id.share_weixin_friend);
        View share_weixin_space = view.findViewById(R.id.share_weixin_space);
        View share_cancel = view.findViewById(R.id.share_cancel);
        // The three buttons use the activity's own onClick, which tells them apart by view id.
        share_cancel.setOnClickListener(this);
        share_weixin_friend.setOnClickListener(this);
        share_weixin_space.setOnClickListener(this);

        // 表示盛放PopupWindow的控件对象（该对象可以是当前Activity所对应的视图，也可以是当前Activity中的任何视图）
        // 这里我们将其显示在整个窗口的底部
        View rootview = getWindow().getDecorView();
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                darkenBackground(1F);
            }
        });
        mPopWindow.showAtLocation(rootview,
                Gravity.BOTTOM, 0, 0);
    }

    //分享时调暗背景
    private void darkenBackground(Float alpha) {

        // Setting alpha on the window attributes fades the whole activity window: 0.7F when the
        // popup opens and 1F on dismiss. FLAG_DIM_BEHIND is added on every call and is never
        // cleared.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }


    //微信分享
    private void wxShare(String[] content, int flag) {
        try {
            //初始化一个WXWebpageObject对象，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            // The shared link is built from kind and UserConstant.USER_PHONE. For example, kind 3
            // gives a path ending in "/articleview/3/<phone>/", which is passed through
            // HttpConstant.url.
            webpage.webpageUrl = HttpConstant.url("http://203.0.113.10:8030/articleview/" + kind + "/" +
                    UserConstant.USER_PHONE + "/");
            //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // Title and description are both the article title, so data must have been set by
            // initData. If it is null, the exception is caught below and nothing is sent.
            msg.title = data.getTitle();
            msg.description = data.getTitle();
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.applogo);
            // 缩略图
            msg.setThumbImage(thumb);

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());   //transaction字段用与唯一标示一个请求
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;//WXSceneSession表示分享到好友，WXSceneTimeline代表分享到朋友圈。
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examintion_consulta;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Handles both the popup's buttons and the title bar's right button. The share buttons
        // dismiss the popup after sending, and img_right builds a new popup each time.
        switch (v.getId()) {
            case R.id.share_weixin_friend:
                wxShare(content, 0);
                mPopWindow.dismiss();
                break;
            case R.id.share_weixin_space:
                wxShare(content, 1);
                mPopWindow.dismiss();
                break;
            case R.id.share_cancel:
                mPopWindow.dismiss();
                break;
            case R.id.img_right:
                showPopupwindow();
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData(Bundle extras) {
        setTitleRight("");
        // kind defaults to 0 if absent, and a missing data extra only shows up when sharing.
        kind = extras.getInt("kind");
        data = (ZixunContentBean.ArticleBean) extras.getSerializable("data");
        webView = findViewById(R.id.wv_examintion_consulta);
        progressBar = findViewById(R.id.progressbar_examintion_consulta);
        // Created and registered once here, then reused by every wxShare call.
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        try {
            // If reading the file throws, the page is never loaded, but the clients and settings
            // below are still applied.
            String usernameInfo = new FileHelper(getApplicationContext()).read("usernameInfo");
            webView.loadUrl(HttpConstant.url("http://203.0.113.10:8030/articleview/" + kind + "/" + usernameInfo + "/"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, so the article is fetched fresh each
        // time.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
//缩放工具可用
        settings.setBuiltInZoomControls(true);
//隐藏缩放控件
        settings.setDisplayZoomControls(false);
    }
}
