/*
 * Runs the app's launch screen: it shows images for picking and opens the shape editor, with ads
 * placed around both. onCreate covers the screen with a loading overlay while a full-screen ad
 * loads, preloads a second full-screen ad for later, loads a banner web page when a network is up,
 * and requests two native ads. One native ad fills a pulsing popup button; the other is kept for
 * the exit dialogs. The start button opens the image picker, whose result comes back through
 * onActivityResult, the picker library, onImagesChosen and verifyImagePath to ShowAd, which opens
 * the editor after the ad when one is ready. The IsNativeAdVisible flag and the loading overlay's
 * visibility block clicks and touches while an ad covers the screen.
 */
package com.evnonex.instashapes;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd.OnAppInstallAdLoadedListener;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Acts as the click listener for its own buttons and as the picker callback, so onImagesChosen and
 * onError receive the results of imagePicker.submit.
 */
public class LauncherActivity extends Activity implements OnClickListener,
        ImagePickerCallback {

    /**
     * Ad unit requested by refreshAd for the popup native ad.
     */
    private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    /**
     * App id passed to MobileAds.initialize at the end of onCreate.
     */
    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    /**
     * Full-screen overlay shown while the loading ad is pending. While it is VISIBLE, onClick
     * ignores every click, and the back key hides it instead of opening the exit dialog.
     */
    private RelativeLayout adLoadingLayout;
    /**
     * Set to null in onStop, so onAdLoaded's null check stops a late-loading ad from showing after
     * the activity has stopped.
     */
    private InterstitialAd mInterstitialAdloading;
    /**
     * Built in setUpLoadingTimeAd and reused by requestNewInterstitial, so setUpLoadingTimeAd must
     * run first, as onCreate does.
     */
    private AdRequest adRequest;
    private String picturePath = null;
    Animation animation;
    Display display;
    Button start_btn, more, free;
    private int width;
    private int currentApiVersion, height;
    private Context context;
    private ProgressDialog dialog;
    private ImagePicker imagePicker;
    /**
     * Request code sent by Image_gallery. onActivityResult acts only on Picker.PICK_IMAGE_DEVICE.
     */
    private int RESULT_LOAD_IMAGE = 1;
    WebView webView;
    /**
     * Banner page loaded into the WebView when a network is connected, and loaded again each time
     * a link inside it is clicked.
     */
    String URL1 = "https://www.adserver.example/BadgeAd/Android/startad.php?id=com.evnonex.instashapes";

    /**
     * Popup button that appears with the ad's icon and a repeating scale animation once refreshAd
     * gets an ad. Clicking it opens the full native ad in layoutContainer.
     */
    private LinearLayout requestPopup;
    FrameLayout frameLayout;
    LinearLayout layoutContainer;
    ImageView popUpImageView;
    /**
     * isNativeInstall selects which of adviewNative and adviewNativeContent holds the latest popup
     * ad. isNativeInstall_dialog does the same for the two dialog ad fields.
     */
    boolean isNativeInstall, isNativeInstall_dialog;
    private NativeContentAd adviewNativeContent;
    private NativeAppInstallAd adviewNative;
    private NativeContentAd adviewNativeContent_dialog;
    private NativeAppInstallAd adviewNative_dialog;

    /**
     * True while the popup native ad covers the screen. It makes onClick return early and makes
     * the WebView swallow touches. Each close path sets it back to false.
     */
    private boolean IsNativeAdVisible = false;

    /**
     * Ad unit for the full-screen ad shown during startup by setUpLoadingTimeAd.
     */
    private static String LOADING_FULLSCREEN_AD_ID = "YOUR_LOADING_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Full-screen ad shown between picking an image and opening the editor. The listener set in
     * onCreate requests a new one after it closes.
     */
    private InterstitialAd interstitial;

    /**
     * Starts ShapeSecondActivity with the picked file path under the "imagePath" extra. If an ad
     * is already loaded, the editor opens only after that ad closes.
     */
    private void ShowAd(final String imagePath) {
        // Closes the "Loading image file" progress dialog, which may still be open when this is
        // reached from the picker callback.
        dismissDialog();

        final Intent intent = new Intent(LauncherActivity.this, ShapeSecondActivity.class);
        intent.putExtra("imagePath", imagePath);

        // With no ad ready, the editor starts at once. Otherwise the close callback starts it, so
        // the user returns from the ad into the editor.
        if (interstitial.isLoaded()) {
            interstitial.show();

            // Open the editor once the interstitial ad is closed.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(intent);
                    System.gc();

                }
            });
        } else {
            startActivity(intent);
            System.gc();
        }
    }

    /**
     * True once refreshAd_dialog has stored an ad, and false after a failed load. Both exit
     * dialogs embed an ad only while it is true.
     */
    boolean adloaded = false;

    /**
     * Opens the link with ACTION_VIEW only when some network is connected. Any exception, such as
     * no app being able to handle the link, is ignored. With no connection, a toast is shown
     * instead.
     */
    private void actionView(String link) {
        if (isConnectedToInternet()) {
            try {
                Intent browse = new Intent(Intent.ACTION_VIEW);
                browse.setData(Uri.parse(link));
                startActivity(browse);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(LauncherActivity.this,
                    "Please Check Internet Connection..", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The field stays null until showDialog runs, so a call before that throws, and the catch
     * ignores it.
     */
    private void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Builds the back-key exit dialog. Both buttons finish the activity, and Yes first opens a
     * store search. When the dialog ad has loaded, it is shown inside the dialog.
     */
    private void exitConfirmDialog() {

        // This local dialog hides the ProgressDialog field of the same name, so dismissDialog
        // never closes it.
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        try {
            // A failure while styling the window is only printed, and the dialog is still built
            // and shown.
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        // set width
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        TextView btnYes = (TextView) dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                actionView("market://search?q=pub:Example Studio");
                finish();
            }

        });

        TextView btnNo = (TextView) dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        FrameLayout frameLayout = (FrameLayout) dialog
                .findViewById(R.id.popup_adplaceholder_dialog);
        LinearLayout layoutContainer = (LinearLayout) dialog
                .findViewById(R.id.layoutContainer_dialog);
        // The stored ad type picks the layout and the binder. The view is freshly inflated for
        // each dialog, and removeAllViews clears the placeholder before it is added.
        if (adloaded) {

            layoutContainer.setVisibility(View.VISIBLE);
            NativeAdView adView;
            if (isNativeInstall_dialog) {
                adView = (NativeAppInstallAdView) getLayoutInflater().inflate(
                        R.layout.ad_app_install_popup_dialog, null);
                populateAppInstallAdView_dialog(adviewNative_dialog,
                        (NativeAppInstallAdView) adView);
            } else {
                adView = (NativeContentAdView) getLayoutInflater().inflate(
                        R.layout.native_content_ads_dialog, null);
                showNativeContentAd_dialog(adviewNativeContent_dialog,
                        (NativeContentAdView) adView);
            }

            frameLayout.removeAllViews();
            frameLayout.addView(adView);

        }
        dialog.show();

    }

    /**
     * Returns the index of the SIZE column in the query result (-1 when the provider has none),
     * not a value read from a row. The cursor is closed without being moved.
     */
    private int getFileSize(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.SIZE};
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        cursor.close();
        return columnIndex;
    }


    /**
     * Returns true at the first network whose state is CONNECTED. It returns false when there is
     * no ConnectivityManager, when the list is null, or on any exception.
     */
    private boolean isConnectedToInternet() {
        boolean result = false;

        try {
            ConnectivityManager connMgr = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connMgr) {
                NetworkInfo[] netInfos = connMgr.getAllNetworkInfo();
                if (null != netInfos) {
                    for (int i = 0; i < netInfos.length; i++) {
                        if (netInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                            result = true;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Binds a popup app-install ad to a freshly inflated view. The close button hides the overlay
     * and calls refreshAd, so the popup button comes back only when a new ad arrives.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativead,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativead.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }

        });

        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

        // Close the Ad
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativead.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativead.getBody());

        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativead.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativead.getIcon().getDrawable());

        // The media view is as wide as the display and 1/3.5 of its height. For example, a
        // 1920-pixel-tall display gives (int)(548.57) = 548 pixels.
        RelativeLayout.LayoutParams mediaViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mediaViewLayoutParams.width = display.getWidth();
        mediaViewLayoutParams.height = (int) (display.getHeight() / 3.5f);
        MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image);
        mediaView.setLayoutParams(mediaViewLayoutParams);
        adView.setMediaView(mediaView);

        // Called last, once every asset view is registered and filled, so the ad is attached to a
        // complete view.
        adView.setNativeAd(nativead);
    }

    /**
     * Same binding as populateAppInstallAdView for the dialog layout, with two differences: there
     * is no close button, and only the media height is set, so its width stays WRAP_CONTENT.
     */
    private void populateAppInstallAdView_dialog(NativeAppInstallAd nativead, NativeAppInstallAdView adView) {
        VideoController vc = nativead.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));

        RelativeLayout.LayoutParams mediaViewLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mediaViewLayoutParams.height =
                (int) (display.getHeight() / 3.5f);
        MediaView mediaView = (MediaView) adView
                .findViewById(R.id.popup_appinstall_image_dialog);
        mediaView.setLayoutParams(mediaViewLayoutParams);
        adView.setMediaView(mediaView);


        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));


        ((TextView) adView.getHeadlineView()).setText(nativead.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativead.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativead.getCallToAction());

        ((ImageView) adView.getIconView()).setImageDrawable(nativead.getIcon()
                .getDrawable());
        adView.setNativeAd(nativead);

    }

    /**
     * Requests a single native ad, of either install or content format. On success it stores the
     * ad, sets isNativeInstall and shows the ad's icon on the popup button. A failed load does
     * nothing, so the button stays hidden.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), ADMOB_AD_UNIT_ID);

        builder.forAppInstallAd(new OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativead) {


                isNativeInstall = true;
                Bitmap smallbitmap = ((BitmapDrawable) nativead.getIcon().getDrawable()).getBitmap();
                popUpImageView.setImageBitmap(smallbitmap);
                adviewNative = nativead;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                // The animation was set to repeat forever in onCreate, so the button keeps pulsing
                // until it is clicked.
                requestPopup.startAnimation(animation);

            }
        });

        builder.forContentAd(new OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativecontent) {

                isNativeInstall = false;
                Bitmap smallbitmap = null;
                try {
                    // When the content ad has no logo, or any exception occurs (for example a
                    // drawable that is not a BitmapDrawable), the bundled ic_action_ads bitmap is
                    // used instead.
                    if (nativecontent.getLogo() != null && nativecontent.getLogo().getDrawable() != null) {
                        smallbitmap = ((BitmapDrawable) nativecontent.getLogo().getDrawable()).getBitmap();
                    }
                    if (smallbitmap == null) {
                        smallbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                } catch (Exception e) {
                    if (smallbitmap == null) {
                        smallbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                }
                popUpImageView.setImageBitmap(smallbitmap);
                adviewNativeContent = nativecontent;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);

            }
        });

        // start native ad videos muted
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();
        // Applies the muted-video option to every ad this loader returns.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads the ad used by the exit dialogs. It only stores the ad and sets the flags; the dialogs
     * read them when they are built. An ad that arrives after a dialog was built appears only in
     * the next dialog.
     */
    private void refreshAd_dialog() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "YOUR_DIALOG_NATIVE_AD_UNIT_ID");

        builder.forAppInstallAd(new OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativead) {
                adloaded = true;
                isNativeInstall_dialog = true;
                adviewNative_dialog = nativead;
            }
        });

        builder.forContentAd(new OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativecontent) {
                adloaded = true;
                isNativeInstall_dialog = false;
                adviewNativeContent_dialog = nativecontent;

            }
        });

        // start native ad videos muted
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());


        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adloaded = false;
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reuses the request built by setUpLoadingTimeAd, which must therefore have run first.
     */
    private void requestNewInterstitial() {
        interstitial.loadAd(adRequest);
    }

    /**
     * Shows the loading overlay at full screen height and loads the startup ad, showing it as soon
     * as it loads. The overlay hides when the ad closes or fails to load, which re-enables clicks.
     */
    private void setUpLoadingTimeAd() {
        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        adLoadingLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams adLoaldingLayoutParams = adLoadingLayout.getLayoutParams();
        // Uses the height field, which onCreate reads from the display before calling this method.
        adLoaldingLayoutParams.height = height;
        adLoadingLayout.setLayoutParams(adLoaldingLayoutParams);

        mInterstitialAdloading = new InterstitialAd(this);
        mInterstitialAdloading.setAdUnitId(LOADING_FULLSCREEN_AD_ID);
        mInterstitialAdloading.setAdListener(new AdListener() {
            public void onAdClosed() {
                adLoadingLayout.setVisibility(View.GONE);

            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adLoadingLayout.setVisibility(View.GONE);
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                try {

                    // The null check covers onStop having cleared the field before the load
                    // finished.
                    if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded()) {
                        mInterstitialAdloading.show();
                    } else {

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        adRequest = new AdRequest.Builder().build();
        mInterstitialAdloading.loadAd(adRequest);
    }

    /**
     * Shows a progress dialog that cannot be cancelled and stores it in the field, where
     * dismissDialog closes it from onError, onImagesChosen or ShowAd.
     */
    private void showDialog() {
        dialog = new ProgressDialog(context);
        dialog.setTitle("Loading image file");
        dialog.setMessage("please wait.");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Binds a popup content ad the way populateAppInstallAdView binds an install ad, with the same
     * close handling. Its image height is 1/3.5 of the display height.
     */
    private void showNativeContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
        ImageView view = (ImageView) adView.findViewById(R.id.contentAdsImage);
        ViewGroup.LayoutParams imageViewLayoutParams = view.getLayoutParams();
        imageViewLayoutParams.height = (int) (display.getHeight() / 3.5f);

        view.setLayoutParams(imageViewLayoutParams);
        adView.setImageView(view);
        adView.setCallToActionView(adView.findViewById(R.id.contentAction));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));

        // Close the Ad
        adView.findViewById(R.id.close_ad_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // The logo view is hidden when the ad has no logo, so no empty frame is left.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        List<NativeAd.Image> imagesContent = nativeContentAd.getImages();
        // Only the first of the ad's images is shown. With none, the image view keeps its layout
        // content.
        if (imagesContent.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(imagesContent.get(0).getDrawable());
        }
        adView.setNativeAd(nativeContentAd);

    }

    /**
     * Dialog form of showNativeContentAd, with no close button. The image view gets new
     * RelativeLayout params with only the height set, to 1/3.5 of the display height.
     */
    private void showNativeContentAd_dialog(NativeContentAd nativeContentAd, NativeContentAdView adView) {

        RelativeLayout.LayoutParams mediaViewLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mediaViewLayoutParams.height =
                (int) (display.getHeight() / 3.5f);

        View mediaView = adView
                .findViewById(R.id.contentAdsImage_dialog);
        mediaView.setLayoutParams(mediaViewLayoutParams);


        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle_dialog));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody_dialog));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.contentAction_dialog));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo_dialog));


        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        List<NativeAd.Image> imagesContent = nativeContentAd.getImages();
        if (imagesContent.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(imagesContent.get(0).getDrawable());
        }
        adView.setNativeAd(nativeContentAd);

    }

    /**
     * Decides whether the file at the path can be decoded as an image by reading only its header.
     */
    private boolean verifyImageHeightAndWidth(String selectedImagePath) {

        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so large
        // photos cost no bitmap memory.
        o.inJustDecodeBounds = true;
        try {
            FileInputStream in = new FileInputStream(selectedImagePath);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An image is rejected only when neither width nor height was read: both are 0, or -1
        // when the file could not be decoded.
        if (o.outWidth <= 0) {
            if (o.outHeight <= 0)
                return false;
        }

        return true;
    }
/**
 * A null path and an undecodable file both produce the same toast, and a valid path goes on to
 * ShowAd. All UI work goes through runOnUiThread, so it runs on the main thread whichever thread
 * delivers the picker result.
 */
private void verifyImagePath(final String selectedImagePath) {
    if (selectedImagePath != null) {
        if (verifyImageHeightAndWidth(selectedImagePath)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ShowAd(selectedImagePath);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                }
            });
        }

    } else {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
            }
        });
    }

}

    /**
     * Shows a full-screen two-button dialog. text1 is the heading, text2 the message, and left and
     * right are the button labels. The dialog ad is embedded in the same way as in
     * exitConfirmDialog.
     */
    public void Dialog(String text1, String text2, String left, String right, final int id1) {

        final Dialog picmaker_dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        picmaker_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_box);
        picmaker_dialog.setContentView(R.layout.pic_reset_dialog);

        TextView confirm_txt = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_txt);
        TextView pic_reset_confirm = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_confirm);
        confirm_txt.setText(text2);
        pic_reset_confirm.setText(text1);

        TextView pic_dialog_yes = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_yes);
        TextView pic_dialog_no = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_no);

        FrameLayout frameLayout = (FrameLayout) picmaker_dialog.findViewById(R.id.popup_adplaceholder_dialog);
        LinearLayout layoutContainer = (LinearLayout) picmaker_dialog.findViewById(R.id.layoutContainer_dialog);
        // The divider is shown only together with an embedded ad.
        View bottomline = (View) picmaker_dialog.findViewById(R.id.bottomline);

        if (adloaded) {
            layoutContainer.setVisibility(View.VISIBLE);
            bottomline.setVisibility(View.VISIBLE);
            NativeAdView adView;
            if (isNativeInstall_dialog) {
                adView = (NativeAppInstallAdView) getLayoutInflater().inflate(
                        R.layout.ad_app_install_popup_dialog, null);
                populateAppInstallAdView_dialog(adviewNative_dialog,
                        (NativeAppInstallAdView) adView);
            } else {
                adView = (NativeContentAdView) getLayoutInflater().inflate(
                        R.layout.native_content_ads_dialog, null);
                showNativeContentAd_dialog(adviewNativeContent_dialog,
                        (NativeContentAdView) adView);
            }


            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }
        pic_dialog_yes.setText(left);
        pic_dialog_no.setText(right);

        pic_dialog_yes.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                picmaker_dialog.cancel();

                // The switch has only a default branch, so every id1 value finishes the activity.
                switch (id1) {
                    default:
                        finish();
                        picmaker_dialog.dismiss();
                }
            }
        });

        pic_dialog_no.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The right button opens a store search and then finishes the activity.
                picmaker_dialog.cancel();

                actionView("market://search?q=pub:Example Studio");
                finish();
            }

        });

        picmaker_dialog.show();


    }


    /**
     * Opens the system picker for external images. On API 11 (HONEYCOMB) and above, it asks for
     * files already on the device only.
     */
    protected void Image_gallery() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        if (currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }
        startActivityForResult(i, RESULT_LOAD_IMAGE);

    }

    /**
     * Reads the file path from the DATA column of the first row. getColumnIndexOrThrow throws
     * IllegalArgumentException when the column is absent, and the URI must resolve to at least one
     * row.
     */
    public String getImagePath(Uri photoUri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(photoUri, filePathColumn, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        cursor.moveToFirst();
        String imagePath = cursor.getString(columnIndex);
        cursor.close();
        return imagePath;
    }

    /**
     * Any successful result opens the progress dialog first. A PICK_IMAGE_DEVICE result then goes
     * to the picker, which answers through onImagesChosen or onError, and both of these dismiss
     * the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            showDialog();

            if (requestCode == Picker.PICK_IMAGE_DEVICE) {

                // The picker is created again with this callback when the field is null, so submit
                // always has a target.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            }
        }
    }


    /**
     * Does nothing while the loading overlay or the popup ad is on screen, so no button can act
     * underneath an ad.
     */
    @Override
    public void onClick(View arg0) {

        if (adLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (IsNativeAdVisible) {
            return;
        }

        switch (arg0.getId()) {
            case R.id.btnMore:

                actionView("market://search?q=pub:Sample+Publisher");

                break;
            case R.id.btnFree:
                actionView("market://search?q=pub:Example Studio");
                break;
            case R.id.start:
                // The picker result returns through onActivityResult.
                imagePicker.pickImage();
                break;
            // btnOk has no break, so after opening the store search it falls through and finishes,
            // like btnExit.
            case R.id.btnOk:
                actionView("market://search?q=pub:Example Studio");
            case R.id.btnExit:
                finish();
                break;
            // Stops and clears the pulsing animation and hides the button. It then fills the
            // overlay with a newly inflated view for whichever ad type arrived last.
            case R.id.popupButton:
                animation.cancel();
                animation.reset();
                requestPopup.clearAnimation();
                requestPopup.setVisibility(View.GONE);
                requestPopup.setEnabled(false);

                layoutContainer.setVisibility(View.VISIBLE);
                IsNativeAdVisible = true;

                if (layoutContainer.getVisibility() == View.VISIBLE) {

                    NativeAdView adView;
                    if (isNativeInstall) {
                        adView = (NativeAppInstallAdView) getLayoutInflater().inflate(
                                R.layout.ad_app_install_popup, null);
                        populateAppInstallAdView(adviewNative,
                                (NativeAppInstallAdView) adView);
                    } else {
                        adView = (NativeContentAdView) getLayoutInflater().inflate(
                                R.layout.native_content_ads, null);
                        showNativeContentAd(adviewNativeContent,
                                (NativeContentAdView) adView);
                    }

                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);

                }

                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the layout is set before any findViewById, and the display size is read
     * before setUpLoadingTimeAd, which needs the height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity);

        context = this;

        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);

        display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        // adding a loading ad to display on loading time
        setUpLoadingTimeAd();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        context = this;
        imagePicker = new ImagePicker(this);
        imagePicker.setImagePickerCallback(this);
        currentApiVersion = android.os.Build.VERSION.SDK_INT;

        display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        more = (Button) findViewById(R.id.btnMore);
        free = (Button) findViewById(R.id.btnFree);
        start_btn = (Button) findViewById(R.id.start);

        more.setOnClickListener(this);
        free.setOnClickListener(this);
        start_btn.setOnClickListener(this);

        LinearLayout banner_btn_layout = (LinearLayout) findViewById(R.id.startbuttonlayout);
        // Pushes the start buttons down by a third of the screen height. For example, a
        // 1920-pixel-tall screen gives 640 pixels of top padding.
        banner_btn_layout.setPadding(0, height / 3, 0, 0);

        webView = (WebView) findViewById(R.id.webView);
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                // Consuming touches while the popup ad is open keeps the banner from reacting
                // beneath it.
                if (IsNativeAdVisible) {
                    return true;
                }
                return false;
            }
        });

        // When this activity is not the task root, it finishes at once. The return skips the
        // banner and native-ad setup, but both full-screen ads have already been requested above.
        if (!this.isTaskRoot()) {
            this.finish();
            return;
        }
        try {
            if (isConnectedToInternet()) {
                ViewGroup.LayoutParams webViewlayoutParams = webView.getLayoutParams();
                // The banner height is 66% of the screen width, multiplied before dividing to keep
                // integer precision. For example, a width of 1080 gives 71280 / 100 = 712.
                webViewlayoutParams.height = ((width * 66) / 100);
                webView.setLayoutParams(webViewlayoutParams);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.loadUrl(URL1);
                webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                webView.setVisibility(View.VISIBLE);
                // Each link click reloads the banner page and opens the link outside the app
                // through actionView.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The link opens outside the WebView as it is (a store link in the store,
                        // a web link in the browser). The banner page is reloaded and the click is
                        // consumed, so the WebView never stays on the clicked link.
                        webView.loadUrl(URL1);
                        actionView(url);
                        return true;
                    }
                });
            } else {
                webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        MobileAds.initialize(this, ADMOB_APP_ID);

        requestPopup = (LinearLayout) findViewById(R.id.popupButton);
        frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = (ImageView) findViewById(R.id.popUpImageView);

        Bitmap smallbitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_action_ads);

        LinearLayout.LayoutParams popupIconLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A square icon 80% of the bundled icon's width. For example, a width of 96 gives
        // (int)76.8 = 76 on both sides.
        popupIconLayoutParams.width = (int) (smallbitmap.getWidth() * 0.8);
        popupIconLayoutParams.height = (int) (smallbitmap.getWidth() * 0.8);
        popUpImageView.setLayoutParams(popupIconLayoutParams);
        // INVISIBLE keeps the overlay's space but fails onKeyDown's VISIBLE test, so back stays
        // free until the popup ad is opened.
        layoutContainer.setVisibility(View.INVISIBLE);
        requestPopup.setOnClickListener(this);
        animation.setRepeatCount(Animation.INFINITE);

        // Starts both native loads: one for the popup button and one kept for the exit dialogs.
        refreshAd();
        refreshAd_dialog();

    }


    /**
     * Shows the picker library's error message after closing the progress dialog.
     */
    @Override
    public void onError(String arg0) {

        dismissDialog();
        Toast.makeText(this, arg0, Toast.LENGTH_LONG).show();
    }


    /**
     * Only the first chosen image is used. Any exception, including an empty list, closes the
     * progress dialog and shows a toast.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        try {
            dismissDialog();
            verifyImagePath(images.get(0).getOriginalPath());
        } catch (Exception e) {
            dismissDialog();
            Toast.makeText(this, "image format not supported",
                    Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Back first closes an open popup ad and requests a new one. Otherwise a single press (repeat
     * count 0) requests a new dialog ad, then hides the loading overlay or, once that is gone,
     * shows the exit dialog with the ad already stored. Held-key repeats are passed to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && layoutContainer.getVisibility() == View.VISIBLE) {
            refreshAd();
            frameLayout.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;

            return true;
        }

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            refreshAd_dialog();
            if (adLoadingLayout.getVisibility() == View.GONE) {
                refreshAd_dialog();
                exitConfirmDialog();
            } else {
                adLoadingLayout.setVisibility(View.GONE);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the loading overlay and drops the loading ad, so coming back to the screen never finds
     * input still blocked by the overlay.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            adLoadingLayout.setVisibility(View.GONE);
            mInterstitialAdloading = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
