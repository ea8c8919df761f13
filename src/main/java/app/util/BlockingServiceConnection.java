/*
 * Hands the connected service's binder to a waiting thread through a one-slot blocking queue that
 * a consumer can take() from.
 */
package app.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BlockingServiceConnection implements ServiceConnection
{
	public boolean								connected		= false;
	public final LinkedBlockingQueue<IBinder>	binderQueue	= new LinkedBlockingQueue<IBinder>(1);

	public BlockingServiceConnection(BindToken token)
	{
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service)
	{
		try
		{
			// put waits while the slot is full; if the wait is interrupted, the binder is dropped.
			this.binderQueue.put(service);
		}
		catch(InterruptedException e)
		{
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className)
	{
	}
}
