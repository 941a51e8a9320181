package com.lansaren.parking.rxbus;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * The app's event bus: a posted event reaches every subscriber of its class. Subscriptions are
 * kept per owner so that a screen can drop all of its own at once.
 */
public class RxBus {
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Object, CompositeSubscription> subscriptions = new HashMap<>();

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Subscription subscribe(Class<T> eventType, Action1<T> action) {
        return bus.ofType(eventType).subscribe(action, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public void addSubscription(Object owner, Subscription subscription) {
        CompositeSubscription owned = subscriptions.get(owner);
        if (owned == null) {
            owned = new CompositeSubscription();
            subscriptions.put(owner, owned);
        }
        owned.add(subscription);
    }

    public void unsubscribe(Object owner) {
        CompositeSubscription owned = subscriptions.remove(owner);
        if (owned != null) {
            owned.unsubscribe();
        }
    }
}
