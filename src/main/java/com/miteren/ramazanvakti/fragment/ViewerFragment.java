/*
 * Shows an HTML string passed in the fragment arguments inside a WebView and sets the screen title
 * from a second argument. Both values are read in onViewCreated, so the arguments must carry
 * TEXT_TAG and HEADER_TAG before the view is built.
 */
package com.miteren.ramazanvakti.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miteren.ramazanvakti.R;

public class ViewerFragment extends BaseFragment {

    /**
     * Argument keys a caller uses to pass the body text and the title.
     */
    public static final String TEXT_TAG = "TEXT_TAG";
    public static final String HEADER_TAG = "HEADER_TAG";
    private String textData;
    private String headerData;
    private WebView webView;

    public ViewerFragment() {
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_viewer;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.wvWebView);
        final Bundle bundle = getArguments();

        textData = bundle.getString(TEXT_TAG);
        headerData = bundle.getString(HEADER_TAG);

        webView.setVisibility(View.VISIBLE);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setTitle(headerData);
        // Each newline becomes a <br/> tag because HTML ignores raw line breaks. For example,
        // "a\nb" is loaded as "a<br/>b" and shows on two lines.
        webView.loadData(textData.replaceAll("\\n", "<br/>"), "text/html", "UTF-8");
    }
}
