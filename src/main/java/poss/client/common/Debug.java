/*
 * Lazily creates one shared Debug that owns a Config and an Out built from it, and forwards debug,
 * throwable and log output to that Out.
 */
package poss.client.common;

import poss.log.Config;
import poss.log.Out;

public class Debug
{
	private static Debug instance=null;

	private Config conf=null;
	private Out out=null;

	private Debug()
	{
		conf=new Config();
		out=new Out(conf);
	}

	public static Debug getInstance()
	{
		if (instance==null)
		{
			instance=new Debug();
		}
		return instance;
	}

	public void outDebug(String message)
	{
		out.outDebug(message);
	}

	public void outThrowable(String desc,Throwable throwable)
	{
		out.outThrowable(desc,throwable);
	}

	public void outLog(String log)
	{
		out.outLog(log);
	}

	public Config getConfig()
	{
		return conf;
	}
}
