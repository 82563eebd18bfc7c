/*
 * Plain stand-in for the maker's own photo editor (not to be fetched; a whole editor is not
 * rebuilt): it shows the picture at the intent's Uri, offers the ORIENTATION tool of its
 * tool_title list, which turns the picture 90 degrees, and Done, which writes the picture as a PNG
 * of its own and returns it with result code 9. Back returns RESULT_CANCELED.
 */
package com.evnonex.imageremaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageRemake extends Activity {

    private static final int RESULT_EDITED = 9;
    private Bitmap picture;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picture = BitmapFactory.decodeFile(getIntent().getData().getPath());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setImageBitmap(picture);
        layout.addView(imageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        for (String title : getIntent().getStringArrayExtra("tool_title")) {
            if (title.equals("ORIENTATION")) {
                layout.addView(button(title, new View.OnClickListener() {
                    public void onClick(View v) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);
                        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(),
                                picture.getHeight(), matrix, true);
                        imageView.setImageBitmap(picture);
                    }
                }));
            }
        }
        layout.addView(button("Done", new View.OnClickListener() {
            public void onClick(View v) {
                File file = new File(getExternalCacheDir(),
                        "remake_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                setResult(RESULT_EDITED, new Intent().setData(Uri.fromFile(file)));
                finish();
            }
        }));
        setContentView(layout);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
