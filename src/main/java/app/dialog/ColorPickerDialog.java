/*
 * Hosts a ColorPickerView in a transparent, title-less dialog placed through ScreenAdapter
 * offsets. The picker is built in onCreate with a scale derived from the screen's sides and the
 * caller's ColorSelectionListener. The done button only closes the dialog. Releasing Back is the
 * one path here that reports colors, by passing initialColors and selectedColors to the callback.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.ui.view.ColorPickerView;

import java.util.List;

import app.listener.ColorSelectionListener;
import app.util.ScreenAdapter;

public class ColorPickerDialog extends BaseDialog implements View.OnClickListener {

    public Context context;
    public LinearLayout container;
    public ImageView closeButton;
    /**
     * Handed to the picker in onCreate, so it must be set before the first show for the picker to
     * receive it.
     */
    public ColorSelectionListener callback;
    public ScreenAdapter screenHelper;
    public List<Integer> selectedColors;
    public List<Integer> initialColors;
    public ColorPickerView colorPicker;

    public ColorPickerDialog(Context context) {
        super(context, R.style.Theme_DialogTransparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        screenHelper = new ScreenAdapter(context);
        // Touches outside the window do not close it, leaving the done button and Back as the ways
        // out.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();

        // Set the layout and position
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.x = screenHelper.scaleWidth(0);
        // The window offset is set in the constructor, before any content view exists.
        windowAttributes.y = screenHelper.scaleHeight(300);
        window.setAttributes(windowAttributes);
    }

    @Override
    public void onClick(View v) {
        // Closing through the done button does not invoke the callback.
        dismiss();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);

        container = findViewById(R.id.picker_container);
        closeButton = findViewById(R.id.done_button);

        // Portrait scales the short side against 480 and landscape scales the long side against
        // 800, then adds 10 percent. Example: a portrait screen whose short side is 1080 gives
        // 1080 / 480 = 2.25, times 1.1 = 2.475.
        double width = 1 * (!screenHelper.landscape ? screenHelper.minSide * 1F / 480 : screenHelper.maxSide * 1F / 800) * 1.1;

        // The picker starts at white.
        colorPicker = new ColorPickerView(context, Color.parseColor("#FFFFFF"), width, null, callback);
        container.addView(colorPicker);

        closeButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null) {
                // The lists are only read here and never filled by this class, so they carry
                // whatever the caller assigned.
                callback.onColorsChanged(initialColors, selectedColors);
            }
        }

        // Still delegated so the default Back handling runs after the callback.
        return super.onKeyUp(keyCode, event);
    }

}
