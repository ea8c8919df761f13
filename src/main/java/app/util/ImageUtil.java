/*
 * Image helpers for loading, saving, sharing and resizing. loadImage sorts a string into a remote,
 * local file, content or asset source and hands it to BigImageView or Glide. saveViewPNG draws a
 * view and reuses saveBitmapPng, and the folder helpers fall back to internal storage when
 * external app storage gives null.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.piasy.biv.view.BigImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil
{
	/**
	 * Remote urls set remoteUrl, package-local paths set filePath or contentUri, and any other path is treated as an app
	 * asset.
	 */
	public static void loadImage(String url, ImageView view) {
		Context context = view.getContext();

		String remoteUrl = null;
		String filePath = null;
		String contentUri = null;

		if (url.startsWith("http://") || url.startsWith("https://")) {
			remoteUrl = url;
		} else {
			// This is a plain substring test, so any path holding the package name, such as one
			// under the app's own external files folder, counts as local.
			if (url.contains(view.getContext().getPackageName())) {
				if (url.startsWith("content:")) {
					contentUri = url;
				} else {
					File file = new File(url);
					// A missing local file leaves all three sources null, so nothing is loaded and
					// the view keeps what it showed.
					if (!file.exists()) {
						Log.e("imageloader", "文件不存在");
					} else {
						filePath = url;
					}

				}
			} else {
				contentUri = "file:///android_asset/" + url;
			}
		}

		View target = view;
		if (target instanceof BigImageView) {
			BigImageView bigImageView = (BigImageView) target;
			Log.e("builduri:", "url: " + remoteUrl + " ---filepath:" + filePath + "--content:" + contentUri);

			// Pick the source: remote url, then an existing local file, then a content uri
			Uri uri;
			if (!TextUtils.isEmpty(remoteUrl)) {
				// Encoding spares URL punctuation and '%', so existing escapes stay intact while
				// characters such as spaces are escaped, e.g. "a b.png" becomes "a%20b.png".
				uri = Uri.parse(Uri.encode(remoteUrl, "@#&=*+-_.,:!?()/~'%"));
			} else {
				File file;
				if (!TextUtils.isEmpty(filePath) && (file = new File(filePath)).exists()) {
					uri = Uri.fromFile(file);
				} else if (!TextUtils.isEmpty(contentUri)) {
					String content = contentUri;
					uri = Uri.parse(!content.startsWith("content") ? "content://" + content : content);
				} else {
					uri = null;
				}
			}
			if (uri != null) bigImageView.showImage(uri);
		} else {
			// Same source order: remote url, then an existing local file, then a content or asset uri.
			Object model = null;
			if (!TextUtils.isEmpty(remoteUrl)) {
				model = remoteUrl;
			} else if (!TextUtils.isEmpty(filePath)) {
				model = new File(filePath);
			} else if (!TextUtils.isEmpty(contentUri)) {
				model = Uri.parse(contentUri);
			}
			if (model != null) {
				// Glide recognises GIFs by their content and animates them.
				RequestBuilder<Drawable> glideRequest = Glide.with(context).load(model);
				// loadImage asks for no size, so both stay 0 and Glide sizes to the view.
				int width = 0;
				int height = 0;
				if (width > 0 && height > 0) {
					glideRequest = glideRequest.override(width, height);
					Log.e("glideloader:", "to overrided-w:" + width + "--h:" + height);
				}
				final Object source = model;
				// Returning false from both callbacks leaves Glide's normal handling in place; a
				// failure is only logged with its source.
				glideRequest.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object m, Target<Drawable> t, boolean isFirstResource) {
						Log.e("glideloader:", "load failed: " + source, e);
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object m, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
						return false;
					}
				}).into(view);
			}
		}

	}


	public static int sdkVersion = Build.VERSION.SDK_INT;

	/**
	 * Uses Resources.getColor below API 23 and Context.getColor from 23 on, judged by sdkVersion,
	 * which is read once when the class loads.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public static int getColorCompat(Context context, int colorResId) {
		if (sdkVersion < Build.VERSION_CODES.M) {
			return context.getResources().getColor(colorResId);
		} else {
			return context.getColor(colorResId);
		}
	}

	/**
	 * Returns the app's external files folder path, or the internal files folder when the external
	 * one is null.
	 */
	public static String getCacheDirPath(Context context)
	{
		File dir = context.getExternalFilesDir(null);
		return dir == null ? context.getFilesDir().getPath() : context.getExternalFilesDir(null).getPath();
	}
	

	/**
	 * Same base folder with "/icon/icon/bg" appended; the folder is not created here.
	 */
	public static String getBgDirPath(Context context)
	{
		return (context.getExternalFilesDir(null) == null ? context.getFilesDir().getPath() : context.getExternalFilesDir(null)) + "/icon/icon/bg";
	}
	
	/**
	 * Overwrites path as PNG, for which the quality 100 is ignored; false means opening or writing
	 * threw, for example when the parent folder is missing, and the bitmap stays the caller's.
	 */
	public static  Boolean saveBitmapPng(Bitmap image, String path)
	{
		try(BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path,false)))
		{
			image.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	
	/**
	 * Draws the view, at its own width x height, into a bitmap and writes it as PNG like saveBitmapPng.
	 */
	public static Boolean saveViewPNG(View view, String path)
	{
		try
		{
			// A view not yet laid out has width or height 0, which makes createBitmap throw, so
			// the method returns false.
			Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(image));
			return saveBitmapPng(image, path);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	
	public static void shareImage(String filePath, Activity act)
	{
		File fileimage = new File(filePath);

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		Uri uri;

		// From API 24 the uri comes from the FileProvider with authority package name +
		// ".fileprovider", which must be declared with a path covering the file or getUriForFile
		// throws.
		if (Build.VERSION.SDK_INT > 23) {
			uri = FileProvider.getUriForFile(act,act.getPackageName()+".fileprovider",fileimage);
		}else{
			uri = Uri.fromFile(fileimage);
		}

		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setType("image/jpeg");
		act.startActivity(Intent.createChooser(shareIntent, "share"));
	}

	public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
		if (src == null) return null;
		// Per-axis factors: a 200x100 source scaled to 100x100 gives scaleW 0.5 and scaleH 1.0.
		float scaleW = (1.0f * dstWidth) / (src.getWidth());
		float scaleH = (1.0f * dstHeight) / (src.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);

		Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);
		// createBitmap may return src itself when nothing changes, which this test catches;
		// otherwise src is recycled, so callers must not use it after this call.
		if (dst.hashCode() != src.hashCode()) {
			src.recycle();
		}
		return dst;

	}

}
