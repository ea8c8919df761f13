/*
 * Offers a static stop entry point that accepts a Context but performs no work with it.
 */
package com.zenbevio.shutdown;

import android.content.Context;

public class AppShutdown
{
	// Intentionally does nothing.
	public static void stop(Context context)
	{
	}
}
