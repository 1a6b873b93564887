/*
 * Shows the resident offline-KYC web page in a WebView and lets the user save the file the page
 * offers, then returns that file's name to the calling screen. The page's download request reaches
 * showDownloadDialog through the download listener. Confirming the dialog hands the URL, the
 * page's cookies and the user agent to DownloadManager and stores the returned id in downloadId.
 * downloadReceiver, registered in activityLoaded and unregistered in onDestroy, waits for the
 * completion broadcast that carries that id and then calls sendResultAndFinish. mainWebView must
 * be set by findViews before activityLoaded or intializeEditableFields run, since both use it
 * directly.
 */
package com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class OfflineKYCXMLWebpage extends AgentBaseActivity {

    WebView mainWebView;
    private final WebView webView = null;

    /**
     * Id from the latest DownloadManager.enqueue call. Completions of other downloads are ignored
     * because their id differs. It starts at 0, and a broadcast without the id extra reads as -1,
     * so such a broadcast never matches.
     */
    long downloadId;

    WalletDialogHelper controller = new WalletDialogHelper();
    /**
     * Written by showDownloadDialog and read twice later: as the destination file name when YES is
     * pressed, and as the "fileName" result extra. It stays empty until a download is offered.
     */
    String fileName = "";

    @Override
    public String pageTitle() {
        return getAppropriateLangText("downloadofflinexml");
    }

    @Override
    public int getView() {
        return R.layout.activity_offline_xml_webpage;
    }

    @Override
    public void findViews() {
        mainWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void activityLoaded() {

        // The request is made without waiting for the answer. The download listener checks the
        // permission again when a download actually starts.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            ActivityCompat.requestPermissions(OfflineKYCXMLWebpage.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},112 );

        }

        // The overload that takes an export flag exists from API 33, so only those versions pass
        // RECEIVER_EXPORTED. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        }
        else
        {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        }

        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.getSettings().setJavaScriptEnabled(true);
        OfflineKYCWebViewClient client = new OfflineKYCWebViewClient(this);
        mainWebView.setWebViewClient(client);
        mainWebView.loadUrl("https://resident.uidai.gov.in/offline-kyc");
    }

    /**
     * Called only from the download listener, with the arguments WebView passed for the download.
     * YES forwards the page's session cookies and the same user agent, so DownloadManager fetches
     * the file as the logged-in page would. No leaves the page by stepping the WebView back one
     * entry.
     */
    public void showDownloadDialog(final String url, final String userAgent, final String contentDisposition,
                                   final String mimetype) {
        // The name comes from the Content-Disposition header when it has one, otherwise from the
        // URL and MIME type. For example, attachment; filename="a.zip" gives a.zip.
        fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Downloading.zip");
        builder.setMessage("File Name" + " " + fileName);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("Cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // The file lands in the shared Downloads folder under fileName. The field is read
                // when the button is pressed, so it holds the name computed just before this
                // dialog was shown.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                // Overwriting the id means that only the most recently enqueued download can end
                // the activity.
                downloadId = dm.enqueue(request);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel(); // cancel the dialog
                getWebViewOf(OfflineKYCXMLWebpage.this).goBack(); // go back on previous page
            }

        });
        builder.show();// show dialog
    }

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == id) {
                // Download finished, return the file name to the caller
                sendResultAndFinish();
            }
        }
    };


    /**
     * Result code 200 with the "fileName" extra is what the caller receives. Only the name is
     * passed, not a path; the file itself sits in the public Downloads folder chosen in
     * showDownloadDialog.
     */
    public void sendResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("fileName", fileName);
        setResult(200, intent);
        finish();
    }

    @Override
    public void intializeEditableFields() {

        // Gives the WebView focus on press and on release if it lacks it. Returning false leaves
        // the event to the WebView's own handling, so taps and scrolling still reach the page.
        mainWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        // A download the page starts reaches the dialog only while storage permission is held, or
        // on Android 11 and newer, where that permission cannot be granted and DownloadManager
        // writes to Downloads without it. Otherwise permission is requested and this download is
        // dropped, so the user has to start it again from the page.
        mainWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                // Build.VERSION_CODES.R is API 30. From that level the check is skipped entirely,
                // as the comment above describes.
                boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                if (granted) {
                    Toast.makeText(getApplicationContext(), "Permission is granted", Toast.LENGTH_LONG).show();
                    showDownloadDialog(url, userAgent, contentDisposition, mimetype);

                } else {
                    Toast.makeText(getApplicationContext(), "Permission is revoked", Toast.LENGTH_LONG).show();
                    // Uses request code 1, unlike the 112 used at load time, so a result handler
                    // could tell the two requests apart.
                    ActivityCompat.requestPermissions(OfflineKYCXMLWebpage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });
    }
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in activityLoaded. The receiver stays active for the whole
        // life of the activity, not only while it is visible.
        unregisterReceiver(downloadReceiver);
    }



    /**
     * Static accessor used by the dialog's No button to reach mainWebView from the anonymous
     * listener.
     */
    static WebView getWebViewOf(OfflineKYCXMLWebpage activity) {
        return activity.mainWebView;
    }

    @Override
    protected void onPause() {
        // The base class is notified before super.onPause, while onResume and onStop notify after
        // their super calls.
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }


}
