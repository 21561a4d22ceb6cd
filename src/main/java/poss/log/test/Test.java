/*
 * Prints the platform path separator, then sends a debug message, a log message and a throwable
 * through an Out built on a new Config.
 */
package poss.log.test;

import java.io.File;

import poss.log.Config;
import poss.log.Out;

public class Test {
	
	public static void main(String[] args){
		
		System.out.println(File.separator);
		
		Config conf = new Config();
		Out out = new Out(conf);
		out.outDebug("debuger");
		out.outLog("loger");
		out.outThrowable("testthrowable", new Throwable());
	}

}
