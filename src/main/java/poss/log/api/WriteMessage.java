/*
 * Appends one line of text to a file whose name gets the current day inserted. The method is
 * static and synchronized, so concurrent writes run one after another.
 */
package poss.log.api;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class WriteMessage{
    /*提供 String message 寫入 File*/
    /**
     * Message 輸出到 File
     *
     * @param  pMessage Message 內容
     * @param  pFile 輸出檔案路徑
     */
    public synchronized static void write(String pMessage, String pFile) {
        // The platform line separator ends each entry.
        String text = pMessage + System.getProperties().getProperty("line.separator");
        FileWriter writer = null;
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
        try {
            String  sDate=ymd.format(new Date());//日期
            // A dot counts as an extension start only if at most three characters follow it.
            // "app.log" (dot at 3, length 7) becomes "app-<yyyyMMdd>.log". "data.json" (9 - 4 = 5
            // > 4) becomes "data.json-<yyyyMMdd>".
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
            // The true argument appends to the day's file instead of replacing it.
            writer = new FileWriter(pFile, true);
            writer.write(text);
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
