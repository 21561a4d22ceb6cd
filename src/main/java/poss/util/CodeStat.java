/*
 * Counts the lines of files with a given extension under a path. Stat recurses through directories
 * and adds up the per-file counts, printing each matched file's path with its running total.
 * StatJAVA and StatJSP simply fix the extension to .java or .jsp.
 */
package poss.util;

import java.io.File;
import java.io.RandomAccessFile;

public class CodeStat {

    public int Stat(String path,String postfix)throws Throwable{
        // The dot is prepended and the extension lowercased only when the leading dot is missing,
        // so "JSP" becomes ".jsp".
        if(!postfix.startsWith("."))
            postfix="."+postfix.toLowerCase();
        int result=0;
        File tfile=new File(path);
        // A path that does not exist contributes 0.
        if(tfile.exists()){
            if(tfile.isFile()){
                if(tfile.getName().toLowerCase().endsWith(postfix)){
                RandomAccessFile fileInput=new RandomAccessFile(tfile,"r");
                   while(fileInput.readLine()!=null){
                       result++;
                   }
                   System.out.println(path+" "+result);
                   fileInput.close();
                }
            }else{
                String[] files=tfile.list();
                // list() can return null, for example for an unreadable directory, and the guard
                // then skips the loop.
                for (int i = 0; files != null && i < files.length; i++) {
                    String tpath=path+"/"+files[i];
                    result+=this.Stat(tpath,postfix);
                }
            }
        }
        return result;
    }
    public int StatJAVA(String path)throws Throwable{
        return this.Stat(path, ".java");
    }
    public int StatJSP(String path)throws Throwable{
        return this.Stat(path, ".jsp");
    }
    /**
     * Prints the .java and .jsp totals for a fixed root directory.
     */
    public static void main(String[] args) throws Throwable {
        CodeStat code=new CodeStat();
        int countJAVA=code.StatJAVA("F:/POSS1.0");
        int countJSP=code.StatJSP("F:/POSS1.0");
        System.out.println("JAVA:"+countJAVA);
        System.out.println("JSP:"+countJSP);

    }

}
