/*
 * Every method locks the store, and getEvents returns a copy. deleteEvents removes by equals,
 * which BaseEvent leaves as identity, so events added during an upload survive its delete.
 */
package storage;

import applog.BaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The events waiting for upload, kept until an upload of them succeeds.
 */
public final class EventStore {
    private final List<BaseEvent> events = new ArrayList<>();

    public synchronized void add(final BaseEvent event) {
        events.add(event);
    }

    public synchronized List<BaseEvent> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized void deleteEvents(final List<BaseEvent> uploaded) {
        events.removeAll(uploaded);
    }
}
