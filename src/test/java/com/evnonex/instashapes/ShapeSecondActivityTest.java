/*
 * Exercises the shape editor screen under Robolectric with native graphics: opening a photo into a
 * draggable view, choosing shape tiles and colours, handing the picture to the external editor and
 * taking its result back, saving and sharing the shape screen, and cleaning up on Back or destroy.
 * Test photos are real files written to external storage by photo(), and open() starts the
 * activity as the launcher does, with an imagePath extra. Results are read by rendering views into
 * bitmaps and scanning for opaque pixels, from shadow queues of started intents and dialogs, and
 * from files left on storage.
 */
package com.evnonex.instashapes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evnonex.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeSecondActivityTest {

    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * Set by open() and kept so a test can drive the same activity's later lifecycle, as the
     * temp-file test does with pause, stop and destroy.
     */
    private ActivityController<ShapeSecondActivity> controller;

    /**
     * Writes a solid blue bitmap of the given size, as PNG when the name ends in .png and
     * otherwise as JPEG at quality 90, then stores an EXIF orientation tag unless the orientation
     * is normal; the tests tag only JPEG files.
     */
    private static File photo(File file, int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    /** Opens the editor as the launcher does, with the imagePath extra. */
    private ShapeSecondActivity open(String imagePath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShapeSecondActivity.class);
        intent.putExtra("imagePath", imagePath);
        // setup() takes the activity through create, start, resume and visible; idling the main
        // looper then runs work posted during those steps before the test reads any view.
        controller = Robolectric.buildActivity(ShapeSecondActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * An 800 x 400 landscape photo without a rotation tag, for tests where the picture itself does
     * not matter.
     */
    private ShapeSecondActivity openPhoto() throws Exception {
        return open(photo(new File(storage, "photo.jpg"), 800, 400, ExifInterface.ORIENTATION_NORMAL).getPath());
    }

    /**
     * The draggable photo view is expected as the first child of the image frame.
     */
    private static View sandbox(ShapeSecondActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.imageview_frame)).getChildAt(0);
    }

    /** Where the view draws opaque pixels. */
    private static Rect drawn(View view) {
        // The view is drawn at its laid-out size into a fresh bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The rectangle starts inverted and so empty; Rect.union replaces an empty rectangle by
        // the first pixel's box and grows it from then on. If no pixel is more than half opaque
        // the result stays inverted, with a negative width.
        Rect bounds = new Rect(bitmap.getWidth(), bitmap.getHeight(), 0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 127) {
                    bounds.union(x, y, x + 1, y + 1);
                }
            }
        }
        return bounds;
    }

    private static MotionEvent touch(int action, float... xy) {
        // Each x, y pair becomes one pointer whose id is its index; a trailing odd value is
        // dropped by the integer division. Times, meta state, device and source are zero and both
        // precisions are 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Opens the shapes panel and a category, then clicks the first child of the tile-th gallery
     * entry; entry 0 closes the gallery instead of setting a shape.
     */
    private static void chooseTile(ShapeSecondActivity activity, int category, int tile) {
        activity.findViewById(R.id.shapes_btn).performClick();
        activity.findViewById(category).performClick();
        ViewGroup gallery = (ViewGroup) activity.findViewById(R.id.dfrntcatgry_shapes_layout);
        ((ViewGroup) gallery.getChildAt(tile)).getChildAt(0).performClick();
    }

    private static Drawable shape(ShapeSecondActivity activity) {
        return activity.findViewById(R.id.shape_frame_background).getBackground();
    }

    @Test
    public void aPhotoOpensTurnedAndScaledToTheScreenWidth() throws Exception {
        ShapeSecondActivity activity = open(photo(new File(storage, "turned.jpg"), 800, 400, ExifInterface.ORIENTATION_ROTATE_90).getPath());
        View screen = activity.findViewById(R.id.shape_screen);
        assertEquals(320, screen.getWidth());
        assertEquals(320, screen.getHeight());

        View sandbox = sandbox(activity);
        assertTrue(sandbox instanceof SandboxView);
        // The 800 x 400 photo tagged ROTATE_90 is shown turned, as 400 x 800; fitted into the 320
        // x 320 screen that is a scale of 0.4, giving 160 x 320, and centring in a width of 320
        // puts the left edge at (320 - 160) / 2 = 80, with 1 pixel allowed for rounding.
        Rect photo = drawn(sandbox);
        assertEquals(160, photo.width(), 1);
        assertEquals(320, photo.height(), 1);
        assertEquals(80, photo.left, 1);
    }

    @Test
    public void noOrUnreadableImageFinishesTheEditor() throws Exception {
        // A missing extra finishes the editor at once; an unreadable file finishes it too and
        // shows a toast.
        assertTrue(open(null).isFinishing());

        File text = new File(storage, "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        assertTrue(open(text.getPath()).isFinishing());
        assertEquals("Image format not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePhotoFollowsADragAndAPinch() throws Exception {
        View sandbox = sandbox(openPhoto());
        Rect start = drawn(sandbox);
        // The down stores (100, 100) as the last point, so the move to (130, 120) shifts the photo
        // 30 right and 20 down.
        sandbox.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        sandbox.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
        sandbox.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 120));
        Rect dragged = drawn(sandbox);
        assertEquals(start.left + 30, dragged.left, 1);
        assertEquals(start.top + 20, dragged.top, 1);

        // Pointer index 1 is packed above the action bits, so getActionMasked gives
        // ACTION_POINTER_DOWN and getActionIndex gives 1.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        sandbox.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 160));
        // The second finger lands 100 from the first, which sets the starting span; moving it to
        // 250 makes the span 150, a scale of 150 / 100 = 1.5 about the midpoint (175, 160), so the
        // height grows by half within 2 pixels.
        sandbox.dispatchTouchEvent(touch(secondDown, 100, 160, 200, 160));
        sandbox.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 160, 250, 160));
        assertEquals(dragged.height() * 1.5f, drawn(sandbox).height(), 2);
    }

    @Test
    public void aCategoryShowsItsTilesAndATileSetsItsShape() throws Exception {
        ShapeSecondActivity activity = openPhoto();
        // Tile 3 of the heart category must use the heart image at array index 2, so gallery
        // entries sit one place after the image array; the gallery holds 16 entries.
        chooseTile(activity, R.id.heart_shapes_btn, 3);
        ViewGroup gallery = (ViewGroup) activity.findViewById(R.id.dfrntcatgry_shapes_layout);
        assertEquals(16, gallery.getChildCount());
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // Resources.getDrawable returns a new Drawable on each call while drawables from one
        // resource share a cached ConstantState, so comparing states shows the same image was set.
        Drawable.ConstantState expected = activity.getResources().getDrawable(activity.shapes_heart_image[2]).getConstantState();
        assertSame(expected, shape(activity).getConstantState());

        ((ViewGroup) gallery.getChildAt(0)).getChildAt(0).performClick();
        // The first entry closes the gallery and shows the category row again.
        assertEquals(View.GONE, gallery.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shapes_category_layout).getVisibility());
    }

    /**
     * Idling lets the dialog lay out so the hue bar has a height; the touch at x = 1 and half that
     * height changes the picker's new colour.
     */
    private static AlertDialog openPickerAndTouchItsHueBar(ShapeSecondActivity activity) {
        activity.findViewById(R.id.shape_color_btn).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        hue.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2f));
        hue.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, hue.getHeight() / 2f));
        return picker;
    }

    @Test
    public void theChosenColourFillsThisShapeAndTheNextOnes() throws Exception {
        ShapeSecondActivity activity = openPhoto();
        chooseTile(activity, R.id.nature_shapes_btn, 1);
        Drawable plain = shape(activity);

        AlertDialog picker = openPickerAndTouchItsHueBar(activity);
        // The chosen colour is read from the picker's preview of the new colour.
        int chosen = ((ColorDrawable) picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
        assertTrue(chosen != Color.GREEN);

        // Cancelling keeps the very same Drawable, so nothing is recoloured.
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(plain, shape(activity));

        picker = openPickerAndTouchItsHueBar(activity);
        // OK fills the current shape, and the colour carries over to the next tile chosen, even
        // from another category.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFilled(shape(activity), chosen);

        chooseTile(activity, R.id.animal_shapes_btn, 2);
        assertFilled(shape(activity), chosen);
    }

    /**
     * The centre pixel must carry the colour and the top-left corner stay fully transparent, so
     * only the shape and not its whole bitmap was filled; comparing hex strings makes a failure
     * show readable ARGB values.
     */
    private static void assertFilled(Drawable shape, int color) {
        Bitmap bitmap = ((BitmapDrawable) shape).getBitmap();
        assertEquals(Integer.toHexString(color), Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)));
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
    }

    @Test
    public void theEditorGetsThePictureAndOnlyItsResultNineReplacesIt() throws Exception {
        ShapeSecondActivity activity = openPhoto();
        View before = sandbox(activity);
        // The editor button writes the picture, 320 wide, as tempeditor.png in the InstaShapes
        // folder and starts ImageRemake for request 5 with that file's Uri, a resolution of 320
        // and a tool list including ORIENTATION.
        activity.findViewById(R.id.shape_editor_btn).performClick();
        File temp = new File(storage, "InstaShapes/tempeditor.png");
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageRemake.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(5, edit.requestCode);
        assertEquals(Uri.fromFile(temp), edit.intent.getData());
        assertEquals(320, BitmapFactory.decodeFile(temp.getPath()).getWidth());
        assertEquals(320, edit.intent.getIntExtra("picresolution", 0));
        assertTrue(Arrays.asList(edit.intent.getStringArrayExtra("tool_title")).contains("ORIENTATION"));

        // A cancelled result keeps the same photo view.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertSame(before, sandbox(activity));

        File edited = photo(new File(storage, "edited.png"), 50, 50, ExifInterface.ORIENTATION_NORMAL);
        // Result code 9 with a Uri replaces the photo view by a new one and deletes the returned
        // file.
        shadowOf(activity).receiveResult(edit.intent, 9, new Intent().setData(Uri.fromFile(edited)));
        assertTrue(sandbox(activity) instanceof SandboxView);
        assertNotSame(before, sandbox(activity));
        assertFalse(edited.exists());
    }

    private File[] saved() {
        // Only .jpg names are listed, so tempeditor.png and the pictures subfolder are left out;
        // listFiles returns null if the folder does not exist.
        return new File(storage, "InstaShapes").listFiles((dir, name) -> name.endsWith(".jpg"));
    }

    @Test
    public void doneSavesTheShapeScreenAndSharesIt() throws Exception {
        ShapeSecondActivity activity = openPhoto();
        chooseTile(activity, R.id.trigo_shapes_btn, 5);
        // Done writes the 320 x 320 shape screen as a JPEG, asks the media scanner to scan it and
        // starts Photoshare with the file's Uri and the folder name.
        activity.findViewById(R.id.shape_done_btn).performClick();
        assertEquals(1, saved().length);
        File file = saved()[0];
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        assertEquals(320, picture.getWidth());
        assertEquals(320, picture.getHeight());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), share.getData());
        assertEquals("InstaShapes", share.getStringExtra("foldername"));

        // Photoshare started with that intent must open a chooser around an image/jpeg send of the
        // same file, then finish.
        Photoshare sharer = Robolectric.buildActivity(Photoshare.class, share).setup().get();
        Intent chooser = shadowOf(sharer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(sharer.isFinishing());

        // A second Done adds a second file, so each save gets its own name.
        activity.findViewById(R.id.shape_done_btn).performClick();
        assertEquals(2, saved().length);
    }

    @Test
    public void backLeavesAndDeletesThePicturesFolderFromStorageAndGallery() throws Exception {
        // The test media store is registered with no rows, so any media store query made while
        // leaving finds an empty cursor.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShapeSecondActivity activity = openPhoto();
        File folder = new File(storage, "InstaShapes/InstaShapes Pictures");
        folder.mkdirs();
        File picture = photo(new File(folder, "old.jpg"), 10, 10, ExifInterface.ORIENTATION_NORMAL);
        // Back finishes the editor, deletes the pictures folder with its file and hands that
        // file's path to the media scanner.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(folder.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(picture.getPath()));
    }

    @Test
    public void closingAfterTheEditorWasUsedDeletesItsTempFile() throws Exception {
        ShapeSecondActivity activity = openPhoto();
        activity.findViewById(R.id.shape_editor_btn).performClick();
        File temp = new File(storage, "InstaShapes/tempeditor.png");
        assertTrue(temp.exists());
        // Taking the same controller down to destroy must remove the temp file the editor button
        // wrote.
        controller.pause().stop().destroy();
        assertFalse(temp.exists());
    }
}
