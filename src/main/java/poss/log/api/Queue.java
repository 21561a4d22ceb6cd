/*
 * An ArrayList with synchronized add and remove, plus a write flag used to allow only one drainer
 * at a time.
 */
package poss.log.api;

import java.util.ArrayList;

public class Queue extends ArrayList {
    private boolean isWirte=false;

    public Queue () {}

    /**
     * Works as a test-and-set: it returns true only when the value actually changes.
     */
    public synchronized boolean setWirteStatus(boolean pIsWrite) {
        if(isWirte==pIsWrite)return false;
        else{
            isWirte=pIsWrite;
            return true;
        }
    }

    public synchronized boolean isWirte() {
        return isWirte;
    }

    @Override
    public synchronized boolean add(Object pData) {
        return super.add(pData);
    }

    @Override
    public synchronized Object remove(int pIndex) {
        return super.remove(pIndex);
    }
}
