/*
 * Presents a RelativeLayout with left and right buttons on a transparent, title-less window.
 * Either button dismisses the dialog and then passes the tapped view to clickListener. That field
 * is assigned directly, since this class has no setter for it.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvotor.pastel.monster.doll.R;

public class RelativeDialog extends BaseDialog implements View.OnClickListener {

    public RelativeLayout container;
    public ImageView leftButton;
    public ImageView rightButton;
    /**
     * -1 leaves the layout background untouched; any other value replaces it once, in onCreate.
     */
    public int backgroundResId = -1;
    public View.OnClickListener clickListener;

    public RelativeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so the listener tells left from right by the view's id.
        dismiss();

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_relative);

        container = findViewById(R.id.root_layout);

        leftButton = findViewById(R.id.left_button);
        leftButton.setOnClickListener(this);

        rightButton = findViewById(R.id.right_button);
        rightButton.setOnClickListener(this);

        if (backgroundResId != -1) {
            container.setBackgroundResource(backgroundResId);
        }

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(window.getAttributes());
    }

}
