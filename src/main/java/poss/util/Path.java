/*
 * Works out one base directory and keeps it in static fields, so no instance is ever created.
 * getPath runs Config on first use, then turns the stored path into a canonical absolute path
 * ending in a separator. Config takes the POSS.Home system property if it is set. Otherwise it
 * looks for Config.xml in the class's own location and then one and two levels up, and reads its
 * ConfigPath element. If any step fails, it falls back to "../../". reConfig clears the flag so
 * the next lookup runs again.
 */
package poss.util;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import poss.xml.XMLBuilder;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * (1)不需要创建Path对象实例！<br>
 * (2)程序自动设置程序运行路径，自动在程序目录及其上一层、上两层目录查找Config.xml文件，并取得Config.xml中ConfigPath的值，作为程序查找下一个路径<br>
 * 以便查找Config文件等信息<br>
 * (3)如果无法找到Config.xml文件，所需要的ConfigPath配置文件信息，需要设置系统属性POSS.Home="{Directory Name}"<br>
 * (4)如果Config.xml中ConfigPath=/usr/poss，就表示Config目录的路径是/usr/poss；都找不到时默认使用程序路径上上一层路径<br>
 */

public class Path
		{private static String path ="."+File.pathSeparator;
		/**
		 * Every branch of Config sets this to true, including the failure branch, so the lookup
		 * runs once until reConfig clears it.
		 */
		private static boolean isConfig=false;
		
		public static String getPath()
			{if(!isConfig)
				Config();
			
			File tfile=new File(path);
			try
				{String cl=Thread.currentThread().getStackTrace()[1].toString();
				// The stored value is replaced on every call, so a relative fallback such as
				// "../../" becomes absolute, resolved against the current working directory.
				Path.path=tfile.getCanonicalPath()+File.separator;
				System.out.println(cl+": "+Path.path);
				}
			catch(IOException e)
				{e.printStackTrace();
				}
			
			return path;
			}
			
			
		/**
		 * Config程序，如果用户在程序运行过程中，修改了Config文件，可以通过这个函数来重新读取信息更新Path.path的值！<br>
		 */
		public static final void reConfig()
			{Path.isConfig=false;
			Config();
			}
		
		private static final void Config() 
			{try
				{if(!isConfig)
					{path=System.getProperty("POSS.Home");
					if(path==null)
						{String tpath = URLDecoder.decode(Path.class.getResource("Path.class").getPath(), "UTF-8");
						if (tpath.startsWith("file:"))
							tpath=tpath.substring(5);
						
						// 去掉结尾的"/poss/util/Path.class"
						tpath=tpath.substring(0,tpath.length()-21);
						
						// Trace after cutting the 21 characters of "/poss/util/Path.class": a jar
						// path gives "/x/app.jar!", which drops the "!" and keeps the parent "/x".
						// A class folder gives "/x/classes".
						if (tpath.endsWith("!"))
							{tpath=tpath.substring(0,tpath.length()-1);
							tpath=(new File(tpath)).getParent();
							}
						if(!tpath.endsWith(System.getProperty("file.separator")))
							tpath+=System.getProperty("file.separator");
							
							
						String filePath = tpath + "Config.xml";
						File tfile= new File(filePath);
						
						// The search order is tpath, then tpath/.., then tpath/../.., and the
						// first Config.xml that exists wins.
						if(tfile.exists())
							tpath=tfile.getCanonicalPath();
						else
							{filePath =tpath+".."+ File.separator + "Config.xml";
							tfile= new File(filePath);
							}
						
						if(tfile.exists())
							tpath=tfile.getCanonicalPath();
						else
							{filePath =tpath+".."+ File.separator +".."+File.separator + "Config.xml";
							tfile= new File(filePath);
							}
						
						// Throwing here sends control to the catch block, which sets the "../../"
						// fallback.
						if(!tfile.exists())
							throw new Throwable("No Find Config XML File!");
							
						tpath=tfile.getCanonicalPath();
						
						// 建造类对象
						XMLObject configxml = XMLBuilder.getXMLByFile(tpath);
						// 取得根节点下的ConfigPath子节点
						// getchild是从一个节点下再折分出一个子节点来
						XMLElement element=configxml.getRootElement().getChild("ConfigPath");
						
						path=element.getTextTrim();
						// File normalizes the separators in the configured text before the
						// trailing separator check below.
						path=new File(path).getPath();
						
						// 判断是否以 "\\"或"/"为目录分隔符为结尾
						if(!path.endsWith("\\")&&!path.endsWith("/"))
							path=path+System.getProperty("file.separator");
						
						isConfig=true;
						System.out.println("POSS: No POSS.Home Property, and Using "+path+" Path From "+tpath+" File !!!");
						}
					else
						{// 判断是否以 "\\"或"/"为目录分隔符为结尾
						if(!path.endsWith("\\")&&!path.endsWith("/"))
							path=path+System.getProperty("file.separator");
						
						System.out.println("POSS: Getting POSS.Home is success, and It is \""+path+"\" !");
						isConfig=true;
						}
					}
				}
			catch (Throwable e)
				{path=".."+File.separator +".."+File.separator;
				isConfig=true;
				System.out.println("POSS: No POSS.Home Property And Usable Config File ("+e+"), and Using \".."+File.separator+".."+File.separator+"\" default as POSS.Home !!!");
				e.printStackTrace();
				}
			}
	}
