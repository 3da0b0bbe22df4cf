/*
 * Wraps an Android WebView configured to show HTML with a transparent background and zoom
 * disabled. Each constructor runs configWebView, which sets these options unless the view is drawn
 * in a layout editor. Callers pass markup to setHtmlData, call onStop to halt loading, and call
 * onDestroy to tear the view down. The inner WebChromeClient raises the app-cache quota when
 * WebView asks for more space.
 */
package com.welmero.ualbum.thrid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.SystemUtils;

import java.io.File;

/**
 * Custom webview for displaying html content
 */
public class CustomWebView extends WebView {

    private Context context;

    public static final String CSS_STYLE = "<style> * {font-size:16px;line-height:20px;color:#ffffff} table{ border: solid #FFFFFF; border-width: 1px 0px 0px 1px;text-align: center;} hr {background-color:#FFFFFF} td{  border: solid #FFFFFF; border-width: 0px 1px 1px 0px; padding: 10px 0px;vertical-align: middle;} </style>";

    public CustomWebView(Context context) {
        super(context);
        this.context = context;
        configWebView(this);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        configWebView(this);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        configWebView(this);
    }

    /**
     * Config the webview associated with this object
     */
    private void configWebView(WebView webView) {
        // In a layout preview the WebView settings are skipped, so the editor can still render the
        // view.
        if (!isInEditMode()) {
            // Creates or opens the app-private "webview" directory and uses its path as the
            // app-cache location.
            String appCachePath = getContext().getDir("webview", Context.MODE_PRIVATE).getAbsolutePath();

            WebSettings ws = webView.getSettings();
            ws.setSaveFormData(false);
            ws.setJavaScriptEnabled(true);
            ws.setAllowFileAccess(true);
            webView.getSettings().setUseWideViewPort(true);

            ws.setDefaultTextEncodingName("utf-8");


            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
            ws.setAppCachePath(appCachePath);
            ws.setAppCacheEnabled(false);
            ws.setAppCacheMaxSize(10);


            // This call comes after the earlier enable, so pages load with JavaScript off.
            ws.setJavaScriptEnabled(false);
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ws.setDisplayZoomControls(false);
            ws.setBuiltInZoomControls(false);
            ws.setSupportZoom(false);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            if (SystemUtils.hasHoneycomb()) {
                ws.setDisplayZoomControls(false);
            }
            ws.setLoadWithOverviewMode(true);
            // Picks a default zoom from the screen density, matched exactly. For example, 120
            // gives CLOSE, 160 gives MEDIUM, and 213, 240 and 320 give FAR. Any other value, such
            // as 480, falls through to MEDIUM.
            int densityDpi = Constants.screenDensityDPI;
            Log.d("maomao", "densityDpi = " + densityDpi);
            if (densityDpi == 240) {// 高分辨率
                ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (densityDpi == 160) {// 中分辨率
                ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (densityDpi == 120) {// 低分辨率
                ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (densityDpi == 320) {// 高分辨率
                ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (densityDpi == 213) {// 中分辨率
                ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {// 默认中分辨率
                ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }

            // This replaces the SINGLE_COLUMN algorithm set above, so NARROW_COLUMNS is the one in
            // effect.
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//适应内容大小

            // A transparent background lets whatever is behind the view show through the page.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // The client only logs URLs as pages start and resources load. It returns nothing, so
            // loading goes ahead as usual.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    Log.e("vita","onLoadResource: "+url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.e("vita","onPageStarted: "+url);
                }
            });
            webView.setWebChromeClient(new WebChromeClient());
        }
    }

    /**
     * Request to set the new html data
     *
     * @param data The html data
     */
    public void setHtmlData(final String data) {
        // When StringUtils.isEmpty reports the data empty, nothing is loaded and no listener is
        // added.
        if (!StringUtils.isEmpty(data)) {
            // With a null base URL and no history URL, the string itself is the page.
            loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself on its first call, so it runs only once for each
                    // setHtmlData call. Returning true lets that draw go ahead.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    buildDrawingCache();
                    int height = getHeight();
                    Log.i("vita", "height = " + height);

                    return true;
                }
            });
        }
    }

    /**
     * Must be called to stop working
     */
    public void onStop() {
        stopLoading();
    }

    /**
     * Must be called on the onDestroy
     */
    public void onDestroy() {
        removeAllViews();
        destroy();
    }

    /**
     * Walks dir depth-first and returns how many entries it deleted. Each subdirectory is cleared
     * before its own timestamp is checked, so it can be deleted once it is empty. Any entry whose
     * lastModified is below numDays is deleted. Exceptions are caught and printed, and the count
     * reached so far is returned.
     */
    private int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * Swaps the exact text "color: rgb(0, 0, 0);" for white and "font-size:14px;" for 16px, so the
     * first match needs that exact spacing.
     */
    private String initContent(String content) {
        content = content.replace("color: rgb(0, 0, 0);", "color: rgb(255, 255, 255);");
        content = content.replaceAll("font-size:14px;", "font-size:16px;");
        return content;
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            Log.e("vita", "onReachedMaxAppCacheSize reached, increasing space: "+spaceNeeded);
            // The grant is five times what WebView asked for. For example, spaceNeeded 2048 passes
            // 10240 to updateQuota.
            long spaceToAdd = 5 * spaceNeeded;  // quintuple the suggested space
            quotaUpdater.updateQuota(spaceToAdd); // retry caching operation with increased quota
        }
    }
}
