/*
 * Shows an offers web page inside a WebView and lets the back key step through that page's own
 * history. onCreateView binds the WebView, creates the progress dialog and stores the address.
 * onActivityCreated then configures the WebView, starts the load and installs the back-key
 * listener, so it needs the bound view. Page start and finish events show and hide the shared
 * progress dialog, and back presses reach goBack through a Handler message.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class OffersFragment extends Fragment {

    @BindView(R.id.webView)
    WebView webView;
    String url = "";
    ProgressDialog progressDialog;
    Context context;


    /**
     * Only what == 1 triggers goBack, because that is the code the key listener sends; any other
     * message is ignored.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                OffersFragment.this.goBack();
            }
        }
    };

    public OffersFragment() {
        // Required empty public constructor
    }

    public static OffersFragment newInstance() {
        OffersFragment fragment = new OffersFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_offers,container,false);
        // Fills webView through OffersFragment_ViewBinding; this must happen before setupWebView
        // reads the field, or that call fails on null.
        ButterKnife.bind(this, view);
        progressDialog=new ProgressDialog(getActivity());

        // Stored here but only loaded in onActivityCreated, after the clients are installed, so
        // the first page already opens the progress dialog.
        url="https://wallet.example:444/cashback/offers.html";


        return view;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the Toast and the chrome client; the casts below need the host to be
        // MainActivity, or attaching throws ClassCastException.
        this.context=context;
        ((MainActivity) context).appState.setCurrentState(((MainActivity)context).appState.getCurrentState());


    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) context).appState.setCurrentState(((MainActivity)context).appState.getCurrentState());
    }

    @Override
    public void onDestroyView() {
        // Closing here keeps a dialog left open by an unfinished load from outliving the
        // fragment's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        // Cached copies are preferred over the network, but clearCache(true) at the end of this
        // method empties the cache before the first load.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDisplayZoomControls(false);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebChromeClient(new OffersChromeClient(context));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public  void	onPageStarted(WebView view, String url, Bitmap favicon){
                super.onPageStarted(view, url, favicon);
                // Every page start, including links followed inside the view, reopens the modal
                // dialog; outside touches cannot cancel it, so it stays until onPageFinished.
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Handle the error
                Toast.makeText(context, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

               // Each link loads in this same WebView and true is returned, so navigation stays in
               // the fragment and builds the history that goBack walks.
               @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }

        });

        webView.clearCache(true);
        // With history cleared, canGoBack is false on the first page, so a back press there falls
        // through to the host.
        webView.clearHistory();
        webView.setHorizontalScrollBarEnabled(false);
    }
    private class OffersChromeClient extends WebChromeClient {
        Context context;
        public OffersChromeClient(Context context) {
            super();
            this.context=context;
        }


    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWebView();
        webView.loadUrl(url);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP turns one press into one step back instead of two.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                        webView.canGoBack()) {

                    handler.sendEmptyMessage(1);
                    // Returning true consumes the key; with no history the false below lets the
                    // activity handle back as usual.
                    return true;
                }
                return false;
            }
        });
    }
    private void goBack() {
        webView.goBack();
    }





}
