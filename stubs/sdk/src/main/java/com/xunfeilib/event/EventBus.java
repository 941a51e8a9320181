// Stand-in for the private speech wrapper com.xunfeilib: its event bus, on RxJava.
package com.xunfeilib.event;

import java.util.Map;
import java.util.WeakHashMap;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final PublishSubject<Object> bus = PublishSubject.create();
    private final Map<Object, CompositeSubscription> subscriptions = new WeakHashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Subscription subscribe(Class<T> type, Action1<T> action) {
        return bus.ofType(type).subscribe(action);
    }

    public void addSubscription(Object owner, Subscription subscription) {
        CompositeSubscription all = subscriptions.get(owner);
        if (all == null) {
            all = new CompositeSubscription();
            subscriptions.put(owner, all);
        }
        all.add(subscription);
    }
}
