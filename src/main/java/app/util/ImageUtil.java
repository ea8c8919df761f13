package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.github.piasy.biv.view.BigImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageUtil
{
	/**
	 * Remote urls set b_4, package-local paths set c or d, and any other path is treated as an app
	 * asset.
	 */
	public static void loadImage(String url, ImageView view) {
		Context context = view.getContext();

		b.f.b.a.b_2.a_2 builder = new b.f.b.a.b_2.a_2(context);

		if (url.startsWith("http://") || url.startsWith("https://")) {
			builder.b_4 = url;
			if (url.contains("gif")) {
				builder.e = true;
			}
		} else {
			// Only paths containing the package name are read as local files or content uris.
			if (url.contains(view.getContext().getPackageName())) {
				if (url.startsWith("content:")) {
					builder.d = url;
				} else {
					File file = new File(url);
					if (!file.exists()) {
						Log.e("imageloader", "文件不存在");
					} else {
						builder.c = url;


						if (url.contains("gif")) {
							builder.e = true;
						}
					}

				}
			} else {
				builder.d = "file:///android_asset/" + url;
			}
		}
		builder.f = view;
		b.f.b.a.b_2 request = new b.f.b.a.b_2(builder);
		b.f.a.b_2 loader = (b.f.a.b_2) b.f.b.a.a_2.c;

		View target = request.f;
		if (target instanceof BigImageView) {
			BigImageView bigImageView = (BigImageView) target;
			Log.e("builduri:", "url: " + request.b_4 + " ---filepath:" + request.c + "--content:" + request.d);

			// Pick the source: remote url, then an existing local file, then a content uri
			Uri uri;
			// When nothing matches, uri stays null and the toString() below throws.
			if (!TextUtils.isEmpty(request.b_4)) {
				uri = Uri.parse(b.e.b.b.v.i.k(request.b_4));
			} else {
				File file;
				if (!TextUtils.isEmpty(request.c) && (file = new File(request.c)).exists()) {
					uri = Uri.fromFile(file);
				} else if (!TextUtils.isEmpty(request.d)) {
					String content = request.d;
					uri = Uri.parse(!content.startsWith("content") ? "content://" + content : content);
				} else {
					uri = null;
				}
			}

			Uri thumbnailUri = Uri.EMPTY;
			if ((bigImageView.m = uri.toString()).startsWith("file:///")) {
				bigImageView.a();
				bigImageView.b(new File(bigImageView.m.substring(8)));
			} else if (bigImageView.f.containsKey(bigImageView.m)) {
				Log.e("dd", "mTempImages.containsKey(this.url),show content");
				bigImageView.b(bigImageView.f.get(bigImageView.m));
			} else {
				bigImageView.a();
				// Download the source as a file at low priority, caching the source on disk only
				b.f.a.c.b_2 viewLoader = (b.f.a.c.b_2) bigImageView.e;
				b.b.a.j requestManager = viewLoader.a;
				b.b.a.b_2 uriRequest = requestManager.b(Uri.class);
				uriRequest.h_3 = uri;
				uriRequest.j = true;
				b.f.a.c.a_2 downloadTarget = new b.f.a.c.a_2(viewLoader, uri);
				b.b.a.d fileRequest = new b.b.a.d<>(File.class, uriRequest, uriRequest.v, InputStream.class, File.class, uriRequest.x);
				b.b.a.o.k.i.e transcoder = b.b.a.o.k.i.e.a;
				b.b.a.r.b_2 fileProvider = fileRequest.c.a(fileRequest.w, File.class);
				b.b.a.r.e loadProvider = new b.b.a.r.e<>(fileRequest.v, transcoder, fileProvider);
				b.b.a.c_2 downloadRequest = new b.b.a.c_2<>(loadProvider, File.class, fileRequest);
				downloadRequest.n = b.b.a.h.LOW;
				downloadRequest.s = b.b.a.o.i.b_2.SOURCE;
				downloadRequest.o = false;
				downloadRequest.b(downloadTarget);
			}
		} else {
			b.b.a.b_2 glideRequest = loader.a(request, b.b.a.e.f(request.a()));
			if (glideRequest != null) {
				// The override size is applied only when both dimensions are positive.
				if (request.c() > 0 && request.b() > 0) {
					glideRequest.k(request.c(), request.b());
					Log.e("glideloader:", "to overrided-w:" + request.c() + "--h:" + request.b());
				}
				// The list is always empty, so no transformations are ever applied.
				ArrayList list = new ArrayList<>();
				if (list.size() > 0) {
					b.b.a.o.g[] transformations = new b.b.a.o.g[list.size()];
					for (int i = 0; i < list.size(); i++) {
						transformations[i] = (b.b.a.o.g) list.get(i);
					}
					glideRequest.j(transformations);
				}
				View imageTarget = request.f;
				if (imageTarget instanceof ImageView) {
					ImageView imageView = (ImageView) imageTarget;
					b.f.a.a_2 listener = new b.f.a.a_2(loader, imageView, request, imageView);
					glideRequest.p = b.b.a.s.f.e.b_4;
					glideRequest.b(listener);
				}
			}
		}

	}


	/**
	 * Copied once when the class loads.
	 */
	public static int sdkVersion = Build.VERSION.SDK_INT;

	@RequiresApi(api = Build.VERSION_CODES.M)
	public static int getColorCompat(Context context, int colorResId) {
		if (sdkVersion < Build.VERSION_CODES.M) {
			return context.getResources().getColor(colorResId);
		} else {
			return context.getColor(colorResId);
		}
	}

	public static String getCacheDirPath(Context context)
	{
		File dir = context.getExternalFilesDir(null);
		// Uses internal files when external storage is unavailable.
		return dir == null ? context.getFilesDir().getPath() : context.getExternalFilesDir(null).getPath();
	}
	

	public static String getBgDirPath(Context context)
	{
		// Builds the path by string concatenation of the base directory and the fixed subpath.
		return (context.getExternalFilesDir(null) == null ? context.getFilesDir().getPath() : context.getExternalFilesDir(null)) + "/icon/icon/bg";
	}
	
	public static  Boolean saveBitmapPng(Bitmap image, String path)
	{
		try
		{
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path,false));
			// PNG ignores the quality value; any write error is printed and gives false.
			image.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	
	public static void shareImage(String filePath, Activity act)
	{
		File fileimage = new File(filePath);

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		Uri uri;

		// Above API 23 the file is shared through a FileProvider content uri under the package
		// name plus ".fileprovider"; older releases share a plain file uri.
		if (Build.VERSION.SDK_INT > 23) {
			uri = FileProvider.getUriForFile(act,act.getPackageName()+".fileprovider",fileimage);
		}else{
			uri = Uri.fromFile(fileimage);
		}

		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setType("image/jpeg");
		act.startActivity(Intent.createChooser(shareIntent, "share"));
	}

	/**
	 * Scales the bitmap to exactly dstWidth by dstHeight; the aspect ratio is not preserved.
	 */
	public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
		if (src == null) return null;
		float scaleW = (1.0f * dstWidth) / (src.getWidth());
		float scaleH = (1.0f * dstHeight) / (src.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);

		Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);
		// createBitmap can return src itself, so src is recycled only when a new bitmap was made.
		if (dst.hashCode() != src.hashCode()) {
			src.recycle();
		}
		return dst;

	}

}
