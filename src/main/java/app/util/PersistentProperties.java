/*
 * Keeps one process-wide Properties table tied to a single file. The first getInstance call
 * creates the file if needed and loads it, and each later call returns that same instance. put and
 * setProperty save the whole table to the file after each change, and write and read keep
 * serialized objects in it as Base64 text.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import com.lorvotor.pastel.monster.doll.app.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

public class PersistentProperties extends Properties
{
	private static final long		serialVersionUID	= 1L;
	public String 					propertyPath		= "";
	public static PersistentProperties	instance			= null;

	public PersistentProperties(String propertyPath)
	{
		this.propertyPath = propertyPath;
	}

	@SuppressLint("SdCardPath")
	public static PersistentProperties getInstance()
	{
		return getInstance(BaseApplication.propertyFilePath);
	}

	@SuppressLint("SdCardPath")
	public static PersistentProperties getInstance(Context context)
	{
		// The path is the folder from ImageUtil.getCacheDirPath plus a fixed file name.
		return getInstance(ImageUtil.getCacheDirPath(context) + "/com_workshophk_t2rcmecy");
	}

	public static PersistentProperties getInstance(String propertyPath)
	{
		// After the first call the path argument is ignored, so whichever overload runs first
		// decides the file.
		if(instance == null)
		{
			File f = new File(propertyPath);
			if(!f.exists())
			{
				try
				{
					// If the file cannot be created, loading fails too and the instance starts
					// empty with that path.
					f.createNewFile();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}

			instance = new PersistentProperties(propertyPath);
			try(InputStream is = new FileInputStream(f))
			{
				instance.load(is);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return instance;
	}

	/**
	 * Overloads Hashtable.put for two Strings, saves at once, and returns the new value rather
	 * than the old one.
	 */
	public Object put(String key, String value)
	{
		super.put(key, value);
		try(FileOutputStream out = new FileOutputStream(propertyPath))
		{
			// The second argument is the header comment written at the top of the file, not an
			// encoding.
			this.store(out, "utf-8");
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

		return value;
	}

	@Override
	public Object setProperty(String key, String value)
	{
		super.setProperty(key, value);
		try(FileOutputStream out = new FileOutputStream(propertyPath))
		{
			this.store(out, "utf-8");
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

		return value;
	}

	public void write(String key, Object object) throws IOException
	{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
		objectOutputStream.writeObject(object);
		// The object must be Serializable or writeObject throws before anything is stored; the
		// Base64 text goes through setProperty, so it is saved at once.
		setProperty(key,new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)));
	}

	public Object read(String key) throws IOException, ClassNotFoundException, NullPointerException
	{
		byte [] data = Base64.decode((String)get(key), Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream =	new ByteArrayInputStream(data);
		ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
		Object object = objectInputStream.readObject();
		return object;
	}
}
