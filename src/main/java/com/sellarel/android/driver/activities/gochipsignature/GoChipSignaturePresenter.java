/*
 * Handles the signature screen's buttons with RxBinding click streams kept in one
 * CompositeDisposable. Cancel closes the view at once. Submit, when checkSignature passes, hands
 * the signature to AndroidTerminal on the io scheduler and clears the pad, then closes the view on
 * the main thread after success. enableScreenRotation applies the rotation flag read from shared
 * preferences.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import com.jakewharton.rxbinding3.view.RxView;
import com.sellarel.android.driver.cc.GoChipSignatureView;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.elvevo.core.admin.AndroidTerminal;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class GoChipSignaturePresenter implements GoChipSignatureContract.Presenter{

    @Inject GoChipSignatureContract.View view;
    @Inject IScreenOrientation screenOrientation;
    @Inject ISharedPrefService iSharedPrefService;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Blocks a second submit while one is running: set on the main thread when a submit starts and
     * reset by doFinally after success, error or disposal.
     */
    private boolean submitting = false;

    @Inject
    public GoChipSignaturePresenter(){
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        compositeDisposable.clear();
    }


    @Override
    public void attachOnCancelClickListener(AppCompatImageButton cancelBt) {
        compositeDisposable.add(RxView.clicks(cancelBt)
                .subscribe(bl -> {
                    view.closeSignatureView(false);
                }));
    }

    @Override
    public void attachOnSubmitSignatureListener(AppCompatButton submitBt, GoChipSignatureView goChipSignatureView) {
        compositeDisposable.add(RxView.clicks(submitBt)
                .subscribe(bl ->{
                    // A tap is ignored when a submit is already running, the view is null or
                    // checkSignature returns false.
                    if(!submitting && goChipSignatureView!=null && goChipSignatureView.checkSignature()){
                        submitting = true;
                        // The inner submit goes into the same container, so unSubscribe also
                        // disposes a submit in flight.
                        compositeDisposable.add(Completable.fromAction(() -> {
                            submitSignature(goChipSignatureView);
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally(() -> submitting = false)
                                .subscribe(() -> {
                                    view.closeSignatureView(true);

                                }, throwable -> {
                                }));
                    }
                }));
    }

    @Override
    public void enableScreenRotation(Activity activity) {
        // The stored flag is passed as is to setScreenOrientation along with this activity.
        boolean isRotationDisabled = iSharedPrefService.getOrientationDisabled();
        screenOrientation.setScreenOrientation(activity,isRotationDisabled);
    }

    private void submitSignature(GoChipSignatureView goChipSignatureView) {
        AndroidTerminal.getInstance().submitSignature(goChipSignatureView.getSignature());
        // Clear signature
        goChipSignatureView.clearCanvas();
    }



}
