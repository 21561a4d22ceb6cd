/*
 * Holds a Throwable, its description and target path while the entry waits in throwQueue.
 */
package poss.log.api;

public class ThrowInfo {
    public Throwable INFO = null;
    public String FILE = null;
    public String DESC = null;

    public ThrowInfo(Throwable pINFO, String pDESC, String pFILE) {
        INFO = pINFO;
        DESC = pDESC;
        FILE = pFILE;
    }
}
