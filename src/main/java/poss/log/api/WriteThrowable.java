/*
 * Appends one exception entry to a file with the current day inserted into its name. The entry is
 * a separator line, the machine time, the description, the stack trace and two newlines. The
 * method is static and synchronized, so entries from different threads do not interleave.
 */
package poss.log.api;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class WriteThrowable{
    /*提供 Throwable e 寫入 File*/
    /**
     * Throwable 輸出到 File
     *
     * @param  pThrowable Throwable 物件
     * @param  pDESC 一段描述
     * @param  pFile 輸出檔案路徑
     */
    public synchronized static void write(Throwable pThrowable, String pDESC, String pFile){
        FileWriter writer=null;
        // Two formats: the full timestamp goes inside the entry, and the day-only form goes into
        // the file name.
        SimpleDateFormat spft=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
        try {
            String  sDate=ymd.format(new Date());//日期
            String  dDate=spft.format(new Date());//日期時間
            // Same naming rule as WriteMessage. With "err.txt" the result is "err-<yyyyMMdd>.txt".
            // With "logs/err", which has no dot, it is "logs/err-<yyyyMMdd>".
            int spilt = pFile.lastIndexOf(".");
            if (spilt < 0 || 4 < pFile.length() - spilt) {
                spilt = pFile.length();
            }
            if (spilt == pFile.length()) {
                pFile = pFile + "-" + sDate;
            } else {
                String start = pFile.substring(0, spilt);
                String end = pFile.substring(spilt);
                pFile = start + "-" + sDate + end;
            }
            // Opened in append mode, so each call adds a new entry under the previous ones.
            writer=new FileWriter(pFile,true);
            writer.write("==============================================================================================================\n" + "Date(Machine):" + dDate + "\n");// ，Date(Machine) 文字
            writer.write("DESC:\n" + pDESC + "\n");
            // The trace goes through a PrintWriter over the same FileWriter, so it lands between
            // DESC and the trailing blank lines.
            pThrowable.printStackTrace(new PrintWriter(writer));
            writer.write("\n\n");
            writer.flush();
        } catch (Exception ex) {
            File tfile = new File(pFile);
            System.err.println("@@ Unable Writing debug info to file:" + tfile.getAbsolutePath() + " !");
            System.err.println("@@ Because:\n" + ex.getMessage());
        } finally {
            try {
                writer.close();
            } catch (Exception ex) {
            }
        }
    }
}
