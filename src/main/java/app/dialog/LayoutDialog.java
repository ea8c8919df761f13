/*
 * Shows a LinearLayout container on a transparent, title-less window with a close button. An
 * optional background resource is applied in onCreate. Tapping close dismisses the dialog and then
 * forwards the view to clickListener.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvotor.pastel.monster.doll.R;

public class LayoutDialog extends BaseDialog implements View.OnClickListener {

    public LinearLayout container;
    public ImageView closeButton;
    /**
     * -1 means keep the layout's own background. Since it is read only in onCreate, it must be set
     * before the first show.
     */
    public int backgroundResId = -1;
    public View.OnClickListener clickListener;

    public LayoutDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        // Closes first, then notifies the listener, if one was registered through
        // setOnClickListener.
        dismiss();

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);

        container = findViewById(R.id.container);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        if (backgroundResId != -1) {
            container.setBackgroundResource(backgroundResId);
        }

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(window.getAttributes());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

}
