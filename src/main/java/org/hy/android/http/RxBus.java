package org.hy.android.http;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Event bus on RxJava 1: each register call gets its own PublishSubject under the tag, and post
 * hands the value to every subject registered under that tag.
 */
public class RxBus {
    private static volatile RxBus instance;

    private final ConcurrentHashMap<Object, List<Subject<Object, Object>>> subjects = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static RxBus get() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * Subscribers receive only the values posted under tag that are instances of clazz.
     */
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list == null) {
            subjects.putIfAbsent(tag, new CopyOnWriteArrayList<Subject<Object, Object>>());
            list = subjects.get(tag);
        }
        Subject<Object, Object> subject = PublishSubject.create();
        list.add(subject);
        return subject.ofType(clazz);
    }

    public void post(Object tag, Object content) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            for (Subject<Object, Object> subject : list) {
                subject.onNext(content);
            }
        }
    }
}
