// Stand-in for room-rxjava2's androidx.room.RxRoom, which no registry serves in a version that fits
// room-runtime 2.4.2: only the createFlowable that the checked-in GpsLocationDao_Impl calls.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class RxRoom {
    /**
     * Runs the query at subscription and again each time one of the tables changes, emitting each
     * result (a null result is skipped). The generated query
     * opens its own transaction, so inTransaction needs no more here.
     */
    public static <T> Flowable<T> createFlowable(RoomDatabase db, boolean inTransaction, String[] tableNames,
                                                 Callable<T> callable) {
        return Flowable.<T>create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    try {
                        T value = callable.call();
                        if (value != null && !emitter.isCancelled()) emitter.onNext(value);
                    } catch (Exception e) {
                        emitter.tryOnError(e);
                    }
                }
            };
            db.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> db.getInvalidationTracker().removeObserver(observer));
            observer.onInvalidated(null);
        }, BackpressureStrategy.LATEST);
    }
}
