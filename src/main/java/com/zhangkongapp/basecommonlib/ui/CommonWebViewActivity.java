/*
 * Activity that shows one web page. startWebView packs the URL and title into the intent, and
 * initViews sets up the white action bar and the WebView from them. Back presses walk the WebView
 * history before closing the screen.
 */
package com.zhangkongapp.basecommonlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zhangkongapp.basecommonlib.R;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.widget.BaseActionBar;

/** In-app web page: the URL with its title; links open inside, back steps back through the pages. */
public class CommonWebViewActivity extends BaseActivity {
    private WebView webView;

    public static void startWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.bm_activity_webview;
    }

    @Override
    public void initViews() {
        BaseActionBar actionBar = findViewById(R.id.bm_action_bar);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(R.drawable.back_black);
        // Routes the bar's back arrow through onBackPressed, so it also steps back through pages.
        actionBar.getBackBtn().setOnClickListener(v -> onBackPressed());
        String title = getIntent().getStringExtra("title");
        actionBar.setMiddleTitle(title == null ? "" : title, "#000000");
        webView = findViewById(R.id.bm_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A default WebViewClient keeps clicked links loading in this WebView instead of an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing URL leaves the page blank.
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources when the screen closes.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
