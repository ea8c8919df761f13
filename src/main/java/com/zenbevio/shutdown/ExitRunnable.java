/*
 * A Runnable that ends the running process with exit status zero whenever it is run.
 */
package com.zenbevio.shutdown;

final class ExitRunnable implements Runnable
{
	@Override
	public void run()
	{
		System.exit(0);
	}
}
