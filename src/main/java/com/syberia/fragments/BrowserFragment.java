/*
 * Shows a WebView that opens the address passed in the "lastUrl" argument, treating input without
 * a known domain fragment as a Google search. onViewCreated sets the client and download listener,
 * then setWebViewProperties applies settings and (when online) loads url as given, and finally
 * loadUrl normalises the same argument and loads it again. Page links stay in the same view
 * through MyWebViewClient. Downloads are queued with DownloadManager only after CheckPermission
 * finds nothing missing; a denied request ends in onRequestPermissionsResult, which shows a
 * rationale dialog whose grant button asks again, or a dialog that opens the app's settings
 * screen.
 */
package com.syberia.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syberia.crownit.R;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.List;

public class BrowserFragment extends Fragment implements View.OnClickListener, DownloadListener {


    /**
     * Chooses in onClick between reloading and stopping; the back-button path resets it to false
     * in both branches.
     */
    private boolean pageLoaded = false;
    private int position = 0;
    WebView webView_main;

    /**
     * Set when the back button stops an unfinished load.
     */
    boolean isLoadingCancelled = false;
    /**
     * Cleared in onDetach; onButtonPressed forwards only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Replaced in onCreate by the "lastUrl" argument; getString gives null when the bundle lacks
     * that key, so this can be null as well as empty.
     */
    String url = "";
    Context context;


