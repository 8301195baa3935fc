package uk.ac.ebi.interpro.common.database;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Category;

/**
 * Runs tasks on a fixed set of threads, the caller waiting for each task up to a time limit.
 */
public class Executor {

    static Category log = Category.getInstance("uk.ac.ebi.interpro.common.database.Executor");

    private ExecutorService threads;

    public Executor(int threads) {
        this.threads = Executors.newFixedThreadPool(threads);
    }

    /**
     * Runs task on one of the threads and waits for it to end. An exception the task throws is
     * logged, not passed on.
     *
     * @throws InterruptedException when the wait is interrupted, or the task is still running
     *                              after timeoutMillis; it is then interrupted in turn
     */
    public void execute(Runnable task, long timeoutMillis) throws InterruptedException {
        Future future = threads.submit(task);
        try {
            future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            log.error("Task failed", e.getCause());
        } catch (TimeoutException e) {
            future.cancel(true);
            throw new InterruptedException("Task timed out after " + timeoutMillis + "ms");
        } catch (InterruptedException e) {
            future.cancel(true);
            throw e;
        }
    }

    /**
     * Lets running tasks end and takes no more.
     */
    public void shutdown() {
        threads.shutdown();
    }
}
