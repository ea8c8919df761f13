/*
 * Shows an optional header image with three buttons on a transparent, title-less window. The field
 * names map to layout ids: leftButton to extra_button, middleButton to close_button and
 * rightButton to action_button. Any tap dismisses the dialog and then reaches clickListener.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorvotor.pastel.monster.doll.R;

public class TripleButtonDialog extends BaseDialog implements View.OnClickListener {


    public ImageView topImage;
    public ImageView middleButton;
    public ImageView leftButton;
    public ImageView rightButton;
    /**
     * -1 keeps the header from the layout. The value is applied only in onCreate, so set it before
     * the first show.
     */
    public int iconResId = -1;
    public View.OnClickListener clickListener;

    public TripleButtonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        // Every button, including close_button, dismisses the dialog and then calls the listener,
        // which must check the id to know which one was tapped.
        dismiss();

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_triple);

        topImage = findViewById(R.id.top);

        leftButton = findViewById(R.id.extra_button);
        leftButton.setOnClickListener(this);

        middleButton = findViewById(R.id.close_button);
        middleButton.setOnClickListener(this);

        rightButton = findViewById(R.id.action_button);
        rightButton.setOnClickListener(this);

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
