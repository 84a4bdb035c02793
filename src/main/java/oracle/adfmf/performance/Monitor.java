package oracle.adfmf.performance;

/**
 * Counts the observations of one named operation and sums their times. start() marks the
 * beginning on the calling thread; addObservation() counts one and adds the time since start.
 */
public class Monitor {
    private final String id;
    private final String description;
    private final ThreadLocal started = new ThreadLocal();
    private long count;
    private long totalNanos;

    Monitor(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public void start() {
        started.set(Long.valueOf(System.nanoTime()));
    }

    public void addObservation() {
        Long start = (Long)started.get();
        started.remove();
        if (MonitorFactory.isReporting()) {
            synchronized (this) {
                count++;
                if (start != null) {
                    totalNanos += System.nanoTime() - start.longValue();
                }
            }
        }
    }

    public synchronized String toString() {
        return id + " (" + description + "): " + count + " observations, " + (totalNanos / 1000000L) + " ms";
    }
}
