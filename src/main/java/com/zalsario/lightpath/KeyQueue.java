/*
 * Passes key code and action pairs through a fixed ring buffer from the thread calling push to the
 * thread calling poll. push fills both arrays before advancing writeIndex, and poll reads them
 * before advancing readIndex, so with one writer and one reader each side sees complete entries.
 * clear drops unread entries by moving the read position up to the write position.
 */
package com.zalsario.lightpath;

import android.view.KeyEvent;

public final class KeyQueue
{
    public KeyQueue()
    {
        keyCodes = new int[CAPACITY];
        actions = new int[CAPACITY];
        readIndex = 0;
        writeIndex = 0;
    }

    public final void clear()
    {
        readIndex = writeIndex;
    }

    public final boolean push(KeyEvent event)
    {
        int overRead = readIndex;
        int overWrite = writeIndex;
        // One slot always stays empty so that full and empty differ: with read 0 and write 15,
        // next is 0, which equals read, so push fails after 15 entries.
        int nextRW = (overWrite == maxIndex) ? 0 : overWrite + 1;
        boolean ok = (nextRW != overRead);
        if (ok)
        {
            keyCodes[overWrite] = event.getKeyCode();
            actions[overWrite] = event.getAction();
            writeIndex = nextRW;
        }
        return ok;
    }

    public final boolean poll(KeyRecord record)
    {
        int overRead = readIndex;
        // Equal indices mean the queue is empty.
        boolean ok = (overRead != writeIndex);
        if (ok)
        {
            record.keyCode = keyCodes[overRead];
            record.action = actions[overRead];
            // Wraps from 15 back to 0.
            readIndex = (overRead == maxIndex) ? 0 : overRead + 1;
        }
        return ok;
    }


    // ============================================================================================
    // Inner types
    // ============================================================================================
    public static final class KeyRecord
    {
        int keyCode;
        int action;
    }


    // ============================================================================================
    // Member data
    // ============================================================================================
    private static final int CAPACITY = 16;
    private static final int maxIndex = CAPACITY - 1;

    private final int[] keyCodes;
    private final int[] actions;
    private volatile int readIndex;
    private volatile int writeIndex;
}
