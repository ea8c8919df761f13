/*
 * Shows a single tappable confirmation image on a transparent, title-less window. The tap
 * dismisses the dialog and then forwards the view to clickListener. show is throttled by a
 * timestamp shared across all instances.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorvotor.pastel.monster.doll.R;

public class SimpleDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Shared by every SimpleDialog, so only one show per second succeeds across all of them.
     */
    public static long lastShowTime;
    public ImageView imageView;
    public View.OnClickListener clickListener;

    public SimpleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple);

        imageView = findViewById(R.id.confirm_image);
        imageView.setOnClickListener(this);

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(window.getAttributes());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void show() {
        long time = System.currentTimeMillis();

        // Example: a show at 10000 ms stores that time. Another at 10900 ms gives 900 and is
        // silently skipped.
        if (time - lastShowTime > 1000L) {
            lastShowTime = time;
            super.show();
        }
    }

}
