/*
 * A worker thread that drains one of Debug's two queues into files. The queue is chosen by the
 * type string given at construction. The write flag guards the drain.
 */
package poss.log.api;

import poss.log.Debug;

public final class AgentToFile extends Thread {
    public static final String MESSAGE = "MESSAGE";
    public static final String THROW = "THROW";
    private String TYPE = null;

    public AgentToFile(String pType){
        TYPE = pType;
    }
    @Override
    public void run() {
        // The type is matched ignoring case; any other type makes run do nothing.
        if(TYPE.equalsIgnoreCase(MESSAGE)){
            // setWirteStatus(true) returns false when the flag is already set, so a second agent
            // exits without writing.
            if(Debug.messageQueue.setWirteStatus(true)) {
                MessageInfo temp;
                // Entries added during the drain are written too, before the flag is cleared.
                while(Debug.messageQueue.size()>0) {
                    temp=(MessageInfo)Debug.messageQueue.remove(0);
                    WriteMessage.write(temp.INFO, temp.FILE);
                }
                Debug.messageQueue.setWirteStatus(false);
            }
        }
        else if(TYPE.equalsIgnoreCase(THROW)){
            if(Debug.throwQueue.setWirteStatus(true)) {
                ThrowInfo temp;
                while(Debug.throwQueue.size()>0) {
                    temp=(ThrowInfo)Debug.throwQueue.remove(0);
                    WriteThrowable.write(temp.INFO,temp.DESC,temp.FILE);
                }
                Debug.throwQueue.setWirteStatus(false);
            }
        }
    }
}
