/*
 * The code's name for the served colour picker (com.github.yukuku:ambilwarna): a_2 holds its
 * AmbilWarnaDialog, a_3 is its listener and d() shows it.
 */
package yuku.ambilwarna;

import android.content.Context;

public class a_2 {

    private final AmbilWarnaDialog dialog;

    public a_2(Context context, int color, final a_3 listener) {
        dialog = new AmbilWarnaDialog(context, color,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        listener.onCancel(a_2.this);
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        listener.onOk(a_2.this, color);
                    }
                });
    }

    public void d() {
        dialog.show();
    }

    public interface a_3 {
        void onCancel(a_2 dialog);

        void onOk(a_2 dialog, int color);
    }
}
