package uk.ac.ebi.toolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nested timing counters, one tree per thread. push starts a counter under the innermost open one,
 * and pop stops it, together with any counters opened inside it and not yet popped.
 */
public class PerformanceAnalysis {

    private static ThreadLocal analyses = new ThreadLocal();

    /**
     * Counters still open, outermost first.
     */
    private List open = new ArrayList();

    /**
     * Top of the tree; its children are the outermost counters.
     */
    private MutableCounter root = new MutableCounter("root");

    /**
     * A named counter: how often it ran, how long in all, and the counters opened inside it.
     */
    public static class MutableCounter {
        public String name;
        public int count;
        public long millis;
        public Map children = new HashMap();
        long started;

        MutableCounter(String name) {
            this.name = name;
        }
    }

    /**
     * Returns the calling thread's analysis, creating it on first use.
     */
    public static PerformanceAnalysis get() {
        PerformanceAnalysis analysis = (PerformanceAnalysis) analyses.get();
        if (analysis == null) {
            analysis = new PerformanceAnalysis();
            analyses.set(analysis);
        }
        return analysis;
    }

    /**
     * Starts the counter of this name under the innermost open counter.
     */
    public MutableCounter push(String name) {
        MutableCounter parent = open.isEmpty() ? root : (MutableCounter) open.get(open.size() - 1);
        MutableCounter counter = (MutableCounter) parent.children.get(name);
        if (counter == null) {
            counter = new MutableCounter(name);
            parent.children.put(name, counter);
        }
        counter.count++;
        counter.started = System.currentTimeMillis();
        open.add(counter);
        return counter;
    }

    /**
     * Stops counter and every counter opened after it; a counter that is not open is ignored.
     */
    public void pop(MutableCounter counter) {
        int at = open.lastIndexOf(counter);
        if (at == -1) return;
        long now = System.currentTimeMillis();
        while (open.size() > at) {
            MutableCounter c = (MutableCounter) open.remove(open.size() - 1);
            c.millis += now - c.started;
        }
    }
}
