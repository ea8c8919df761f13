/*
 * Shows one bitmap on a transparent, title-less window with five image buttons. Tapping any button
 * closes the dialog and then hands the tapped view to clickListener. The bitmap can arrive before
 * or after the layout exists. setBitmap stores it and pushes it into imageView once onCreate has
 * bound that view, and onCreate applies any bitmap stored earlier. show is rate-limited by a
 * timestamp shared across all instances.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorvotor.pastel.monster.doll.R;

public class BitmapDialog extends Dialog implements View.OnClickListener {

    /**
     * Static, so it is shared by every BitmapDialog. Once one is shown, any other show call within
     * the next second is dropped.
     */
    public static long lastShowTime;
    public ImageView imageView;
    public Bitmap bitmap = null;
    public View.OnClickListener clickListener;

    public BitmapDialog(Context context, Bitmap bitmap) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setBitmap(bitmap);
    }

    /**
     * Looks the view up in the inflated layout, so it works only from onCreate onward. When the
     * flag is false the view gets no click handler.
     */
    public ImageView bindImageView(int resId, Boolean clickable) {
        ImageView imageView = findViewById(resId);

        if (clickable) {
            imageView.setOnClickListener(this);
        }

        return imageView;
    }

    public BitmapDialog setBitmap(Bitmap bitmap) {
        // A different bitmap replaces the held one, so the old one is recycled first. Passing the
        // same instance again leaves it usable.
        if (this.bitmap != null && this.bitmap.hashCode() != bitmap.hashCode()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

        this.bitmap = bitmap;

        // Before onCreate imageView is still null, so only the field is set and onCreate shows the
        // bitmap later.
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }

        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs. The listener receives the tapped view and
        // can tell the five buttons apart by its id.
        super.dismiss();

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bitmap);

        bindImageView(R.id.start_screen, true);
        bindImageView(R.id.home, true);
        bindImageView(R.id.love_screen, true);
        bindImageView(R.id.exit_dialog, true);
        bindImageView(R.id.cancel_button, true);

        imageView = bindImageView(R.id.bitmap_image, false);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(window.getAttributes());
    }

    @Override
    public void show() {
        long time = System.currentTimeMillis();

        // The first call always passes because lastShowTime starts at 0. Example: a show at 5000
        // ms is stored, a call at 5800 ms gives 800 and is skipped, and a call at 6001 ms gives
        // 1001 and is shown.
        if (time - lastShowTime > 1000L) {
            lastShowTime = time;
            super.show();
        }
    }

}
