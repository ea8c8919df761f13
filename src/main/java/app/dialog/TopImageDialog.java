/*
 * Shows an optional header image above close and action buttons on a transparent, title-less
 * window. Either button dismisses the dialog, then hands the tapped view to clickListener, which
 * can distinguish them by id.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorvotor.pastel.monster.doll.R;

public class TopImageDialog extends BaseDialog implements View.OnClickListener {


    public ImageView topImage;
    public ImageView closeButton;
    public ImageView actionButton;
    /**
     * -1 keeps the header image from the layout. Any other resource replaces it, but only if set
     * before onCreate runs.
     */
    public int iconResId = -1;
    public View.OnClickListener clickListener;

    public TopImageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        // Close and action share this path; both dismiss the dialog, and both reach the listener.
        dismiss();

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_top_image);

        topImage = findViewById(R.id.top);

        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);

        if (iconResId != -1) {
            topImage.setImageResource(iconResId);
        }

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(window.getAttributes());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

}
