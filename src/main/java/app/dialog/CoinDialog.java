/*
 * Offers a coin action, an option button and a close button on a transparent window, around a
 * preview image. The coin balance is read from shared preferences when the dialog is constructed.
 * That balance decides whether the coin button is active. After a coin tap, the balance is
 * compared with the stored value once the listener has run. show is throttled by a one-second
 * timestamp shared by every instance.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorvotor.pastel.monster.doll.R;

public class CoinDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Shared by all CoinDialogs; a second show within 1000 ms of the last accepted one does
     * nothing.
     */
    public static long lastShowTime;
    public ImageView closeButton;
    public ImageView actionButton;
    public ImageView imageView;
    public ImageView coinButton;
    public Bitmap bitmap = null;
    public View.OnClickListener clickListener;
    /**
     * Snapshot taken at construction and never refreshed, so spending done elsewhere while the
     * dialog exists is not reflected here.
     */
    public float coins = 0;
    public SharedPreferences prefs;
    public boolean unlocked = false;

    public CoinDialog(Context context, boolean unlocked) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.unlocked = unlocked;
        // Mode 0 is Context.MODE_PRIVATE; the balance defaults to 0 when the key is missing.
        prefs = context.getSharedPreferences((String) null, 0);
        coins = prefs.getFloat("Coins", 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();

        // With fewer than one coin, onCreate attaches no listener to the coin button. This check
        // also keeps such a tap from reaching clickListener.
        if (v.getId() == R.id.coin && coins < 1) {
            return;
        }

        // Example: coins is 3 at construction. If the listener stores 2, the test 3 <= 2 fails and
        // the app keeps running. If it leaves 3 in place, the process exits.
        if (clickListener != null) {
            clickListener.onClick(v);

            // Quit when the stored coins did not drop below the balance read at construction
            if (v.getId() == R.id.coin && coins >= 1 && coins <= prefs.getFloat("Coins", 0)) {
                System.exit(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin);

        closeButton = findViewById(R.id.cancel_button);
        closeButton.setOnClickListener(this);

        imageView = findViewById(R.id.preview_image);

        actionButton = findViewById(R.id.option_button);
        actionButton.setOnClickListener(this);

        coinButton = findViewById(R.id.coin);

        // A balance below one shows the disabled coin image and leaves the button unclickable.
        if (coins < 1) {
            coinButton.setImageResource(R.drawable.coin_disabled);
        } else {
            coinButton.setOnClickListener(this);
        }

        // Only a locked state swaps the option button's image; when unlocked, the layout's own
        // image stays.
        if (!unlocked) {
            actionButton.setImageResource(R.drawable.unlock_screen);
        }

        // The bitmap is read only here, so it must be assigned before the first show to appear.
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

    @Override
    public void show() {
        long time = System.currentTimeMillis();

        if (time - lastShowTime > 1000L) {
            lastShowTime = time;
            super.show();
        }
    }

}
