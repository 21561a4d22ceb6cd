/*
 * Static entry points that send text or a Throwable to the console, a file, or both. Console
 * output runs on the caller's thread. File output is wrapped in an info object and appended to one
 * of two shared queues. An AgentToFile thread is then started to drain that queue unless the queue
 * is already flagged as being written.
 */
package poss.log;

import poss.log.api.AgentToFile;
import poss.log.api.MessageInfo;
import poss.log.api.Queue;
import poss.log.api.ThrowInfo;

public final class Debug{
    /**
     * Shared with AgentToFile, which removes MessageInfo entries from index 0 and writes them in
     * order.
     */
    public static Queue messageQueue=new Queue();
    public static Queue throwQueue=new Queue();

    public static void outputToConsole(String pMessage) {
        System.out.println(pMessage);
    }

    public static void outputToConsole(Throwable pThrowable) {
        pThrowable.printStackTrace();
    }

    public static void outputToFile(String pMessage, String pFile) {
        // Pairs the text with its path so the drainer thread knows where each entry goes.
        MessageInfo temp=new MessageInfo(pMessage,pFile);//處理要使用的資料
        messageQueue.add(temp);
        if(messageQueue.size()>0) {
            // If a drainer already holds the write flag, no thread is started. That drainer's loop
            // keeps going until the queue is empty, so it also writes this new entry.
            if(!messageQueue.isWirte()) {
                AgentToFile outToFile=new AgentToFile(AgentToFile.MESSAGE);
                outToFile.start();
            }
        }
    }

    /**
     * Same queue-then-drain path as the message overload, but it uses throwQueue and
     * AgentToFile.THROW.
     */
    public static void outputToFile(Throwable pThrowable, String pDESC, String pFile) {
        ThrowInfo temp=new ThrowInfo(pThrowable,pDESC,pFile);//處理要使用的資料
        throwQueue.add(temp);
        if(throwQueue.size()>0) {
            if(!throwQueue.isWirte()) {
                AgentToFile outToFile=new AgentToFile(AgentToFile.THROW);
                outToFile.start();
            }
        }
    }

    /**
     * Message 輸出到 Console 和 File
     *
     * @param  pMessage Message 內容
     * @param  pFile 輸出檔案路徑
     */
    public static void outputToAll(String pMessage, String pFile) {
        System.out.println(pMessage);
        outputToFile(pMessage, pFile);
    }

    /**
     * Throwable 輸出到 Console 和 File，並有一段描述
     *
     * @param  pThrowable Throwable 物件
     * @param  pDESC 一段描述
     * @param  pFile 輸出檔案路徑
     */
    public static void outputToAll(Throwable pThrowable, String pDESC, String pFile) {
        pThrowable.printStackTrace();
        outputToFile(pThrowable, pDESC, pFile);
    }
}
