/*
 * Keeps one shared map of Monitor objects keyed by id, created on first request, plus a static
 * flag that each Monitor reads before counting and that stopReportingStatistics clears.
 */
package oracle.adfmf.performance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Hands out one Monitor per id. stopReportingStatistics logs what they counted and stops them.
 */
public class MonitorFactory {
    private static final MonitorFactory instance = new MonitorFactory();
    /**
     * Volatile, so Monitor.addObservation on any thread sees the switch-off without taking the
     * factory lock; nothing shown sets it back to true.
     */
    private static volatile boolean reporting = true;
    private final Map monitors = new HashMap();

    private MonitorFactory() {
    }

    public static MonitorFactory getInstance() {
        return instance;
    }

    /**
     * Synchronized, so two threads asking for one id get the same Monitor; a later call's
     * description is ignored.
     */
    public synchronized Monitor getMonitor(String id, String description) {
        Monitor monitor = (Monitor)monitors.get(id);
        if (monitor == null) {
            monitor = new Monitor(id, description);
            monitors.put(id, monitor);
        }
        return monitor;
    }

    /**
     * Logs every monitor's statistics (FINE); from then on no observation is counted.
     */
    public static void stopReportingStatistics() {
        reporting = false;
        ArrayList all;
        // Copies under the lock getMonitor uses, so logging walks a snapshot that concurrent
        // registrations cannot disturb.
        synchronized (instance) {
            all = new ArrayList(instance.monitors.values());
        }
        if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
            for (Iterator iter = all.iterator(); iter.hasNext(); ) {
                Trace.log(Utility.FrameworkLogger, Level.FINE, MonitorFactory.class, "stopReportingStatistics", iter.next());
            }
        }
    }

    static boolean isReporting() {
        return reporting;
    }
}
