/*
 * Stores and removes GPS fixes in a local Room table, running each write on the io scheduler and
 * reporting results through a listener. Writes are fire-and-forget: each method subscribes at once
 * and adds the subscription to one CompositeDisposable, which clearDisposable empties to cancel
 * pending work. Most callbacks read a single listener field that the latest call passing a
 * listener overwrites, so an earlier call still in flight reports to the newest listener.
 * getLatestLocationByTimeStamp and getAllGpsObj query the DAO synchronously on the caller's
 * thread. updateOrRemove looks at the last item of a batch and either deletes the batch rows or
 * writes that item back.
 */
package com.sellarel.android.driver.data.local.dao;

import android.location.Location;
import android.util.Log;

import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.gps.obj.GpsLocObj;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GpsLocRepository implements IGpsLocRepository {
    /**
     * Shared by all operations: insertGpsLoc, deleteExpiredRecords and deleteOneItem overwrite it,
     * while deleteAll reports to whichever listener was stored last, or to none while it is still
     * null.
     */
    private GpsLocRepoListener gpsLocRepoListener;
    private static final String TAG = GpsLocRepository.class.getName();

    @Inject
    GpsLocationDao gpsLocationDao;
    @Inject
    ISharedPrefService iSharedPrefService;

    /**
     * Holds every pending write subscription; clear() cancels them but leaves the container usable
     * for later calls, unlike dispose().
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    public GpsLocRepository(){
    }


    private Completable throwTestError() {
        return Completable.fromAction(() -> {
            int i = 10/0;
        });
    }


    @Override
    public void insertGpsLoc(Location location, Runnable callback, GpsLocRepoListener listener) {
        gpsLocRepoListener = listener;
        // fromAction defers insertLocation until subscription and subscribeOn moves it to the io
        // pool; with no observeOn, both observer methods and the callback also run on that
        // background thread.
        compositeDisposable.add(
                Completable.fromAction(() -> insertLocation(location))
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                if (callback != null) {
                                    callback.run();
                                }
                                Log.i("GPS LOCATION REPO", "Insertion success");
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                debug(e);
                                // Reads the field, not the listener argument, so if a later call
                                // has replaced the field, that newer listener receives this error.
                                if (gpsLocRepoListener != null) {
                                    gpsLocRepoListener.onGpsLocalDbError(GpsLocRepoListener.ErrorType.INSERTION_ERROR, e);
                                }
                                Log.i("GPS LOCATION REPO", "Insertion ERROR");
                            }
                        }));

    }


    private void insertLocation(Location location) {
        // A null location writes nothing but still completes normally, so onComplete runs and the
        // callback fires.
        if (location != null) {
            // Converts the Android Location into a row object; the DAO insert uses REPLACE, so a
            // row with the same primary key is overwritten.
            GpsLocObj gpsLocObj = GPSJsonRpcClient.getGpsObj(location);
            gpsLocationDao.insertGpsLoc(gpsLocObj);

        }
    }

    /**
     * Runs on the caller's thread; Room returns null here when the table is empty.
     */
    @Override
    public GpsLocObj getLatestLocationByTimeStamp() {
        return gpsLocationDao.getLatestLocationByTimeStamp();
    }


    @Override
    public void clearDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    public void deleteAll() {
        // Unlike the other deletions, this reports only failures, and only to the listener already
        // stored.
        compositeDisposable.add(
                Completable.fromAction(() -> gpsLocationDao.deleteAll())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                if (gpsLocRepoListener != null) {
                                    gpsLocRepoListener.onGpsLocalDbError(GpsLocRepoListener.ErrorType.DELETE_ERROR, e);
                                }
                                debug(e);
                            }
                        })
        );
    }


    /**
     * The query deletes rows stamped at or before expireTime; with expireTime 1000 a row stamped
     * 1000 is removed and one stamped 1001 is kept.
     */
    @Override
    public void deleteExpiredRecords(GpsLocRepoListener listener, long expireTime) {
        gpsLocRepoListener = listener;
        compositeDisposable.add(
                Completable.fromAction(() -> gpsLocationDao.deleteExpiredDate(expireTime))
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                if (gpsLocRepoListener != null) {
                                    gpsLocRepoListener.onDataDeleted(GpsLocRepoListener.DeletionType.DELETE_OLD_REC);
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                debug(e);
                            }
                        }));
    }

    @Override
    public void deleteOneItem(String tempGpsLocObj, GpsLocRepoListener gpsLocRepoListener) {
        // The parameter shadows the field, so the observer below captures this call's listener
        // rather than whatever the shared field later holds.
        this.gpsLocRepoListener = gpsLocRepoListener;
        compositeDisposable.add(
                Completable.fromAction(() -> gpsLocationDao.deleteGpsLoc(tempGpsLocObj))
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                if (gpsLocRepoListener != null) {
                                    gpsLocRepoListener.onDataDeleted(GpsLocRepoListener.DeletionType.DELETE_ONE_ITEM);
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                debug(e);
                            }
                        }));
    }


    /**
     * An empty list makes performUpdateOrDeletion return null, which fromCallable turns into a
     * NullPointerException sent to the error consumer, so no row changes; the success consumer
     * runs on the io thread, so its DAO calls stay off the caller's thread.
     */
    @Override
    public void updateOrRemove(List<GpsLocObj> gpsLocObjList) {
        // Only the last list element decides the outcome. If it is uploaded, every row of this
        // batch is deleted; otherwise that element is written back with @Update.
        compositeDisposable.add(performUpdateOrDeletion(gpsLocObjList)
                .subscribeOn(Schedulers.io())
                .flatMap(this::checkIfItemUploaded)
                .subscribe(gpsUploadTrackHolder -> {
                    if (gpsUploadTrackHolder.isUploaded()) {
                        // This removes every row of the given batch, not only the uploaded one.
                        // Rows stored after the batch was read are kept.
                        List<String> uploadItemListId = new ArrayList<>();
                        for (GpsLocObj gpsLocObj : gpsLocObjList) {
                            uploadItemListId.add(gpsLocObj.getId());
                        }

                        if (!uploadItemListId.isEmpty()) {
                            gpsLocationDao.deleteItemsById(uploadItemListId);
                            uploadItemListId.clear();
                        } else {
                            gpsLocationDao.deleteItemsById(gpsUploadTrackHolder.getListOfId());
                            gpsUploadTrackHolder.getListOfId().clear();
                        }

                    } else {
                        // The id from the holder is set again before @Update, which matches the
                        // row by primary key; an id matching no row updates nothing and raises no
                        // error.
                        String GpsId = gpsUploadTrackHolder.getGpsId();
                        GpsLocObj gpsLocObj = gpsUploadTrackHolder.getGpsLocObj();
                        gpsLocObj.setId(GpsId);
                        gpsLocationDao.updateGpsLoc(gpsLocObj);
                    }
                }, this::debug));

    }


    /**
     * Emits synchronously: an uploaded item yields a holder with a one-element id list and true,
     * any other item yields a holder with its id, false and the item itself for the update branch.
     */
    private SingleSource<GpsUploadTrackHolder> checkIfItemUploaded(GpsLocObj gpsLocObj) {
        return new Single<GpsUploadTrackHolder>() {
            @Override
            protected void subscribeActual(@NonNull SingleObserver<? super GpsUploadTrackHolder> emitter) {
                if (gpsLocObj.getIsUploaded()) {
                    List<String> tempList = new ArrayList<>();
                    tempList.add(gpsLocObj.getId());
                    emitter.onSuccess(new GpsUploadTrackHolder(tempList, true));
                } else {
                    GpsUploadTrackHolder gpsUploadTrackHolder = new GpsUploadTrackHolder(gpsLocObj.getId(), false);
                    gpsUploadTrackHolder.setGpsLocObj(gpsLocObj);
                    emitter.onSuccess(gpsUploadTrackHolder);
                }
            }
        };
    }


    // Emits the last item of the list
    private Single<GpsLocObj> performUpdateOrDeletion(List<GpsLocObj> gpsLocObjList) {
        // Walks the whole list keeping the latest reference, so for [a, b, c] it returns c.
        return Single.fromCallable(() -> {
            GpsLocObj gpsObj = null;
            for (GpsLocObj gpsLocObj : gpsLocObjList) {
                gpsObj = gpsLocObj;
            }
            return gpsObj;
        });
    }


    /**
     * Emits the current row count and, through Room's observable query, a new count after each
     * change to the table.
     */
    @Override
    public Flowable<Integer> getGpsCount() {
        return getItemCount();
    }

    @Override
    public List<GpsLocObj> getAllGpsObj() {
        return gpsLocationDao.getAllGpsLocObj();
    }


    private Flowable<Integer> getItemCount() {
        // The Room subscription is tied to the emitter, so cancelling the returned Flowable
        // stops it. Each subscriber starts its own query. With DROP, counts arriving before
        // downstream requests more are discarded.
        return Flowable.create(emitter -> {
            emitter.setDisposable(gpsLocationDao.getCount()
                    .subscribeOn(Schedulers.io())
                    .subscribe(emitter::onNext, emitter::onError));
        }, BackpressureStrategy.DROP);
    }


    private void debug(Throwable error) {
    }


    /**
     * Callbacks arrive on the io thread that ran the database work, so a receiver touching UI must
     * switch threads itself.
     */
    public interface GpsLocRepoListener {
        void onGpsLocalDbError(ErrorType type, Throwable throwable);

        void onDataDeleted(DeletionType deletionType);

        /**
         * Each constant carries a fixed message read through getError; INSERTION_ERROR and
         * DELETE_ERROR share the same text, so callers should compare constants, not messages.
         */
        enum ErrorType {
            INSERT_SUCCESS("Gps inserted successfully"),
            INSERTION_ERROR("GPS DB ERROR"),
            UPDATE_ERROR("Gps update error in local db"),
            DELETE_ERROR("GPS DB ERROR");

            private String error;

            ErrorType(String error) {
                this.error = error;
            }

            public String getError() {
                return error;
            }
        }

        enum DeletionType {
            DELETE_ALL,
            DELETE_OLD_REC,
            DELETE_ONE_ITEM,
            DELETE_ITEMS_BY_IDS
        }

    }
}