    public BrowserFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BrowserFragment.
     */
    public static BrowserFragment newInstance(String param1, String param2) {
        // Both parameters are ignored and the bundle carries no "lastUrl", so onCreate sets url to
        // null and neither loadUrl branch in onViewCreated runs; callers wanting a page must put
        // "lastUrl" into the arguments.
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("lastUrl");

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browser, container, false);
    }




    public SessionManager sessionManager;

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        sessionManager = SessionManager.getInstance(getActivity());
        // The hosting activity; the Toast, DownloadManager lookup, permission helper and both
        // dialogs all use this context.
        context = getActivity();
        webView_main = (WebView) v.findViewById(R.id.wvContent);
        webView_main.canGoBack();
        webView_main.canGoForward();
        webView_main.getSettings().setJavaScriptEnabled(true);
        // Must be set before setWebViewProperties loads anything, so that link navigation from the
        // first page already stays inside this view.
        webView_main.setWebViewClient(new MyWebViewClient());
        webView_main.setDownloadListener(this);

        setWebViewProperties();

        if ("www.google.com".equalsIgnoreCase(url)) {
            loadUrl("www.google.com");
        } else if (url != null && !url.equalsIgnoreCase("")) {
            loadUrl(url);
        }

    }

    /**
     * The context given must be an Activity, because onBackPressed casts it before calling finish;
     * any other context throws ClassCastException there.
     */
    public class WebViewJavaScriptInterface {

        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        // Called from page JavaScript; closes the hosting activity
        @JavascriptInterface
        public void onBackPressed() {
            ((Activity) context).finish();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Cookie acceptance is set whatever the connection; all other settings and the first load
     * happen only when ConnectionDetector reports a connection, otherwise just a Toast is shown
     * and onViewCreated still goes on to call loadUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewProperties() {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.allowFileSchemeCookies();
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView_main, true);


        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            webView_main.getSettings().setJavaScriptEnabled(true);
            webView_main.getSettings().setUseWideViewPort(true);
            webView_main.getSettings().setLoadWithOverviewMode(true);
            webView_main.getSettings().setSupportZoom(true);
            webView_main.getSettings().setBuiltInZoomControls(true);
            webView_main.getSettings().setDisplayZoomControls(false);
            webView_main.getSettings().setDatabaseEnabled(true);
            webView_main.getSettings().setDomStorageEnabled(true);
            webView_main.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView_main.getSettings().setAllowContentAccess(true);
            webView_main.setSoundEffectsEnabled(true);
            webView_main.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView_main.getSettings().setGeolocationEnabled(true);
            webView_main.getSettings().setAllowContentAccess(true);
            webView_main.getSettings().setLoadsImagesAutomatically(true);
            android.webkit.CookieManager.getInstance().setAcceptCookie(true);

            // Alpha 1 of 255 gives an almost fully transparent black, so the layout behind shows
            // through until the page paints.
            webView_main.setBackgroundColor(Color.argb(1, 0, 0, 0));
            webView_main.getSettings().setDomStorageEnabled(true);
            webView_main.getSettings().setDatabaseEnabled(true);
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView_main, true);
            webView_main.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // Lets page media start without a tap.
            webView_main.getSettings().setMediaPlaybackRequiresUserGesture(false);


            webView_main.getSettings().setAllowFileAccessFromFileURLs(false);
            webView_main.getSettings().setAllowUniversalAccessFromFileURLs(false);
            WebView.setWebContentsDebuggingEnabled(false);
            webView_main.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            webView_main.getSettings().setAllowFileAccess(false);
            webView_main.loadUrl(url);

        } else {
            Toast.makeText(context, "Sorry no internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Callback for interactions in this fragment, implemented by the host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Forwards the URI to the host listener; with no listener set the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            // Acts as refresh when a page counts as loaded and as stop otherwise; both paths clear
            // pageLoaded, so a second tap after a reload takes the stop path.
            case R.id.iv_back_btn:
                if (pageLoaded) {
                    webView_main.reload();
                    pageLoaded = false;

                } else {
                    isLoadingCancelled = true;
                    webView_main.stopLoading();
                    pageLoaded = false;

                }
                break;

            case R.id.iv_menu:

                showMenuDialog();
                break;

            default:
                break;
        }
    }

    public void showMenuDialog() {

    }

    /**
     * Hides the keyboard for whichever view the activity reports as focused, not the view
     * argument; nothing happens when no view has focus.
     */
    public void hideKeyBoard(View view) {
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    boolean urlClickedOnce = false;

    public void loadUrl(String url) {
        String load_url = "";
        if (!"".equals(url)) {
            if (url.contains(".com") || url.contains(".in") || url.contains("www.") || url.contains(".org") || url.contains(".co")) {
                if (!URLUtil.isValidUrl(url)) {
                    url = "http://" + url;
                }

                load_url = url;
                webView_main.loadUrl(load_url);
            } else {
                String keyword = "";
                keyword = url;
                String formattedURL = "http://www.google.com/search?q=" + keyword;
                webView_main.loadUrl(formattedURL);
                // Moves focus back to the page after a search so key input goes to the results.
                webView_main.requestFocus();
            }

        }
    }
    /**
     * Queues the file only when CheckPermission reports nothing missing; otherwise it requests
     * permissions and returns false, and a new download event is needed after they are granted.
     */
    @Override
    public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
        if (CheckPermission()) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The name is guessed from the URL, Content-Disposition header and MIME type, and the
            // file lands in the public Downloads folder with a notification kept after completion.
            String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            DownloadManager dmManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            dmManager.enqueue(request);
        }
    }
    /**
     * Returns true at once when PermissionCheckHelper.CheckAndroidVersion is false. Otherwise it
     * picks READ_MEDIA_IMAGES on API 33 and above, or read and write external storage below it;
     * any still missing are requested with code 1 and the method returns false.
     */
    public boolean CheckPermission() {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            List<Integer> permisison_request_code = new ArrayList<Integer>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permisison_request_code.add(PermissionCheckHelper.READ_MEDIA_IMAGES);
            } else {
                permisison_request_code.add(PermissionCheckHelper.READ_EXTERNAL_STORAGE);
                permisison_request_code.add(PermissionCheckHelper.WRITE_EXTERNAL_STORAGE);
            }
            if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permisison_request_code), context).length > 0) {
                // Request code 1 must match the value onRequestPermissionsResult tests for, or the
                // denial dialogs never appear.
                requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permisison_request_code), context), 1);
                return false;
            }
        }
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the Google home page on each resume when that was the argument, on top of the
        // load already done in onViewCreated on first display.
        if (getArguments() != null && "www.google.com".equalsIgnoreCase(getArguments().getString("lastUrl")) && webView_main != null) {
            loadUrl("www.google.com");
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                view.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // For each denied read-storage or media-images permission, a rationale dialog is shown
        // when the system still allows asking, otherwise the settings dialog; the return stops
        // after the first such denial so only one dialog opens. A denied write permission alone
        // shows nothing.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                    }
                } else {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                        return; // Fire dialog one by one
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                            ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                        return; // Fire dialog one by one
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Cannot be cancelled by back or outside taps, so one of the two buttons must close it.
     */
    public void ShowDialogPermission2(String message) {
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        TextView tvMessage = (TextView) alert.findViewById(R.id.db_tv_text);

        tvMessage.setText(message);
        tvMessage.setTextSize(15);
        Button btn_grant_permission = (Button) alert.findViewById(R.id.db_btn_button1);
        Button btn_cancel = (Button) alert.findViewById(R.id.db_btn_button2);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_grant_permission.setVisibility(View.VISIBLE);
        // The button named btn_grant_permission is labelled "Cancel" and only dismisses;
        // btn_cancel below is the "Go to Settings" action.
        btn_grant_permission.setText("Cancel");
        btn_grant_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        btn_cancel.setText("Go to Settings");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package:" URI tells the details screen which app to open, here this app's
                // own package.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started from the fragment with StaticData.REQUEST_APP_SETTINGS as its request
                // code, so the result comes back to this fragment.
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });
    }
    /**
     * Unlike ShowDialogPermission2 this dialog stays cancelable; the permission argument is not
     * read.
     */
    public void ShowDialogPermission(String message, String permission) {

        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        TextView tvMessage = (TextView) alert.findViewById(R.id.db_tv_text);

        tvMessage.setText(message);

        Button btn_grant_permission = (Button) alert.findViewById(R.id.db_btn_button1);
        Button btn_cancel = (Button) alert.findViewById(R.id.db_btn_button2);
        btn_cancel.setVisibility(View.VISIBLE);
        // The label mapping matches ShowDialogPermission2: btn_grant_permission reads "Cancel" and
        // btn_cancel is the grant action.
        btn_grant_permission.setText("Cancel");
        btn_cancel.setText("Grant Permission");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Re-requests whatever is still missing; the answer returns to
                // onRequestPermissionsResult, so another denial can bring this dialog back.
                CheckPermission();

            }
        });
        btn_grant_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }
}
