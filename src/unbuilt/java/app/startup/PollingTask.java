/*
 * A Runnable that waits worker.scale(initialDelay) units, then loops: call worker.execute and wait
 * worker.scale(repeatDelay) units, until worker.stopped is true. Because stopped is checked only
 * after a pass, execute always runs at least once.
 */
package app.startup;

class PollingTask implements Runnable {
    final BackgroundTask worker;
    private final int initialDelay;
    private final int repeatDelay;

    public PollingTask(BackgroundTask worker, int initialDelay, int repeatDelay) {
        this.worker = worker;
        this.initialDelay = initialDelay;
        this.repeatDelay = repeatDelay;
    }

    @Override
    public void run() {
        // Each scaled delay is multiplied by this unit before Thread.sleep, which takes
        // milliseconds.
        long unit = ClassHashes.classNameHashLong() ^ 0x670974a84be6def8L;
        try {
            Thread.sleep(worker.scale(initialDelay) * unit);
        } catch (Throwable e) {
        }
        do {
            worker.execute();
            try {
                // Interruptions and negative-duration errors are ignored here, so only the stopped
                // flag ends the loop.
                Thread.sleep(worker.scale(repeatDelay) * unit);
            } catch (Throwable e) {
            }
        } while (!worker.stopped.get());
    }
}
