/*
 * Empty type passed to the BlockingServiceConnection constructor, which ignores it.
 */
package app.util;

public class BindToken
{
	public BindToken()
	{
	}
}
