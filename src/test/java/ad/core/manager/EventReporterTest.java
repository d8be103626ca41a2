/*
 * Checks when EventReporter calls reportEvent by overriding it to record eventCount at each call.
 * Robolectric's ShadowSystemClock controls the spacing of events, separating steady traffic from a
 * burst.
 */
package ad.core.manager;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    private static class Recorder extends EventReporter {
        final List<Long> reports = new ArrayList<>();

        @Override
        public void reportEvent(String eventName) {
            // eventCount is recorded at the moment of the call, so each entry shows which event
            // triggered the report.
            reports.add((long) eventCount);
        }
    }

    @Test
    public void reportsTheTwentiethEventAsAMilestone() {
        Recorder reporter = new Recorder();
        // Twenty-five events 200 ms apart are expected to give exactly one report, at the
        // twentieth.
        for (int i = 0; i < 25; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
            reporter.handleEvent("ad");
        }
        assertEquals(List.of(20L), reporter.reports);
    }

    @Test
    public void reportsTenEventsWithinAShortBurstOnce() {
        Recorder reporter = new Recorder();
        // Ten events with the clock standing still form a burst, reported once at a count of 10.
        for (int i = 0; i < 10; i++) {
            reporter.handleEvent("ad");
        }
        assertEquals(List.of(10L), reporter.reports);
        // the burst window starts again after the report
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        reporter.handleEvent("ad");
        assertEquals(1, reporter.reports.size());
    }
}
