/*
 * Loads a table of named regions from an app asset and looks regions up by name. readAssetText
 * reads the whole asset as UTF-8 and runs it through ibdec.ibOP, and loadConfig parses the result
 * into a fresh map. getRegion reads the static configMap, which loadConfig leaves untouched.
 */
package app.util;

import android.content.Context;

import androidx.collection.ArrayMap;

import co.ib.ttt.ibdec;

import com.lorvotor.pastel.monster.doll.app.BaseApplication;

import com.lorvotor.pastel.monster.doll.model.BgRegion;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BgConfigLoader
{

	public Context		context;

	public static ArrayMap<String, BgRegion> configMap = new ArrayMap<String,BgRegion>();

	public BgConfigLoader(Context context, String path) {
		this.context = context;
	}

	/**
	 * A name not in configMap yields a new BgRegion(0,0,600,600) on each call, so callers never
	 * get null.
	 */
	public static BgRegion getRegion(String name)
	{
		BgRegion region = configMap.get(name);
		if(region == null)
			return new BgRegion(0,0,600,600);
		return region;
	}
		
	public static String readAssetText(Context context, String path) throws Exception
	{
		InputStream ais;
		ais = context.getAssets().open(path);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int bytesRead = 0;
		try(ais)
		{
			while((bytesRead = ais.read(buffer, 0, buffer.length)) != -1)
			{
				output.write(buffer, 0, bytesRead);
			}
		}
		String orifileTxt = new String(output.toByteArray(), "utf-8");
		String decryText;
		try
		{
			Boolean decodeFlag = BaseApplication.decodeFlag;
			decryText = ibdec.ibOP(context, orifileTxt);
		}catch(Exception e){
			e.printStackTrace();
			// Fall back to the raw text when it can't be decoded
			decryText = orifileTxt;
		}
		// An empty asset returns an empty string whatever the decoder gave.
		if(!orifileTxt.isEmpty()){
			return decryText;
		}
		return orifileTxt;
	}

	public ArrayMap<String, BgRegion> loadConfig(Context context, String path) throws Exception
	{
		String text = readAssetText(context, path);
		String lines[];
		ArrayMap<String, BgRegion> cfgMap = new ArrayMap<String,BgRegion>();
		lines = text.split("\n");
		ImageUtil.getCacheDirPath(this.context);
		// Each line: name,x,y,w,h
		for(int i = 0; i < lines.length; i++)
		{

			// A line with fewer than five fields makes the indexing throw, and only h is trimmed,
			// so a trailing \r is tolerated there alone; "sky,10,20,300,400" maps "sky" to x 10, y
			// 20, w 300, h 400, and a repeated name keeps its last line.
			String[] items = lines[i].split(",");
			int x = Integer.parseInt(items[1]);
			int y = Integer.parseInt(items[2]) ;
			int w = Integer.parseInt(items[3]);
			int h = Integer.parseInt((items[4].trim()));
			BgRegion region = new BgRegion(x, y, w, h);
			cfgMap.put(items[0], region);
		
		}
		return cfgMap;
		
	}
}
