/*
 * Keeps two event-name lists and a parallel list of data maps behind one synchronized singleton.
 * init empties all three lists, and no method in this class adds entries to them.
 */
package app.info.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上报的事件名单：限速模式下只有 isAllowed 的事件照常上报（没有下发名单时不拦截）；findIndex 找到的
 * 事件不单独上报，而由 updateEntry 并入已有条目。名单的来源在代码中看不到，init() 之后两份名单都是空的。
 */
public class AdController {
    private static AdController instance;
    private final List<String> allowedEvents = new ArrayList<>();
    private final List<String> mergedEvents = new ArrayList<>();
    private final List<Map<String, Object>> mergedData = new ArrayList<>();

    public static synchronized AdController instance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public synchronized void init() {
        allowedEvents.clear();
        mergedEvents.clear();
        mergedData.clear();
    }

    public synchronized boolean isAllowed(String event) {
        // An empty allow list lets every event through; otherwise an exact string match is
        // required.
        return allowedEvents.isEmpty() || allowedEvents.contains(event);
    }

    public synchronized int findIndex(String event) {
        // Returns -1 when the event is not in the merge list.
        return mergedEvents.indexOf(event);
    }

    public synchronized void updateEntry(int index, String event, Map<String, Object> data) {
        // mergedData is indexed in step with mergedEvents. The name check stops an index from
        // merging into another event's map, and null data is ignored. An index outside the list
        // throws from get.
        if (data != null && mergedEvents.get(index).equals(event)) {
            mergedData.get(index).putAll(data);
        }
    }
}
