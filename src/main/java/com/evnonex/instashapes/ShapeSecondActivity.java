/*
 * Lets the user set a photo, passed as the "imagePath" intent extra, inside a chosen shape, tint
 * that shape, send the photo to an editing activity, and save and share the composed screen.
 * onCreate decodes the photo through GetImage, which runs getImageOrientation, getAspectRatio and
 * getResizedOriginalBitmap in that order, shows it in a SandboxView and makes this activity the
 * click listener for the tool and category buttons. onClick then routes taps to the shape
 * galleries, the color picker, the editor round trip (saveImageForEditor, StartImageRemaker,
 * onActivityResult) or the done path (save, then shareimage_sharekit). Native and interstitial ads
 * load alongside, and IsNativeAdVisible blocks editing taps while the native ad popup is open.
 */
package com.evnonex.instashapes;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evnonex.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is the click listener for its buttons and the ad popup button, while the animation
 * and seek bar listener methods it implements have empty bodies.
 */
public class ShapeSecondActivity extends Activity implements OnClickListener,
        AnimationListener, OnSeekBarChangeListener {
    /**
     * Root of the captured area; onCreate sets its height to the screen width in pixels.
     */
    private RelativeLayout image_screen;
    private RelativeLayout parent;
    private LinearLayout shapes_category_layout, shapes_button_layout;
    private LinearLayout shapesdfrntcatgory;
    private Button done_btn, shape_btn, color_btn, nature_category_btn,
            animal_category_btn, heart_category_btn, trigo_category_btn,
            editor_btn;
    /**
     * Holds the SandboxView that shows the photo; onActivityResult swaps in a new SandboxView
     * after editing.
     */
    private FrameLayout image_view;
    Display display;

    /**
     * Its background is either the selected shape drawable or a tinted copy of it held in
     * shapebmp1.
     */
    private FrameLayout background_shape;
    /**
     * Once the user confirms a color, iscolorfill stays true, so every later shape pick is redrawn
     * tinted with fillcolor instead of showing the plain drawable.
     */
    private int fillcolor;
    private boolean iscolorfill = false;
    /**
     * Folder under external storage that receives both the shared JPEG and the editor's temporary
     * PNG.
     */
    String DefaultFolderName = "InstaShapes";
    /**
     * Path of the last JPEG written for sharing; each call to saveImageFoShare picks a new random
     * name.
     */
    private String tempimagepath = null;
    /**
     * MaxResolution is the screen width capped at 550 pixels and is the target for the longer edge
     * of the decoded photo.
     */
    private int widthPixel, heightPixel, MaxResolution;
    /**
     * Scaled and rotated photo built by getResizedOriginalBitmap; after the first load it is the
     * same object as originalBmp.
     */
    private Bitmap original = null;
    /**
     * Rotation in degrees read from EXIF, applied during decoding.
     */
    private float orientation;
    private String imagePath = null;
    /**
     * Fixed path of tempeditor.png, overwritten on each trip to the editor and deleted in
     * onDestroy.
     */
    private String imgpathForEditor = null;
    /**
     * The shape_screen view whose drawing cache supplies final_image.
     */
    View v1 = null;
    /**
     * originalBmp is the displayed photo, shapebmp1 the tinted shape and final_image the captured
     * screen; onDestroy recycles all three.
     */
    private Bitmap originalBmp = null, final_image = null, shapebmp1 = null;
    private Animation show_anim;
    /**
     * Drawable resource id of the current shape; onCreate starts it at the circle, and gallery
     * taps compare against it to skip reapplying the same shape.
     */
    private int aply_dfrntshape_id = 0;

    /**
     * Thumbnails for the nature gallery: index 0 is the back tile and index i from 1 to 15 pairs
     * with shapes_nature_image[i - 1], so this array must stay one longer than its image array.
     */
    int[] shapes_nature_id = { R.drawable.back_to_category, R.drawable.nature1,
            R.drawable.nature2, R.drawable.nature3, R.drawable.nature4,
            R.drawable.nature5, R.drawable.nature6, R.drawable.nature7,
            R.drawable.nature8, R.drawable.nature9, R.drawable.nature10,
            R.drawable.nature11, R.drawable.nature12, R.drawable.nature13,
            R.drawable.nature14, R.drawable.nature15 };

    /**
     * Shape drawables actually applied to background_shape, indexed as tile position minus one.
     */
    final int[] shapes_nature_image = { R.drawable.cloud, R.drawable.xmas,
            R.drawable.genda, R.drawable.fire, R.drawable.arhul,
            R.drawable.flower1, R.drawable.sun, R.drawable.moon,
            R.drawable.lotus, R.drawable.tree, R.drawable.flower2,
            R.drawable.leaf, R.drawable.batti, R.drawable.butterfly,
            R.drawable.flower };

    // Animals

    int[] shapes_animal_id = { R.drawable.back_to_category,
            R.drawable.animal1, R.drawable.animal2, R.drawable.animal3,
            R.drawable.animal4, R.drawable.animal5, R.drawable.animal6,
            R.drawable.animal7, R.drawable.animal8, R.drawable.animal9,
            R.drawable.animal10, R.drawable.animal11, R.drawable.animal12,
            R.drawable.animal13, R.drawable.animal14, R.drawable.animal15 };

    /**
     * Fifteen applied shapes, paired with tiles 1 to 15 of shapes_animal_id.
     */
    final int[] shapes_animal_image = { R.drawable.baaj, R.drawable.fish,
            R.drawable.dog, R.drawable.rabbit, R.drawable.snale,
            R.drawable.cat, R.drawable.penther, R.drawable.camel,
            R.drawable.beer, R.drawable.deer, R.drawable.suturmurgh,
            R.drawable.zebra, R.drawable.tiger, R.drawable.lion,
            R.drawable.horse };

    // shapes trigono

    int[] shapes_shapetrigono_id = { R.drawable.back_to_category,
            R.drawable.shape1, R.drawable.shape2, R.drawable.shape3,
            R.drawable.shape4, R.drawable.shape5, R.drawable.shape6,
            R.drawable.shape7, R.drawable.shape8, R.drawable.shape9,
            R.drawable.shape10, R.drawable.shape11, R.drawable.shape12,
            R.drawable.shape13, R.drawable.shape14, R.drawable.shape15 };

    /**
     * Fifteen applied shapes, paired with tiles 1 to 15 of shapes_shapetrigono_id.
     */
    final int[] shapes_shapetrigono_image = { R.drawable.bettle,
            R.drawable.square, R.drawable.pentagon, R.drawable.ocatgon,
            R.drawable.circle, R.drawable.hexgon, R.drawable.star,
            R.drawable.rhombous, R.drawable.trinagle, R.drawable.charkra,
            R.drawable.plam, R.drawable.badge, R.drawable.satkon,
            R.drawable.catori, R.drawable.rhombousnet };

    // hearts

    int[] shapes_heart_id = { R.drawable.back_to_category, R.drawable.heart1,
            R.drawable.heart2, R.drawable.heart3, R.drawable.heart4,
            R.drawable.heart5, R.drawable.heart6, R.drawable.heart7,
            R.drawable.heart8, R.drawable.heart9, R.drawable.heart10,
            R.drawable.heart11, R.drawable.heart12, R.drawable.heart13,
            R.drawable.heart14, R.drawable.heart15 };

    /**
     * Fifteen applied shapes, paired with tiles 1 to 15 of shapes_heart_id.
     */
    final int[] shapes_heart_image = { R.drawable.brokenheart,
            R.drawable.heartnet, R.drawable.dropedheart,
            R.drawable.crushedheart, R.drawable.heartwhole,
            R.drawable.cornerstriphrt, R.drawable.heartcld,
            R.drawable.doubleheart, R.drawable.sidewisehearts,
            R.drawable.centerbrokenheart, R.drawable.hrtwithborder,
            R.drawable.complte2hrt, R.drawable.heartbulb,
            R.drawable.bettlehert, R.drawable.srtchheart };

    /**
     * Both API fields hold SDK_INT from onCreate: currentApiversion picks the media-scan branch,
     * and currentApiVersion goes to ScanFile.refreshGallery.
     */
    private int currentApiversion;
    int currentApiVersion;
    /**
     * Target size from getAspectRatio, which getResizedOriginalBitmap then reads.
     */
    int imagwidth, imageheight;

    // functions for removing all the files and folders
    private void DeleteRecursive(File fileOrDirectory) {
        // Children are deleted before their directory because File.delete cannot remove a
        // directory that still has entries.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
                // After a child is gone, its media store row is removed too, or, when no row
                // matches, the path is deleted and the gallery refreshed through ScanFile.
                deleteFromGallery(child.getPath());
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Decodes the edited image from the result Uri, then deletes that file and tells the media
     * store it is gone. It returns null when the Uri is null or decoding throws, since the outer
     * catch swallows everything.
     */
    private Bitmap GetImageImageRemaker(Intent data, int requestCode,
            int resultCode) {
        Bitmap mediabitmap = null;
        try {
            Uri pathuri = data.getData();
            if (pathuri != null) {
                mediabitmap = MediaStore.Images.Media.getBitmap(
                        this.getContentResolver(), pathuri);
                // The bitmap is already fully in memory here, so deleting the source file does not
                // affect the returned image.
                try {
                    File file = new File(pathuri.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    // Above API 18 the scan runs with the delete flag, so the scanner's record for
                    // the removed file is dropped as soon as the scan reports its Uri.
                    if (currentApiversion > Build.VERSION_CODES.JELLY_BEAN_MR2)
                        scanFile(pathuri.getPath(), true);
                    // On API 18 and below a mounted broadcast over the whole storage root is sent
                    // together with the scan, and newer versions get a single-file scan intent
                    // instead.
                    if (currentApiversion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_MOUNTED, Uri
                                        .parse("file://"
                                                + Environment
                                                        .getExternalStorageDirectory())));
                        scanFile(pathuri.getPath(), true);
                    } else {
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(pathuri.getPath());
                        Uri contentUri = Uri.fromFile(f);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        return mediabitmap;
    }

    /**
     * Starts the editor with request code 5, which onActivityResult checks together with result
     * code 9; the screen width goes along as "picresolution" next to the tool titles.
     */
    private void StartImageRemaker(Uri uri) {
        String tools_title[] = { "CROP", "ORIENTATION", "EFFECTS", "VINTAGE",
                "OVERLAY", "FRAMES", "BORDER", "RESET" };
        Intent startintent = new Intent(this, ImageRemake.class);
        startintent.setData(uri);
        startintent.putExtra("picresolution", widthPixel);
        startintent.putExtra("tool_title", tools_title);
        startActivityForResult(startintent, 5);
    }

    /**
     * Looks up the external images table for a row whose DATA column equals Path; when one exists
     * it is deleted by its content Uri, and otherwise the file is deleted directly and the gallery
     * refreshed. The cursor is closed after either branch.
     */
    private void deleteFromGallery(String Path) {
        String[] sqlFiled = { MediaStore.Images.Media._ID };
        String sqlWhere = MediaStore.Images.Media.DATA + " = ?";
        String[] whereParams = { Path };
        Uri filesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getContentResolver();
        Cursor c = resolver.query(filesUri, sqlFiled, sqlWhere, whereParams,
                null);
        if (c.moveToFirst()) {
            long id = c.getLong(c
                    .getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            resolver.delete(
                    ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                    null, null);
        } else {
            File file = new File(Path);
            file.delete();
            ScanFile scn = new ScanFile();
            scn.refreshGallery(this, Path, currentApiVersion);
        }
        c.close();
    }

    /**
     * Decodes bounds only, so no pixels are allocated, then fits the longer edge to MaxResolution.
     * A 4000x3000 photo with MaxResolution 550 gives ratio 1.333, so 550x412, and a 3000x4000
     * photo gives 412x550. A square image has ratio 1, takes the else branch and gets 550x550. The
     * sizes come from the stored pixels, before any EXIF rotation.
     */
    private void getAspectRatio(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float ratio = (float) options.outWidth / (float) options.outHeight;
        int height = 0, width = 0;
        if (ratio > 1) {
            width = MaxResolution;
            height = (int) (width / ratio);
        } else {
            height = MaxResolution;
            width = (int) (height * ratio);
        }
        imagwidth = width;
        imageheight = height;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees; mirrored values, a missing tag
     * and an IOException all yield 0.
     */
    private float getImageOrientation(String path) {
        float angle = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (rotation == ExifInterface.ORIENTATION_ROTATE_90)
                angle = 90;
            else if (rotation == ExifInterface.ORIENTATION_ROTATE_180)
                angle = 180;
            else if (rotation == ExifInterface.ORIENTATION_ROTATE_270)
                angle = 270;
            else
                angle = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }

    /**
     * Decodes the file named by the imagePath field in two passes: a bounds pass to choose a
     * power-of-two sample size, then a real decode at that size. The sample doubles while half the
     * current width still exceeds the target width. For a 4000-wide photo and W = 550: 2000 > 550
     * gives sample 2, 1000 > 550 gives 4, and 500 stops, so the decoder returns about 1000x750.
     */
    private Bitmap getResizedOriginalBitmap(String image) {
        Bitmap resized = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(imagePath);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            int originalwidth = opts.outWidth, originalheight = opts.outHeight;
            int W = imagwidth, H = imageheight;
            int inSampleSize = 1;
            while (originalwidth / 2 > W) {
                originalwidth /= 2;
                originalheight /= 2;
                inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inDither = false;
            opts.inSampleSize = inSampleSize;
            opts.inScaled = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            in = new FileInputStream(imagePath);
            Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            Matrix m = new Matrix();
            // Scaling by target over sampled size turns the 1000x750 example into 550x412 (0.55 by
            // about 0.549), which removes the leftover factor the power-of-two sampling could not.
            m.postScale((float) W / (float) originalwidth, (float) H
                    / (float) originalheight);
            // Rotation is applied after scaling, so a 90-degree photo leaves as 412x550 from a
            // 550x412 target.
            m.postRotate(orientation);
            original = Bitmap.createBitmap(sampledSrcBitmap, 0, 0,
                    sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(),
                    m, true);
            resized = original;
        } catch (IOException e) {
            resized = null;
        }
        return resized;
    }

    private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    /**
     * Only the most recently loaded ad of each kind is kept, and isNativeInstall says which one
     * the popup should display.
     */
    private NativeAppInstallAd adviewNative;
    private NativeContentAd adviewNativeContent;
    /**
     * interstitial is shown after sharing and reloaded whenever it is closed, while
     * interstitialBackPress is loaded once in onCreate.
     */
    private InterstitialAd interstitial, interstitialBackPress;

    boolean isNativeInstall;

    /**
     * Registers each asset view with the ad view before setNativeAd binds the ad. The close button
     * removes the ad views, hides the container, clears IsNativeAdVisible and loads a fresh ad,
     * which puts the pulsing popup button back. The MediaView spans the display width and is a
     * third and a half as tall, for example 548 pixels on a 1920-pixel display.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
            NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setHeadlineView(adView
                .findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView
                .findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        frameLayout.removeAllViews();
                        layoutContainer.setVisibility(View.GONE);
                        IsNativeAdVisible = false;
                        refreshAd();
                    }
                });
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd
                .getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd
                .getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd
                .getIcon().getDrawable());
        RelativeLayout.LayoutParams imageviewparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageviewparams.width = display.getWidth();
        imageviewparams.height = (int) (display.getHeight() / 3.50f);
        MediaView mediaView = (MediaView) adView
                .findViewById(R.id.popup_appinstall_image);
        mediaView.setLayoutParams(imageviewparams);
        adView.setMediaView(mediaView);

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * One loader serves both native formats; whichever arrives stores the ad, sets
     * isNativeInstall, puts its icon on the popup button and starts the repeating scale animation.
     * A failed load does nothing, so the button keeps its previous state. It needs requestPopup,
     * popUpImageView and animation, which onCreate sets before the first call.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(
                getApplicationContext(), ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                isNativeInstall = true;
                Bitmap bitmapIcon = ((BitmapDrawable) ad.getIcon()
                        .getDrawable()).getBitmap();
                popUpImageView.setImageBitmap(bitmapIcon);
                adviewNative = ad;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                isNativeInstall = false;
                Bitmap bitmapIcon = null;
                try {
                    // A content ad may have no logo or a drawable that is not a BitmapDrawable;
                    // both the null case and a thrown exception fall back to the ic_action_ads
                    // resource.
                    if (ad.getLogo() != null
                            && ad.getLogo().getDrawable() != null)
                        bitmapIcon = ((BitmapDrawable) ad.getLogo()
                                .getDrawable()).getBitmap();
                    if (bitmapIcon == null)
                        bitmapIcon = BitmapFactory.decodeResource(
                                getResources(), R.drawable.ic_action_ads);
                } catch (Exception e) {
                    if (bitmapIcon == null)
                        bitmapIcon = BitmapFactory.decodeResource(
                                getResources(), R.drawable.ic_action_ads);
                }
                popUpImageView.setImageBitmap(bitmapIcon);
                adviewNativeContent = ad;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a new ad into interstitial; it runs once from onCreate and again each time the ad is
     * closed, so an ad can be ready for the next share.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitial.loadAd(adRequest);
    }

    /**
     * The drawing cache holds what shape_screen last drew, so calling save right before
     * shareimage_sharekit makes the shared image match the screen.
     */
    private void save()// captures the shape screen into final_image
    {
        // Any earlier cache is destroyed and the previous capture recycled before a new one is
        // taken, so repeated Done taps do not pile up bitmaps.
        if (v1 != null)
            v1.destroyDrawingCache();
        if (final_image != null && (!final_image.isRecycled())) {
            final_image.recycle();
            final_image = null;
            System.gc();
        }

        v1 = parent.findViewById(R.id.shape_screen);
        v1.setDrawingCacheEnabled(true);
        final_image = v1.getDrawingCache();
    }

    /**
     * Writes bmp as a JPEG at the given quality into a random UUID-named file under external
     * storage and the given folder, so each share creates a new file. The path is assigned before
     * the stream opens, so it is returned even when writing fails, and callers check that the file
     * exists. A null bmp causes a NullPointerException that is caught, leaving an empty file.
     */
    private String saveImageFoShare(String foldername, int quality, Bitmap bmp) {
        String file_path = Environment.getExternalStorageDirectory()
                + File.separator + foldername + File.separator;
        File dir = new File(file_path);
        dir.mkdirs();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            tempimagepath = file_path + UUID.randomUUID().toString() + ".jpg";
            File file = new File(tempimagepath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            try {
                bmp.compress(CompressFormat.JPEG, quality, bos);
                bos.flush();
            } catch (NullPointerException e) {

            } finally {
                bos.close();
            }
            // Scanning adds the new file to the media store so gallery apps can list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(ShapeSecondActivity.this,
                    new String[] { file.toString() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (IOException e) {
        }
        return tempimagepath;
    }

    /**
     * Writes bmp as PNG to the fixed tempeditor.png, replacing any earlier copy; PNG is lossless,
     * so the quality argument does not change the output.
     */
    private String saveImageForEditor(int quality, Bitmap bmp) {
        String file_path = Environment.getExternalStorageDirectory()
                + File.separator + DefaultFolderName + File.separator;
        File dir = new File(file_path);
        dir.mkdirs();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            imgpathForEditor = file_path + "tempeditor.png";
            File file = new File(imgpathForEditor);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            try {

                bmp.compress(CompressFormat.PNG, quality, bos);

                bos.flush();
            } catch (NullPointerException e) {

            } finally {
                bos.close();
            }
            MediaScannerConnection.scanFile(ShapeSecondActivity.this,
                    new String[] { file.toString() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }

                    });
        } catch (IOException e) {
        }
        return imgpathForEditor;
    }

    /**
     * Scans path, and when isdelete is set and the scanner reports a Uri, deletes that media row;
     * callers use it right after removing a file so its stale entry goes too.
     */
    private void scanFile(String path, final boolean isdelete) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[] { path }, null,

                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (isdelete && uri != null)
                                getApplicationContext().getContentResolver()
                                        .delete(uri, null, null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: orientation must be read before decoding because getResizedOriginalBitmap
     * rotates by that field, and getAspectRatio must set imagwidth and imageheight first. A
     * missing extra leaves originalBmp null without a toast, and onCreate then finishes the
     * activity. finish() here does not stop onCreate, which goes on to test originalBmp.
     */
    public void GetImage() {
        try {
            imagePath = getIntent().getStringExtra("imagePath");
            if (imagePath != null) {
                orientation = getImageOrientation(imagePath);
                getAspectRatio(imagePath);
                originalBmp = getResizedOriginalBitmap(imagePath);
                if (originalBmp == null) {
                    Toast.makeText(getApplicationContext(),
                            "Image format not supported", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                }
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(getApplicationContext(),
                    "Insufficient memory, please free some memory space",
                    Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Image format not supported", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Rebuilds the gallery strip from the two arrays, setting each tile's view id to its position
     * so the click handler can find its shape.
     */
    private void set_differentshapes_gallery(int[] id, int[] shapes_Img) {
        shapesdfrntcatgory.removeAllViews();
        for (int i = 0; i < id.length; i++) {

            View view1 = getLayoutInflater().inflate(R.layout.gallery_images,
                    null);
            final ImageView imageView = (ImageView) view1
                    .findViewById(R.id.gallery_img);
            imageView.setId(i);
            imageView.setImageResource(id[i]);
            shapesdfrntcatgory.addView(view1);
            shapesdfrntcatgory.setVisibility(View.VISIBLE);
            shapesdfrntcatgory.startAnimation(show_anim);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shape taps are ignored while the native ad popup covers the screen.
                    if (IsNativeAdVisible)
                        return;
                    // Tile 0 is the back tile: it hides the strip and shows the categories again.
                    if (imageView.getId() == 0) {
                        shapes_category_layout.setVisibility(View.VISIBLE);
                        shapesdfrntcatgory.setVisibility(View.GONE);
                    } else {
                        // Tile ids are their positions in the gallery, and tile 0 is the back
                        // tile, so tile i maps to shape shapes_Img[i - 1]. Tapping the shape already
                        // applied returns early, with no redraw and no new tinted bitmap.
                        if (aply_dfrntshape_id == shapes_Img[imageView.getId() - 1]) {
                            return;
                        }
                        aply_dfrntshape_id = shapes_Img[imageView.getId() - 1];
                        // After a color has been picked, a new shape is drawn tinted with the
                        // stored fillcolor; otherwise the raw drawable is used.
                        if (iscolorfill) {
                            setbackgroundtoshapes(fillcolor);
                        } else {
                            background_shape
                                    .setBackgroundResource(aply_dfrntshape_id);
                        }
                        background_shape.invalidate();
                    }

                }
            });
        }
    }

    /**
     * LightingColorFilter(0, color) multiplies every RGB channel by zero and adds the color's RGB,
     * while alpha stays unchanged, so the shape's silhouette becomes a solid fill. With color
     * 0xFF3366CC every visible pixel becomes RGB (0x33, 0x66, 0xCC), and transparent areas stay
     * transparent. The previous tinted bitmap is recycled only after the new background is set, so
     * the view never draws a recycled bitmap. If decoding throws, the old background stays.
     */
    private void setbackgroundtoshapes(int color) {
        Bitmap tempbmp = shapebmp1;
        ColorFilter filter = new LightingColorFilter(0, color);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        try {
            shapebmp1 = BitmapFactory.decodeResource(this.getResources(),
                    aply_dfrntshape_id).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(shapebmp1);
            // The bitmap is drawn onto itself through the filtered paint, which tints it in place
            // without a second buffer.
            canvas.drawBitmap(shapebmp1, 0, 0, paint);
            background_shape.setBackgroundDrawable(new BitmapDrawable(
                    shapebmp1));
            if (tempbmp != null && (!tempbmp.isRecycled())) {
                tempbmp.recycle();
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog opens at green; Cancel changes nothing, while OK switches on fill mode for good
     * and tints the current shape.
     */
    protected void colorpicker() {
        AmbilWarnaDialog colorpick = new AmbilWarnaDialog(
                ShapeSecondActivity.this, Color.GREEN,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {

                        iscolorfill = true;
                        fillcolor = color;
                        setbackgroundtoshapes(color);
                    }
                });

        colorpick.show();
    }

    /**
     * Relies on save() having just refreshed final_image. If the JPEG was not written, the share
     * activity gets a null data Uri. The interstitial is shown only if it has finished loading,
     * over the share screen just started.
     */
    private void shareimage_sharekit() {
        String fileName = saveImageFoShare(DefaultFolderName, 100, final_image);
        File file = new File(fileName);
        Uri imageSavedURI = null;
        if (file.exists()) {
            imageSavedURI = Uri.fromFile(file);
        }
        Intent iii = new Intent(ShapeSecondActivity.this, Photoshare.class);
        iii.setData(imageSavedURI);
        iii.putExtra("foldername", DefaultFolderName);
        startActivity(iii);
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        System.gc();
    }

    /**
     * True while the native ad popup is open; onClick and the gallery tiles check it first, and
     * the close buttons and Back clear it.
     */
    private boolean IsNativeAdVisible = false;

    /**
     * Binds a content ad the same way as populateAppInstallAdView, with the main image set to a
     * third and a half of the display height. The logo view is hidden when the ad has none, only
     * the first image is shown if there is any, and setNativeAd comes last, after every asset view
     * is registered.
     */
    private void showNativeContentAd(NativeContentAd contentAd,
            NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody));

        ImageView imageview = ((ImageView) adView
                .findViewById(R.id.contentAdsImage));
        ViewGroup.LayoutParams params = imageview.getLayoutParams();
        // Changes the height to the specified *pixels*
        params.height = (int) (display.getHeight() / 3.50f);
        imageview.setLayoutParams(params);
        adView.setImageView(imageview);

        adView.setCallToActionView(adView.findViewById(R.id.contentAction));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));
        adView.findViewById(R.id.close_ad_content).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        frameLayout.removeAllViews();
                        layoutContainer.setVisibility(View.GONE);
                        IsNativeAdVisible = false;
                        refreshAd();
                    }
                });

        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(contentAd
                .getCallToAction());

        ((TextView) adView.getCallToActionView()).setText(contentAd
                .getCallToAction());

        NativeAd.Image logoImage = contentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView())
                    .setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        if (contentAd.getImages().size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(contentAd
                    .getImages().get(0).getDrawable());
        }

        adView.setNativeAd(contentAd);
    }

    /**
     * Only request code 5 with result code 9 replaces the photo, and any other result keeps the
     * current one. The old bitmap is recycled before the edited one is decoded, and a new
     * SandboxView replaces whatever image_view held.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == 9) {
            if (originalBmp != null && (!originalBmp.isRecycled())) {
                originalBmp.recycle();
                originalBmp = null;
                System.gc();
            }
            originalBmp = GetImageImageRemaker(data, resultCode, requestCode);
            SandboxView sandboxView = new SandboxView(getApplicationContext(),
                    originalBmp);
            image_view.removeAllViews();
            image_view.addView(sandboxView);
        }
    }

    /**
     * Returns at once while the ad popup is open, so tool buttons do nothing until it is closed.
     */
    @Override
    public void onClick(View v) {
        if (IsNativeAdVisible)
            return;
        switch (v.getId()) {
        case R.id.shapes_btn:
            shapes_category_layout.setVisibility(View.VISIBLE);
            shapesdfrntcatgory.setVisibility(View.GONE);
            break;

        case R.id.shape_color_btn:
            shapes_category_layout.setVisibility(View.GONE);
            shapesdfrntcatgory.setVisibility(View.GONE);
            colorpicker();
            break;
        // Saves the current photo as the temporary PNG, stores that path in imagePath and opens
        // the editor only if the file now exists.
        case R.id.shape_editor_btn:
            shapes_category_layout.setVisibility(View.GONE);
            shapesdfrntcatgory.setVisibility(View.GONE);
            imagePath = saveImageForEditor(100, originalBmp);
            File f = new File(imagePath);
            if (f.exists()) {
                StartImageRemaker(Uri.fromFile(f));
            }
            break;
        // Capture first, then share, because shareimage_sharekit reads final_image.
        case R.id.shape_done_btn:
            save();
            shareimage_sharekit();
            break;
        // Each category button hides the category panel and fills the strip with that category's
        // thumbnail and shape arrays.
        case R.id.nature_shapes_btn:
            shapes_category_layout.setVisibility(View.GONE);
            shapesdfrntcatgory.setVisibility(View.VISIBLE);
            set_differentshapes_gallery(shapes_nature_id, shapes_nature_image);
            break;
        case R.id.animal_shapes_btn:
            shapes_category_layout.setVisibility(View.GONE);
            shapesdfrntcatgory.setVisibility(View.VISIBLE);
            set_differentshapes_gallery(shapes_animal_id, shapes_animal_image);
            break;
        case R.id.trigo_shapes_btn:
            shapes_category_layout.setVisibility(View.GONE);
            shapesdfrntcatgory.setVisibility(View.VISIBLE);
            set_differentshapes_gallery(shapes_shapetrigono_id,
                    shapes_shapetrigono_image);
            break;
        case R.id.heart_shapes_btn:
            shapes_category_layout.setVisibility(View.GONE);
            shapesdfrntcatgory.setVisibility(View.VISIBLE);
            set_differentshapes_gallery(shapes_heart_id, shapes_heart_image);
            break;
        // Stops the pulsing button, shows the container and inflates the layout for whichever ad
        // kind loaded last. The visibility check always passes because the line before sets it.
        // The popup button becomes visible only after refreshAd has stored an ad of the kind
        // isNativeInstall names.
        case R.id.popupButton:
            animation.cancel();
            animation.reset();
            requestPopup.clearAnimation();
            requestPopup.setVisibility(View.GONE);
            requestPopup.setEnabled(false);
            layoutContainer.setVisibility(View.VISIBLE);
            IsNativeAdVisible = true;
            if (layoutContainer.getVisibility() == View.VISIBLE) {
                NativeAdView adViews;
                if (isNativeInstall) {
                    adViews = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install_popup, null);
                    populateAppInstallAdView(adviewNative,
                            (NativeAppInstallAdView) adViews);
                } else {
                    adViews = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.native_content_ads, null);
                    showNativeContentAd(adviewNativeContent,
                            (NativeContentAdView) adViews);
                }
                frameLayout.removeAllViews();
                frameLayout.addView(adViews);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Holds the ad placeholder; INVISIBLE at start, VISIBLE while an ad is shown, GONE once
     * closed.
     */
    LinearLayout layoutContainer;

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Scale animation on the popup button; onCreate makes it repeat indefinitely, and each loaded
     * ad restarts it.
     */
    Animation animation;

    /**
     * With the ad popup open, Back only closes it and loads a new ad. Otherwise the activity
     * finishes and the InstaShapes Pictures folder under external storage is deleted recursively
     * along with its media rows. The deletion still runs after super.onBackPressed because
     * finishing is not immediate.
     */
    @Override
    public void onBackPressed() {
        if (layoutContainer.getVisibility() == View.VISIBLE) {
            refreshAd();
            frameLayout.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
            return;
        }
        super.onBackPressed();
        String cameraPath = Environment.getExternalStorageDirectory()
                + "/InstaShapes/InstaShapes Pictures/";
        try {
            File f = new File(cameraPath);
            if (f.exists()) {
                DeleteRecursive(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LinearLayout requestPopup;
    ImageView popUpImageView;
    FrameLayout frameLayout;

    /**
     * MaxResolution is the screen width capped at 550: a 1080-wide screen gives 550, a 480-wide
     * one gives 480. The photo is loaded before the views are found, and the ads are set up only
     * when it loaded; otherwise the activity finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insta_shapes_sceond);
        currentApiversion = android.os.Build.VERSION.SDK_INT;
        aply_dfrntshape_id = R.drawable.circle;
        currentApiVersion = android.os.Build.VERSION.SDK_INT;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        heightPixel = displaymetrics.heightPixels;
        widthPixel = displaymetrics.widthPixels;
        MaxResolution = widthPixel;
        if (MaxResolution > 550)
            MaxResolution = 550;

        try {
            GetImage();
        } catch (Exception e)

        {

        }

        parent = (RelativeLayout) findViewById(R.id.shapeparentLayout);

        background_shape = (FrameLayout) findViewById(R.id.shape_frame_background);
        shapesdfrntcatgory = (LinearLayout) findViewById(R.id.dfrntcatgry_shapes_layout);
        shapes_button_layout = (LinearLayout) findViewById(R.id.shape_button_layout);
        shapes_category_layout = (LinearLayout) findViewById(R.id.shapes_category_layout);
        image_screen = (RelativeLayout) findViewById(R.id.shape_screen);
        shape_btn = (Button) findViewById(R.id.shapes_btn);
        color_btn = (Button) findViewById(R.id.shape_color_btn);
        editor_btn = (Button) findViewById(R.id.shape_editor_btn);
        done_btn = (Button) findViewById(R.id.shape_done_btn);
        // category button id's
        nature_category_btn = (Button) findViewById(R.id.nature_shapes_btn);
        animal_category_btn = (Button) findViewById(R.id.animal_shapes_btn);
        heart_category_btn = (Button) findViewById(R.id.heart_shapes_btn);
        trigo_category_btn = (Button) findViewById(R.id.trigo_shapes_btn);
        // category button id's ended here
        shape_btn.setOnClickListener(this);
        color_btn.setOnClickListener(this);
        editor_btn.setOnClickListener(this);
        done_btn.setOnClickListener(this);
        // category button id's
        nature_category_btn.setOnClickListener(this);
        animal_category_btn.setOnClickListener(this);
        heart_category_btn.setOnClickListener(this);
        trigo_category_btn.setOnClickListener(this);
        // category button id's ended here

        image_view = (FrameLayout) findViewById(R.id.imageview_frame);
        show_anim = AnimationUtils.loadAnimation(this,
                R.anim.rightleft_gallery_anims);

        // The capture area gets a height equal to the screen width in pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image_screen
                .getLayoutParams();
        params.height = widthPixel;
        image_screen.setLayoutParams(params);

        if (originalBmp != null) {
            SandboxView view = new SandboxView(this, originalBmp);
            image_view.addView(view);
            interstitial = new InterstitialAd(this);
            interstitial
                    .setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();

            interstitialBackPress = new InterstitialAd(this);
            interstitialBackPress
                    .setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialBackPress.loadAd(adRequest);

            display = getWindowManager().getDefaultDisplay();
            // initializing code for native
            MobileAds.initialize(this, ADMOB_APP_ID);

            requestPopup = (LinearLayout) findViewById(R.id.popupButton);
            frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
            layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
            animation = AnimationUtils.loadAnimation(
                    this.getApplicationContext(), R.anim.scale);
            popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
            Bitmap iconImageView = BitmapFactory.decodeResource(
                    getResources(), R.drawable.ic_action_ads);
            // The popup icon view is sized to 80 percent of the ad icon's width in both
            // directions; a 96-pixel icon gives a 76-pixel square (76.8 truncated).
            double percentage = 0.80;
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.width = (int) (iconImageView.getWidth() * percentage);
            params1.height = (int) (iconImageView.getWidth() * percentage);
            popUpImageView.setLayoutParams(params1);

            // Starts INVISIBLE, not VISIBLE, so the first Back press does not take the close-ad
            // branch.
            layoutContainer.setVisibility(View.INVISIBLE);
            requestPopup.setOnClickListener(this);
            animation.setRepeatCount(Animation.INFINITE);
            // Called last because the load listeners use requestPopup, popUpImageView and
            // animation, which are set just above.
            refreshAd();

        } else {
            finish();
        }

    }

    /**
     * Recycles each bitmap it owns. originalBmp and original can be the same object, and then the
     * second check sees isRecycled and skips it. When the editor was never opened,
     * imgpathForEditor is null, the File constructor throws NullPointerException and the catch
     * skips the file cleanup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (final_image != null && (!final_image.isRecycled())) {
            final_image.recycle();
            final_image = null;
            System.gc();
        }
        if (originalBmp != null && (!originalBmp.isRecycled())) {
            originalBmp.recycle();
            originalBmp = null;
            System.gc();
        }
        if (original != null && (!original.isRecycled())) {
            original.recycle();
            original = null;
            System.gc();
        }
        if (shapebmp1 != null && (!shapebmp1.isRecycled())) {
            shapebmp1.recycle();
            shapebmp1 = null;
            System.gc();
        }
        try {
            File f = new File(imgpathForEditor);
            if (f.exists()) {
                f.delete();
            }
            // Same media-store cleanup as in GetImageImageRemaker: a delete-on-scan above API 18,
            // then a mounted broadcast on older versions or a single-file scan intent on newer
            // ones.
            if (currentApiversion > Build.VERSION_CODES.JELLY_BEAN_MR2)
                scanFile(imgpathForEditor, true);

            if (currentApiversion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
                        .parse("file://" + Environment
                                .getExternalStorageDirectory())));
                scanFile(imgpathForEditor, true);
            } else {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File scanned = new File(imgpathForEditor);
                Uri contentUri = Uri.fromFile(scanned);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The seek bar callbacks are empty; no seek bar in this class registers this listener.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
