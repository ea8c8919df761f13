/*
 * Previews a bitmap on a transparent, title-less window with a single close button. Tapping it
 * dismisses the dialog and then passes the tapped view to clickListener, if one is set.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorvotor.pastel.monster.doll.R;

public class ImagePreviewDialog extends BaseDialog implements View.OnClickListener {

    public ImageView closeButton;
    public ImageView imageView;
    /**
     * Read only in onCreate, so it must be assigned before the first show. Changing it afterwards
     * does not update the image.
     */
    public Bitmap bitmap = null;
    public View.OnClickListener clickListener;

    public ImagePreviewDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the listener, so the listener runs with the dialog already
        // closing.
        dismiss();

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_preview);

        imageView = findViewById(R.id.preview_image);

        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(window.getAttributes());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

}
