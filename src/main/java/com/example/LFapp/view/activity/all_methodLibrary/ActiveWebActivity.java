/*
 * Shows a web page in a WebView with JavaScript turned on, plus a progress bar that appears when a
 * page starts, follows its load percentage and hides when it finishes. It makes no server calls,
 * so it has no presenter and loadData is empty. startActivity forwards the caller's Bundle as the
 * intent extras, and initData reads "url" from the bundle it is given.
 */
package com.example.LFapp.view.activity.all_methodLibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.LFapp.R;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.util.HttpConstant;

/**
 * One monthly activity's page (the "url" extra, an activity's ma_url) in a WebView.
 */
public class ActiveWebActivity extends BaseMvpActivity {

    /**
     * The caller's Bundle becomes the intent extras unchanged; the page URL is read from its "url"
     * key.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ActiveWebActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examintion_consulta;
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle("活动详情");
        final ProgressBar progressBar = findViewById(R.id.progressbar_examintion_consulta);
        WebView webView = findViewById(R.id.wv_examintion_consulta);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient also keeps followed links inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // The chrome client reports 0 to 100 as the page loads, and the bar mirrors that value.
        // The view client above decides when the bar is visible.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        webView.loadUrl(HttpConstant.url(bundle.getString("url")));
    }

    @Override
    public BasePresenter initPresenter() {
        // There is no presenter, so nothing on this screen may use mPresenter.
        return null;
    }

    @Override
    protected void loadData() {
    }
}
