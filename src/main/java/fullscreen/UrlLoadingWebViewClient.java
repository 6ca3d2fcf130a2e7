/*
 * Routes navigation in a FlexWebView: page and request URLs are checked against the view's base
 * URL and allow-map, and links are either handed to other apps through Android intents or reloaded
 * in the WebView with a Referer header. Both shouldOverrideUrlLoading overloads and the main-frame
 * shouldInterceptRequest pass through isUrlAllowed first. That method posts a UrlLoadRunnable on
 * the UI thread whenever it rejects a URL. onPageStarted applies the same match rules and calls
 * the view's e() method on a match. Views that are not FlexWebView get default handling
 * throughout.
 */
package fullscreen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.dvkyun.flexhybridand.FlexWebView;
import app.dvkyun.flexhybridand.UrlLoadRunnable;
import app.dvkyun.flexhybridand.UrlMatcher;

import app.startup.ActivityTracker;
import app.startup.AppContextProvider;

import android.util.Log;

import kotlin.text.StringsKt;

import ub.DateUtil;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class UrlLoadingWebViewClient extends WebViewClient {

    /**
     * Tag for the debug log of every URL that passes the allow check in the string-based override.
     */
    public final String logTag = "webView";
    
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Returning null for every request lets the WebView fetch all resources itself through
        // this older string overload.
        return null;
    }

    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true tells the WebView not to load the URL itself; returning false lets it
        // load normally. Only FlexWebView instances get any custom routing.
        if (webView instanceof FlexWebView) {
            // A rejected URL is consumed here, and isUrlAllowed has already queued its own
            // UrlLoadRunnable, so nothing else happens for it.
            if (!isUrlAllowed((FlexWebView) webView, url, null)) {
                return true;
            }

            Log.d(logTag, String.valueOf(url));
            // Scheme checks are case-sensitive because the third argument of each StringsKt call
            // is false. Each intent launch below calls ActivityTracker.reapEntries() immediately
            // beforehand.
            if (StringsKt.startsWith(url, "tel:", false)) {
                try {
                    Context context = webView.getContext();
                    ActivityTracker.reapEntries();
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception ignored) {
                }
                return true;
            } else if (StringsKt.startsWith(url, "sms:", false)) {
                try {
                    String body = Uri.decode(StringsKt.replace((String) StringsKt.split(url, new String[]{"?"}, false, 0).get(1), "body=", "", false));
                    Intent smsIntent = new Intent("android.intent.action.VIEW");
                    smsIntent.putExtra("sms_body", StringsKt.replace(String.valueOf(body), "%26", "&", false));
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Context context3 = webView.getContext();
                    ActivityTracker.reapEntries();
                    context3.startActivity(smsIntent);
                    return true;
                } catch (Exception ignored) {
                    // Fallback for a malformed sms: URL or a failed launch: the raw URL goes to a
                    // SENDTO intent. Any error here is swallowed, and the link is still consumed.
                    try {
                        Context context2 = webView.getContext();
                        ActivityTracker.reapEntries();
                        context2.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(url)));
                    } catch (Exception alsoIgnored) {
                    }
                    return true;
                }
            } else if (StringsKt.startsWith(url, "mailto:", false)) {
                try {
                    Context context4 = webView.getContext();
                    ActivityTracker.reapEntries();
                    context4.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
                // Matches any URL containing one of a fixed list of host, package or scheme
                // substrings. Each is handed to an external app instead of being shown in the
                // WebView.
                return true;
            } else if (StringsKt.contains(url, "http://market.android.com", false) || StringsKt.contains(url, "play.google.com", false) || StringsKt.contains(url, "ansimclickscard", false)
                    || StringsKt.contains(url, "com.ahnlab.v3mobileplus", false) || StringsKt.contains(url, "vguardstart", false) || StringsKt.contains(url, "vguardcheck", false)
                    || StringsKt.contains(url, "vguardend", false) || StringsKt.contains(url, "mpocket.online.ansimclick", false) || StringsKt.contains(url, "tswansimclick", false)
                    || StringsKt.contains(url, "ansimclickipcollect", false) || StringsKt.contains(url, "samsungpay", false) || StringsKt.contains(url, "mpocket.ansimclick.cert", false)) {
                
                try {
                    Intent parsedIntent;
                    if (StringsKt.startsWith(url, "intent:", false)) {
                        // Flag 1 is Intent.URI_INTENT_SCHEME, which parses the intent: syntax into
                        // an Intent with its data, package and extras.
                        parsedIntent = Intent.parseUri(url, 1);
                    } else {
                        // the first character is replaced by 'i' before parsing as an intent URI
                        parsedIntent = Intent.parseUri("i".concat(url.substring(1)), 1);
                    }
                    // For URLs that start with "intent" and name this one package, the URI is
                    // parsed again with flags 0. The BROWSABLE category is added, and component
                    // and selector are cleared before launching. If no activity can handle it, the
                    // store page for the package from the first parse is opened instead.
                    if (StringsKt.startsWith(url, "intent", false) && StringsKt.contains(url, "com.ahnlab.v3mobileplus", false)) {
                        try {
                            Context context = webView.getContext();
                            Intent ahnlabIntent = Intent.parseUri(url, 0);
                            ahnlabIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            ahnlabIntent.setComponent(null);
                            ahnlabIntent.setSelector(null);
                            ActivityTracker.reapEntries();
                            context.startActivity(ahnlabIntent);
                        } catch (ActivityNotFoundException ex) {
                            String packageName = parsedIntent.getPackage();
                            if (packageName != null) {
                                Intent storeIntent = new Intent("android.intent.action.VIEW",
                                        Uri.parse("market://details?id=".concat(packageName)));
                                Context context2 = webView.getContext();
                                ActivityTracker.reapEntries();
                                context2.startActivity(storeIntent);
                            }
                        }
                        return true;
                    }
                    // The lowercase comparison accepts "INTENT:" and similar. A URL that is not
                    // intent-style at all is opened as a plain VIEW of the raw URL.
                    if (!StringsKt.startsWith(url.toLowerCase(), "intent", false)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        Context context = webView.getContext();
                        ActivityTracker.reapEntries();
                        context.startActivity(intent);
                        return true;
                    }
                    try {
                        // Only the parsed intent's data URI is launched, not the parsed intent
                        // itself. If no app handles it, the store page for its package is opened.
                        // With no package, false is returned so the WebView loads the URL.
                        Intent viewIntent = new Intent("android.intent.action.VIEW", parsedIntent.getData());
                        Context context = webView.getContext();
                        ActivityTracker.reapEntries();
                        context.startActivity(viewIntent);
                    } catch (ActivityNotFoundException ex) {
                        String packageName = parsedIntent.getPackage();
                        if (packageName == null) {
                            return false;
                        }
                        Intent storeIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=".concat(packageName)));
                        Context context2 = webView.getContext();
                        ActivityTracker.reapEntries();
                        context2.startActivity(storeIntent);
                    }
                    return true;
                } catch (URISyntaxException | ActivityNotFoundException ignored) {
                    return false;
                }
            } else if (StringsKt.contains(url, "scqr.kr", false)) {
                
                // URLs containing this host substring are always sent to an external VIEW handler.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                Context context = webView.getContext();
                ActivityTracker.reapEntries();
                context.startActivity(intent);
                return true;
            } else {
                
                // In this branch, any intent: path that reaches the end without returning falls
                // through to the Referer reload at the bottom.
                if (StringsKt.startsWith(url, intentScheme, false)) {
                    try {
                        Intent intent = Intent.parseUri(url, 1);
                        // URLs holding both marker substrings launch only their data URI. If the
                        // package named in the literal is not installed, DateUtil.openInMarket is
                        // called for it instead. Exceptions here are swallowed and evaluation
                        // continues with the next check.
                        if (StringsKt.contains(url, "belrelor", false) && StringsKt.contains(url, "kakaolink", false)) {
                            try {
                                Intent kakaoIntent = new Intent("android.intent.action.VIEW", intent.getData());
                                if (!DateUtil.isPackageInstalled(AppContextProvider.getContext(), "com.kakao.talk")) { 
                                    
                                    Context context = webView.getContext();
                                    DateUtil.openInMarket(context, "com.kakao.talk", (String) null); 
                                    return true;
                                }
                                Context context = webView.getContext();
                                ActivityTracker.reapEntries();
                                context.startActivity(kakaoIntent);
                                return true;
                            } catch (Exception ignored) {
                            }
                        }
                        // With the first marker but not the "intent:kakaolink:" prefix, the store
                        // page for the intent's package is opened. With no package, execution
                        // falls through to the WebView reload.
                        if (StringsKt.contains(url, "belrelor", false) && !StringsKt.contains(url, "intent:kakaolink:", false)) {
                            String packageName = intent.getPackage();
                            if (packageName != null) {
                                Context context3 = webView.getContext();
                                Intent storeIntent = new Intent("android.intent.action.VIEW", 
                                        Uri.parse(marketUrlPrefix + packageName));
                                ActivityTracker.reapEntries();
                                context3.startActivity(storeIntent);
                                return true;
                            }
                        } else {
                            try {
                                // Any other intent: URL launches its data URI. On
                                // ActivityNotFoundException, the store page of its package is
                                // tried. If there is no package, execution falls through to the
                                // reload.
                                Intent intent2 = new Intent("android.intent.action.VIEW", intent.getData());
                                Context context2 = webView.getContext();
                                ActivityTracker.reapEntries();
                                context2.startActivity(intent2);
                                return true;
                            } catch (ActivityNotFoundException ex) {
                                String packageName = intent.getPackage();
                                if (packageName != null) {
                                    Intent storeIntent = new Intent("android.intent.action.VIEW", 
                                            Uri.parse("market://details?id=".concat(packageName)));
                                    Context context4 = webView.getContext();
                                    ActivityTracker.reapEntries();
                                    context4.startActivity(storeIntent);
                                    return true;
                                }
                            }
                        }
                    } catch (URISyntaxException | ActivityNotFoundException ignored) {
                        return false;
                    }
                } else if (StringsKt.startsWith(url, "onestore:", false)) {
                    // Tries the scheme directly. On any Throwable it opens a fixed web
                    // download-guide page instead. Either way the WebView then steps back and the
                    // link is consumed.
                    try {
                        Context context5 = webView.getContext();
                        ActivityTracker.reapEntries();
                        context5.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Throwable ignored) {
                        Context context6 = webView.getContext();
                        ActivityTracker.reapEntries();
                        context6.startActivity(new Intent("android.intent.action.VIEW", 
                                Uri.parse("https://m.onestore.co.kr/mobilepoc/etc/marketDownloadGuide.omp")));
                    }
                    webView.goBack();
                    return true;
                } else if (StringsKt.startsWith(url, marketUrlPrefix, false)) {
                    try {
                        // A store-details URL is parsed with the intent-scheme flag and started if
                        // parsing gives an Intent. A parse or launch exception falls through to
                        // the WebView reload.
                        Intent marketIntent = Intent.parseUri(url, 1);
                        if (marketIntent != null) {
                            Context context7 = webView.getContext();
                            ActivityTracker.reapEntries();
                            context7.startActivity(marketIntent);
                        }
                        return true;
                    } catch (Exception ignored) {}
                }

                // Ordinary links are consumed here and reloaded by hand so that the current page
                // URL is sent as the Referer header.
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", webView.getUrl());
                webView.loadUrl(url, headers);
                return true;
            }
        }
        return false;
    }

    @Override
    @Nullable
    public final WebResourceResponse shouldInterceptRequest(WebView view, @Nullable WebResourceRequest request) {
        // Only main-frame requests are checked. The result of isUrlAllowed is not used, and null
        // is always returned, so the request loads normally. The only effect is the
        // UrlLoadRunnable that isUrlAllowed posts for a rejected URL.
        if (request != null && request.isForMainFrame()) {
            WebView webView = view;
            if (!(view instanceof FlexWebView)) {
                webView = null;
            }
            if (webView != null) {
                String urlStr = null;
                FlexWebView flexView = (FlexWebView)webView;
                Uri urlUri = request.getUrl();
                if (urlUri != null) {
                    urlStr = urlUri.toString();
                }
                isUrlAllowed(flexView, urlStr, request);
            }
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
        if (view instanceof FlexWebView) {
            Uri uri = webResourceRequest.getUrl();
            String urlTarget = uri != null ? uri.toString() : null;
            // An allowed URL is passed to the string overload, which runs isUrlAllowed again on
            // the same URL before routing it. A null URI becomes the string "null" through
            // String.valueOf.
            if (!isUrlAllowed((FlexWebView) view, urlTarget, webResourceRequest)) {
                return true;
            }
            return shouldOverrideUrlLoading(view, String.valueOf(webResourceRequest.getUrl()));
        }
        return false;
    }

    @Override
    public void onPageCommitVisible(@Nullable WebView view, @Nullable String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(@Nullable WebView view, @Nullable String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView webView, @Nullable String url, Bitmap bitmap) {
        if (webView instanceof FlexWebView && url != null) {
            FlexWebView flexWebView = (FlexWebView) webView;
            // e() runs when the page matches the base URL. Otherwise it runs once for each
            // allow-map entry whose value is true and whose pattern matches, so several matching
            // entries call it several times.
            if (UrlMatcher.matches(flexWebView.getBaseUrl(), url)) {
                flexWebView.e();
            } else {
                for (Map.Entry entry : flexWebView.getAllowUrlMap$app_release().entrySet()) {
                    if (((Boolean) entry.getValue()).booleanValue() && UrlMatcher.matches((String) entry.getKey(), url)) {
                        flexWebView.e();
                    }
                }
            }
        }
        // The superclass call comes last, after the match handling, whatever the URL.
        super.onPageStarted(webView, url, bitmap);
    }
    
    /**
     * Returns true for a null URL, for a view with no base URL and an empty allow-map, for a
     * base-URL match, or for a match against any allow-map key. The map's Boolean values are not
     * consulted here, unlike in onPageStarted.
     */
    public final boolean isUrlAllowed(FlexWebView webView, String url, WebResourceRequest request) {
        if (url == null) {
            return true;
        }
        if (webView.getBaseUrl() == null && webView.getAllowUrlMap$app_release().size() == 0) {
            return true;
        }
        if (webView.getBaseUrl() != null && UrlMatcher.matches(webView.getBaseUrl(), url)) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : webView.getAllowUrlMap$app_release().entrySet()) {
            if (UrlMatcher.matches(entry.getKey(), url)) {
                return true;
            }
        }
        
        // On rejection, a UrlLoadRunnable carrying this client, the view, the request, the URL and
        // 0 is posted to the UI thread. This happens only when the view reports an Activity, and
        // false is returned either way.
        Activity activity = webView.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UrlLoadRunnable(this, webView, request, url, 0));
        }
        return false;
    }
    
    /**
     * Prefix compared case-sensitively to choose the intent: parsing branch in the string-based
     * override.
     */
    public final String intentScheme = "intent:";
    /**
     * Prefix for store-details URIs. It both selects a routing branch and builds store-page links
     * from a package name.
     */
    public final String marketUrlPrefix = "market://details?id=";
}
