/*
 * Carries one text entry and its target path through messageQueue.
 */
package poss.log.api;

public class MessageInfo {
    public String INFO = null;
    public String FILE = null;

    public MessageInfo(String pINFO, String pFile) {
        INFO = pINFO;
        FILE = pFile;
    }
}
