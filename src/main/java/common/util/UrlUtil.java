package common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.NumericStringComparator;

/**
 * File and bitmap helpers. A path starting with "/" is a file; anything else is an asset path.
 */
public class UrlUtil {

    public static void copyFile(File dst, File src) {
        // Both streams close on every path. dst is overwritten; an IOException is only printed, so
        // the caller gets no sign and dst may hold part of src.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Writes only the n bytes just read, since the last read usually fills less than
                // the buffer.
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The bitmap of an asset or file, or null when it can't be read. */
    public static Bitmap decodeBitmap(Context context, String path) {
        if (path == null) {
            return null;
        }
        // A leading "/" picks a file, anything else an asset; the stream closes once decoding
        // ends.
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : context.getAssets().open(path)) {
            // decodeStream gives null for data it can't decode, so non-image files also end as
            // null.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap loadBitmap(Context context, String path) {
        return decodeBitmap(context, path);
    }

    /** The picture files of a folder, newest first by the number in their names. */
    public static String[] listImages(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        List<String> paths = new ArrayList<String>();
        // listFiles gives null for a missing or unreadable folder; that yields an empty array.
        if (files != null) {
            for (File file : files) {
                // Lower-cased so ".PNG" and ".JPG" match too.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    paths.add(file.getPath());
                }
            }
        }
        String[] result = paths.toArray(new String[0]);
        // Sorted on whole paths: higher numbers first ("10" before "2"), names without digits
        // after them.
        Arrays.sort(result, new NumericStringComparator());
        return result;
    }

    /** A file's bitmap scaled so that its longer side is maxSide (smaller pictures stay as they are); null on failure. */
    public static Bitmap decodeFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only width and height, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // A missing or undecodable file leaves the sizes at -1 or 0.
        if (longer <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the sampled side stays at least maxSide, so the decode never
        // comes out smaller than asked. A 3000 px side with maxSide 1000 gives sample 2 (1500 px);
        // 4 would give 750.
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        // Fresh options so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / side;
        // Scales the longer side to exactly maxSide: 1500 px becomes 1000, the other side by the
        // same 2/3. Math.max keeps a very thin side at least 1 px.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can hand back its input; only a separate intermediate is recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
