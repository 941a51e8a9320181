package com.vallatro.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The bus the MQTT service posts each arrived message to; screens take them with toObservable.
 */
public class MqttMessageBus {
    private static final MqttMessageBus INSTANCE = new MqttMessageBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static MqttMessageBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
