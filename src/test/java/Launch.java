import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorvotor.pastel.monster.doll.app.BaseApplication;
import com.lorvotor.pastel.monster.doll.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stats.StatsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start class, not a test (its name matches no surefire pattern): `mvn -q test -Dtest=Launch`
 * starts the launcher activity under Robolectric and saves a picture of its window to
 * target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        // the host's part: media info for MediaPlayer.create (long, so a looping player posts no stream of
        // events), and the stats server on this machine
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        StatsServer server = new StatsServer().start();
        // Set before the activity is built, so its stats calls go to the local server.
        BaseApplication.statsBaseUrl = server.baseUrl();
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the posted tasks so the window is laid out and filled before it is drawn.
            shadowOf(Looper.getMainLooper()).idle();

            View decor = activity.getWindow().getDecorView();
            // The decor view's size comes from the qualifiers: 360 dp at xhdpi is 720 px wide.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/launch.png");
            // The folder may not exist before the first build.
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Launch: " + activity.getClass().getSimpleName() + " started, window saved to "
                    + out.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            // Stops the server even when the activity fails to start.
            server.stop();
        }
    }
}
