package zte.com.wilink.magicBox.netSpeedTest;

/**
 * Watches the download threads once a second: updates the current, average and maximum speed
 * and the count of finished threads, and marks the downloader finished when all threads are done,
 * or stopped when they were told to stop. It starts itself.
 */
class DownloadMonitor extends Thread {
    private final SpeedDownloader downloader;
    private final DownloadThread[] threads;

    DownloadMonitor(SpeedDownloader downloader, DownloadThread[] threads) {
        this.downloader = downloader;
        this.threads = threads;
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        long begin = System.currentTimeMillis();
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int finished = 0;
            int stopped = 0;
            for (DownloadThread thread : threads) {
                if (thread.isDone()) {
                    finished++;
                }
                if (thread.isStopped()) {
                    stopped++;
                }
            }
            downloader.updateCurrentSpeed();
            downloader.updateAverageSpeed((int) ((System.currentTimeMillis() - begin) / 1000));
            downloader.updateMaxSpeed();
            downloader.setFinishedThreads(finished);
            if (stopped > 0) {
                downloader.setStopped(true);
                return;
            }
            if (finished == threads.length) {
                downloader.setFinished(true);
                return;
            }
        }
    }
}
