/*
 * Handles taps on MengActivity2's arc menu items by view id and plays the activity's click sound
 * first on every tap. All state lives in the activity's public fields. The save, share, wallpaper
 * and music cases each increment a counter, save and share hand off to saveBtn and shareBtn, and
 * the wallpaper case takes the bitmap from the static faceView. The music case flips isBgSong,
 * starts or pauses bgPlayer to match, writes the flag under "bgIsSong" and swaps the tapped icon.
 */
package app.ui.listener;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity2;
import com.lorvotor.pastel.monster.doll.ui.activity.PhotoActivity;

import java.io.IOException;

/**
 * The five arc menu items of MengActivity2, by id: 0 save, 1 share, 2 photo gallery (result "Key"
 * under request 1), 3 set as wallpaper, 4 music on/off.
 */
public class ArcItemClickListener implements View.OnClickListener {

    public MengActivity2 activity;

    public ArcItemClickListener(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MengActivity2 a = activity;
        a.suond.play(a.clickSound, 1, 1, 0, 0, 1);
        switch (v.getId()) {
            case 0:
                a.saveClicks++;
                a.saveBtn(v);
                break;
            case 1:
                a.shareClicks++;
                a.shareBtn(v);
                break;
            case 2:
                a.startActivityForResult(new Intent(a, PhotoActivity.class), 1);
                break;
            case 3:
                a.wallpaperClicks++;
                try {
                    // If setBitmap throws IOException, the success toast is skipped and only the
                    // stack trace is printed.
                    WallpaperManager.getInstance(a).setBitmap(MengActivity2.faceView.getBitmap());
                    Toast.makeText(a, a.getString(R.string.setbackground_success), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                a.soundClicks++;
                a.isBgSong = !a.isBgSong;
                if (a.isBgSong) {
                    a.bgPlayer.start();
                } else {
                    a.bgPlayer.pause();
                }
                // commit writes synchronously, so the preference already holds the new flag before
                // the icon changes.
                a.sp.edit().putBoolean("bgIsSong", a.isBgSong).commit();
                // the two icons MengActivity2 picks from when it builds the menu
                ((ImageView) v).setImageResource(a.isBgSong ? R.drawable.song_on : R.drawable.song_off);
                break;
            default:
                break;
        }
    }
}
