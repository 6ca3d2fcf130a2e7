/*
 * Once started, the thread sleeps a constant interval in an endless loop; SystemClock.sleep defers
 * interrupts instead of throwing, so interrupting it does not end the loop.
 */
package app.startup;

import android.os.SystemClock;

class KeepAliveThread extends Thread {
    final TickerThread host;

    KeepAliveThread(TickerThread ticker) {
        this.host = ticker;
    }

    // Never returns; sleeps in fixed intervals forever.
    @Override
    public void run() {
        while (true) {
            SystemClock.sleep((~6480008787650815904L & 0x2490e15ffd373069L | ~2634853584398135401L & 0x59ed9da8e95627a0L)
                    ^ 0x7d7d7cf714611421L);
        }
    }
}
