package com.skt.smartbill.utillity;

import com.skt.smartbill.network.SB_Network;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.trace.CLOG;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <pre>
 * Thread 단위로 Download 기동을 제어 및 관리하는 Class
 * 싱글톤 패턴으로 구현되며 외부에서 사용하기 위해서는 getInstance() 메소드를 호출하여야 한다.
 *
 * *************
 * *  SAMPLE  *
 * *************
 * SB_FileDownloader.getInstance().download(
 *         new SB_FileDownloader.DownloadItem(SB_FileDownloader.DownloadItem.FILE_TYPE_IMAGE, s_URL, this));
 * </pre>
 */
public class SB_FileDownloader extends ThreadPoolExecutor {

    /* ===========================================================================
     [private data define]
    =========================================================================== */
    private ReentrantLock lock = null;
    /**
     * Guarded by lock; workers block on resumeCondition while paused is true.
     */
    private Condition resumeCondition = null;
    private boolean paused = false;

    private static volatile SB_FileDownloader instance = null;

    /**
     * 생성자 <br>
     * - 생성자를 직접 호출하지 않는다. <br>
     *
     * @throws NullPointerException
     * @throws IllegalArgumentException
     */
    private SB_FileDownloader(int corePoolSize, int maximumPoolSize,
                                  long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue)
            throws NullPointerException, IllegalArgumentException {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);

