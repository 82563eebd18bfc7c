/*
 * Drives the launcher screen under Robolectric with native graphics and checks what each control,
 * lifecycle step and delivered result leads to: banner and layout sizes after setup, store
 * searches and confirmation dialogs, the offline case, and a photo pick that hands a copy to the
 * editor. Each test builds its activity through the controller field, works it by clicks, key
 * events or results, and reads the outcome from Robolectric shadows: started intents, toasts,
 * dialogs and the banner's last loaded URL. Started intents come off a queue, so each check
 * consumes the start it looks at.
 */
package com.evnonex.instashapes;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.kbeanie.multipicker.api.Picker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherActivityTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own controller;
     * launch() and the pause and stop in onStopHidesTheLoadingOverlay use this same controller, so
     * they act on one activity.
     */
    private final ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class);

    /**
     * Takes the activity through create, start, resume and visible, so its layout is inflated
     * before any view is read.
     */
    private LauncherActivity launch() {
        return controller.setup().get();
    }

    /**
     * Marks the default network inactive; the offline test calls this before launch(), so the
     * state already holds during setup and when the banner is checked right after.
     */
    private static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    /**
     * Takes the next started intent off the shadow's queue, so two calls in a row check two
     * successive starts; with nothing started the intent is null and reading its action throws.
     */
    private static void assertOpened(Activity activity, String link) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    /**
     * Looks the view up in the dialog's own window, not in the activity's.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * Sends only a key-down for Back, with no key-up; the tests expect that single event to act.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void launchShowsTheMainScreenOnceNoLoadingAdCame() {
        LauncherActivity activity = launch();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        // Once setup ends the loading overlay is hidden, and the start button sits a third of the
        // display height below the top.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.start).isShown());
        assertEquals(height / 3, activity.findViewById(R.id.startbuttonlayout).getPaddingTop());
        WebView banner = (WebView) activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's height follows the display width: at a width of 320 it is 320 * 66 / 100 =
        // 211 after integer division.
        assertEquals(width * 66 / 100, banner.getLayoutParams().height);
        assertEquals(activity.URL1, shadowOf(banner).getLastLoadedUrl());
        assertEquals(76, activity.findViewById(R.id.popUpImageView).getLayoutParams().width);
        assertEquals(View.GONE, activity.findViewById(R.id.popupButton).getVisibility());
    }

    @Test
    public void moreAndFreeOpenTheStoreSearches() {
        LauncherActivity activity = launch();
        activity.findViewById(R.id.btnMore).performClick();
        assertOpened(activity, "market://search?q=pub:Sample+Publisher");
        activity.findViewById(R.id.btnFree).performClick();
        assertOpened(activity, "market://search?q=pub:Example Studio");
    }

    @Test
    public void offlineTheBannerIsGoneAndStoreLinksAskForAConnection() {
        goOffline();
        LauncherActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());

        activity.findViewById(R.id.btnMore).performClick();
        // Offline, no store intent is started; a toast asks for a connection instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backHidesTheOverlayThenAsksAndYesOpensTheStore() {
        LauncherActivity activity = launch();
        View overlay = activity.findViewById(R.id.ad_loading_layout);
        // The overlay is made visible by hand so the first Back has something to hide; that press
        // only hides it and shows no dialog, and only the second press opens the exit dialog.
        overlay.setVisibility(View.VISIBLE);
        pressBack(activity);
        assertEquals(View.GONE, overlay.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        pressBack(activity);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Yes on the exit dialog starts the store search and finishes the activity.
        click(exit, R.id.btnYes);
        assertOpened(activity, "market://search?q=pub:Example Studio");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogNoJustFinishes() {
        LauncherActivity activity = launch();
        // No on the exit dialog finishes without starting anything.
        pressBack(activity);
        click(ShadowDialog.getLatestDialog(), R.id.btnNo);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBannerLinkReloadsTheBannerAndOpensItsStorePage() {
        LauncherActivity activity = launch();
        WebView banner = (WebView) activity.findViewById(R.id.webView);
        // The WebView is pointed at the store link first, so finding URL1 as the last loaded URL
        // afterwards shows the client reloaded the banner instead of leaving the link loaded.
        banner.loadUrl("market://details?id=com.example.game");
        // Returning true means the client handles the link itself, by starting a view intent for
        // it.
        assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "market://details?id=com.example.game"));
        assertEquals(activity.URL1, shadowOf(banner).getLastLoadedUrl());
        assertOpened(activity, "market://details?id=com.example.game");
        // A web link is opened as it is, not as a store page, and the WebView stays on the banner.
        assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "https://www.example.com/game"));
        assertOpened(activity, "https://www.example.com/game");
    }

    @Test
    public void confirmDialogShowsTheCallersTextsAndItsButtonsFinish() {
        LauncherActivity activity = launch();
        // Calls the activity's confirm dialog directly; the texts land in the title, message and
        // yes-button views, and yes finishes without starting anything.
        activity.Dialog("Leave?", "Your picture is not saved.", "Leave", "Rate us", 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Leave?", ((TextView) dialog.findViewById(R.id.pic_reset_confirm)).getText().toString());
        assertEquals("Your picture is not saved.", ((TextView) dialog.findViewById(R.id.pic_reset_txt)).getText().toString());
        assertEquals("Leave", ((TextView) dialog.findViewById(R.id.pic_dialog_yes)).getText().toString());
        click(dialog, R.id.pic_dialog_yes);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second activity is needed because the first is already finishing; its no button opens
        // the store search and also finishes.
        LauncherActivity other = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        other.Dialog("Leave?", "", "Leave", "Rate us", 0);
        click(ShadowDialog.getLatestDialog(), R.id.pic_dialog_no);
        assertOpened(other, "market://search?q=pub:Example Studio");
        assertTrue(other.isFinishing());
    }

    @Test
    public void onStopHidesTheLoadingOverlay() {
        LauncherActivity activity = launch();
        activity.findViewById(R.id.ad_loading_layout).setVisibility(View.VISIBLE);
        // Pausing and stopping through the same controller runs onStop, which must hide the
        // overlay made visible just before.
        controller.pause().stop();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
    }

    /**
     * Clicking start must launch an image picker for a result, with the picker library's device
     * request code and an image MIME type; the request is returned so a test can answer it.
     */
    private ShadowActivity.IntentForResult pickFromStart(LauncherActivity activity) {
        activity.findViewById(R.id.start).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Picker.PICK_IMAGE_DEVICE, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());
        return pick;
    }

    @Test
    public void startPicksAPhotoAndOpensTheEditorWithACopyOfIt() throws Exception {
        // A real 120 x 80 JPEG is written to the cache dir so the pick result points at a
        // decodable file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LauncherActivity activity = launch();
        ShadowActivity.IntentForResult pick = pickFromStart(activity);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The loading dialog was shown and is already dismissed once the result is handled; the
        // editor then gets an imagePath naming a different file of the same 120 x 80 size, so a
        // copy and not the picked file.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading image file", shadowOf(loading).getTitle());
        assertFalse(loading.isShowing());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShapeSecondActivity.class.getName(), editor.getComponent().getClassName());
        String path = editor.getStringExtra("imagePath");
        assertNotEquals(photo.getPath(), path);
        Bitmap copy = BitmapFactory.decodeFile(path);
        assertEquals(120, copy.getWidth());
        assertEquals(80, copy.getHeight());
    }

    @Test
    public void aPickThatIsNoImageGivesAToastAndNoEditor() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        LauncherActivity activity = launch();
        ShadowActivity.IntentForResult pick = pickFromStart(activity);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // A file that decodes to no image ends in a toast and no editor.
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());

        // A result with no data Uri gets its own toast.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals("No image was chosen", ShadowToast.getTextOfLatestToast());

        // An empty list given to the picker callback shows a third message, in lower case and
        // without dots.
        activity.onImagesChosen(new ArrayList<>());
        assertEquals("image format not supported", ShadowToast.getTextOfLatestToast());
        // The last activity started is still the picker: no editor opened.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void getImagePathReadsTheMediaStoresDataColumn() {
        // The test provider is registered under the media store authority and returns every row
        // whatever the Uri, so the lookup finds the one row added here and getImagePath must
        // return its DATA column.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        media.rows.add(new Object[] { 7, "/sdcard/DCIM/beach.jpg" });
        LauncherActivity activity = launch();
        Uri photo = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        assertEquals("/sdcard/DCIM/beach.jpg", activity.getImagePath(photo));
    }

    @Test
    public void imageGalleryAsksForAnImageWithRequestOne() {
        LauncherActivity activity = launch();
        // Image_gallery uses ACTION_PICK with request code 1, unlike the start button's picker.
        activity.Image_gallery();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);
    }
}