        this.paused = false;
        this.lock = new ReentrantLock();
        this.resumeCondition = lock.newCondition();
    }

    /**
     * Instance 반환 <br>
     * - instance가 생성되어 있지 않을 경우 SB_FileDownloader의 instance를 생성하여 반환한다. <br>
     */
    public static SB_FileDownloader getInstance() {
        CLOG.info(">> createInstance()");
        SB_FileDownloader result = instance;
        if (result == null) {
            // Uses SB_NetworkManager.class as the monitor, so creation and release also serialize
            // with other code locking that class.
            synchronized (SB_NetworkManager.class) {
                // One core thread, up to 20, idle extras end after 20 s, queue of 1000. Extra
                // threads start only once the queue is full, so one worker runs downloads until
                // 1000 wait; past 20 running plus 1000 queued, execute rejects.
                if (instance == null)
                    instance = new SB_FileDownloader(
                            1, 20, 20, TimeUnit.SECONDS,
                            new ArrayBlockingQueue<Runnable>(1000));
                result = instance;
            }
        }
        return result;
    }

    public static void release() {
        CLOG.info(">> release()");
        synchronized (SB_NetworkManager.class) {
            if (instance != null) {
                // Shuts the pool down: queued items still run, then its workers end, and the next
                // getInstance builds a new pool.
                instance.shutdown();
                instance = null;
            }
        }
    }

    /**
     * 다운로드 실행을 일시 정지한다.<br>
     */
    public void pause() {
        lock.lock();
        try {
            // Running downloads continue; workers stop before starting their next item.
            this.paused = true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 일시 정지된 다운로드 실행을 재개한다.<br>
     */
    public void resume() {
        lock.lock();
        try {
            this.paused = false;
            this.resumeCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Queue의 Item을 모두 지운다.<br>
     */
    public void cancelAll() {
        CLOG.info(">> cancelAll()");
        // An item a worker already took is no longer in the queue; it waits in beforeExecute and
        // still runs after resume.
        pause();
        BlockingQueue<Runnable> oQ = getQueue();
        Iterator<Runnable> it = oQ.iterator();
        while (it.hasNext()) {
            // ArrayBlockingQueue iterators are weakly consistent, so removing while iterating does
            // not throw.
            oQ.remove(it.next());
        }
        resume();
    }

    /**
     * FileDownloader를 추가 및 실행힌다.<br>
     */
    public void download(DownloadItem item) {
        CLOG.info(">> download()");
        CLOG.info("++ r : [%s]", item);
        try {
            // A rejected item (queue full, or pool shut down) is logged and dropped without
            // calling its listener.
            execute(item);
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        CLOG.info(">> beforeExecute()");
        CLOG.info("++ t : [%s]", t);
        CLOG.info("++ r : [%s]", r);
        lock.lock();
        try {
            // A loop, not an if, because await can return spuriously or after another pause.
            while (paused) {
                resumeCondition.await();
            }
        } catch (InterruptedException ie) {
            // Restores the interrupt flag; the item then runs even if still paused.
            t.interrupt();
        } finally {
            lock.unlock();
        }

        super.beforeExecute(t, r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        CLOG.info(">> afterExecute()");
        CLOG.info("++ r : [%s]", r);
        CLOG.info("++ t : [%s]", t);
        super.afterExecute(r, t);
    }

    /**
     * Queue에서 해당 다운로드를 탐색하여 취소한다.<br>
     *
     * @param url
     *            - Download를 진행중인 URL
     */
    public boolean cancel(String url) {
        CLOG.info(">> cancel()");
        CLOG.info("++ url : [%s]", url);
        BlockingQueue<Runnable> oQ = getQueue();
        Iterator<Runnable> it = oQ.iterator();
        DownloadItem item = null;
        boolean cancelled = false;
        while (it.hasNext()) {
            item = (DownloadItem) it.next();
            // Only queued items are removed; a download already running continues. With a
            // non-empty queue a null url throws NullPointerException, and the result is true only
            // when a queued item was removed.
            if (url.equals(item.url)) {
                if (oQ.remove(item)) {
                    cancelled = true;
                }
            }
        }
        return cancelled;
    }

    /**
     * Queue의 Item 갯수를 조회한다.<br>
     *
     * @return Queue의 item 갯수
     */
    public int getQueueSize() {
        CLOG.info(">> getQueueSize()");
        BlockingQueue<Runnable> oQ = getQueue();
        if (oQ == null)
            return 0;
        return oQ.size();
    }

    /* ===========================================================================
     [public define - Class]
	=========================================================================== */
    public static class DownloadItem implements Runnable {

        // 이미지 파일
        public final static int FILE_TYPE_IMAGE = 0;
        public final static int FILE_TYPE_IMAGE_BANNER = 1;
        public final static int FILE_TYPE_IMAGE_BILLER = 2;
        public final static int FILE_TYPE_IMAGE_EXTBILLER = 3;
        public final static int FILE_TYPE_IMAGE_EVENT = 4;
        public final static int FILE_TYPE_IMAGE_BILLER_JOIN = 5;
        public final static int FILE_TYPE_IMAGE_WEBBILLER = 6;

        // JSON 파일
        public final static int FILE_TYPE_JSON = 10;

        // Template 파일
        public final static int FILE_TYPE_TMPL = 20;

        // 확장용 파일
        public final static int FILE_TYPE_EXTRA = 99;

        private int fileType = FILE_TYPE_EXTRA;
        private String url = null;
        private OnFileDownloadListener listener = null;

        /**
         * 생성자 <br>
         *
         * @param fileType
         *            - 다운로드할 파일 종류
         * @param url
         *            - 파일을 요청할 URL
         * @param listener
         *            - Callback Listener
         */
        public DownloadItem(int fileType, String url,
                            OnFileDownloadListener listener) {
            this.url = url;
            this.listener = listener;
            this.fileType = fileType;
        }

        @Override
        public void run() {
            CLOG.info(">> run()");
            // The listener is always called: buf is null and bufSize 0 when url is null or empty,
            // or when the fetch throws or yields null.
            int bufSize = 0;
            byte[] buf = null;
            try {
                CLOG.debug("---------------------------------");
                CLOG.debug("++ image download : m_strUrl :: [%s]", url);
                CLOG.debug("---------------------------------");
                if (url != null && url.length() != 0) {

                    buf = SB_Network.getServerData(url);
                    bufSize = buf.length;
                }
            } catch (Exception e) {
                CLOG.error(e);
            } finally {
                if (listener != null) {
                    // Runs on the pool worker thread.
                    listener.onEventFromFileDownloader(fileType, url, buf,
                            bufSize);
                }
            }
        }

    }

    public interface OnFileDownloadListener {
        void onEventFromFileDownloader(int fileType, String url, byte[] buf,
                                       int bufSize);
    }
}
