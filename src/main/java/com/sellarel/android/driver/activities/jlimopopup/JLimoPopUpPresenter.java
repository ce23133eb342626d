/*
 * Carries the pop-up's logic between the window activity and the network client. The window passes
 * the chosen ETA status and navigation type to reportBadEta. That method picks out the stored
 * matrix results for the job, fetches detailed directions, then logs a report and tells the view
 * to close on success or to resend on failure. Both requests run on the io scheduler and deliver
 * their results on the main thread. Every subscription, including the close-button clicks, goes
 * into one CompositeDisposable that unSubscribe clears, and cancel and success outcomes leave
 * through the event bus.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.sellarel.android.driver.data.model.LSMatrixRes;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.eventbus.event.PopUpCanceledEvent;
import com.sellarel.android.driver.eventbus.event.SubmitFeedbackSuccessEvent;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.driver.utils.MatrixRes;
import com.sellarel.driver.utils.MatrixResItem;
import com.sellarel.driver.utils.MatrixResReport;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class JLimoPopUpPresenter implements JLimoPopUpContract.Presenter {

    /**
     * Holds the click and network subscriptions. clear() in unSubscribe disposes them but leaves
     * the container usable for later add calls.
     */
    private final CompositeDisposable compositeDisposable;
    /**
     * These three fields are package-private so the members injector in this package can assign
     * them. They stay null until that injection runs after the constructor.
     */
    @Inject
    JLimoPopUpContract.View view;
    @Inject
    IRxEventBus iRxEventBus;
    @Inject
    ILSApiClient ILSApiClient;
    /**
     * Last detailed directions result received by reportBadEta, read through getTestMatrixRes.
     */
    private MatrixRes testMatrixRes;

    @Inject
    public JLimoPopUpPresenter() {
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Nothing is started here; the methods below create their subscriptions on demand.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        compositeDisposable.clear();
    }

    @Override
    public void attachCancelBtListener(AppCompatTextView view) {
        // The parameter named view shadows the field, so this.view is needed to reach the injected
        // View. Each call adds another subscription, so attaching twice to one button calls
        // closePopUpMenu twice per click.
        compositeDisposable.add(RxView.clicks(view)
                .subscribe(
                        unit -> this.view.closePopUpMenu()
                ));
    }

    @Override
    public void setupPopUpWindow(Activity activity) {
        // A null activity leaves the window untouched.
        if (activity != null) {
            final DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Sizes the window to 92% of the screen width and half its height, truncating. On a
            // 1080 x 1920 display, 1080 * .92 = 993.6 gives 993 and 1920 * .5 gives 960.
            activity.getWindow().setLayout((int) (width * .92), (int) (height * .5));
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // With BOTTOM gravity, the y offset is measured from the bottom edge.
            params.gravity = Gravity.BOTTOM;
            params.x = 0;
            params.y = -20;
            // FLAG_DIM_BEHIND must be set for dimAmount to apply. On the 0-to-1 scale, 0.3 lightly
            // darkens whatever lies behind the pop-up.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.3f;
            // The edited attributes take effect only once they are set back on the window.
            activity.getWindow().setAttributes(params);
        }
    }

    @Override
    public void notifyCancelEvent(String jobId) {
        // The window calls this from onStop. The event carries true and the job id.
        iRxEventBus.post(
                new PopUpCanceledEvent(true, jobId)
        );
    }

    @Override
    public void notifyOnFeedbackSubmitSuccess() {
        // Posted from the window's onStop once closePopUpOnSuccess has set its flag.
        iRxEventBus.post(
                new SubmitFeedbackSuccessEvent(true)
        );
    }

    @Override
    public void reportBadEta(String etaStatus, String phoneNumber, String apiKey, String compName, String jobId, List<LSMatrixRes> lsMatrixRes, String curLocation) {
        // Every item of every result is walked. The last item that has both location2 and a job id
        // sets crowflyDist. The URL of the last non-null result becomes
        // urlPrefix.
        List<MatrixRes> matrixReses = new ArrayList<>();
        String urlPrefix = "";
        Integer crowflyDist = 0;

        // With no stored results the server is never contacted and the view is told to resend at
        // once.
        if (lsMatrixRes != null && !lsMatrixRes.isEmpty()) {
            // Example with jobId J1: results A (url a, items J1 and J2), then null, then C (url c,
            // item J3) give urlPrefix c, crowflyDist from the J3 item and matrixReses holding only
            // A. crowflyDist stays 0 when no item qualifies.
            for (LSMatrixRes res : lsMatrixRes) {
                if (res != null) {
                    urlPrefix = res.getUrl();
                    MatrixRes matrixRes = res.getMatrixRes();
                    if (matrixRes != null) {
                        boolean resultMatched = false;
                        for (MatrixResItem item : matrixRes.getMatrix()) {
                            if (item != null && item.getLocation2() != null) {
                                if (item.getLocation2() != null && item.getJobId() != null) {
                                    crowflyDist = item.getDist_meters();
                                    // Only an item of this result with the job's id counts.
                                    if (item.getJobId().equals(jobId)) {
                                        resultMatched = true;
                                    }
                                }
                            }
                        }
                        // A MatrixRes is added once when any of its items matched.
                        if (resultMatched) {
                            matrixReses.add(matrixRes);
                        }
                    }
                }
            }
            // A final copy is needed because crowflyDist is reassigned in the loop and lambdas
            // capture only effectively final locals. matrixReses is never reassigned, so it is
            // captured directly.
            final Integer crowDist = crowflyDist;
            // Both requests go into the same CompositeDisposable, so unSubscribe cancels whichever
            // one is in flight.
            compositeDisposable.add(ILSApiClient.getDirections(urlPrefix, apiKey, "yes")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            matrixRes -> {
                                this.testMatrixRes = matrixRes;
                                // The report combines only the results that matched this job with
                                // the freshly fetched directions.
                                MatrixResReport matrixResReport = new MatrixResReport();
                                matrixResReport.setResults(matrixReses);
                                matrixResReport.setDetailedResult(matrixRes);

                                // The logging request starts only after the directions succeed, so
                                // a directions failure never logs a report.
                                compositeDisposable.add(ILSApiClient.
                                                logMatrixError(apiKey, phoneNumber, jobId, crowDist, etaStatus, matrixResReport)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        response -> {
                                                            // A response that is not successful calls no view
                                                            // method, so the pop-up stays open.
                                                            if (response.isSuccessful()) {
                                                                this.view.closePopUpOnSuccess();
                                                            }
                                                        },
                                                        error -> {
                                                            // An error whose message is null is neither logged
                                                            // nor followed by a resend.
                                                            if (error.getLocalizedMessage() != null) {
                                                                Log.i("Error: ", error.getLocalizedMessage());
                                                                this.view.resendEtaDetails();
                                                            }
                                                        }
                                                )
                                );
                            },
                            error -> {
                                // String.valueOf turns a null message into the text "null". Unlike
                                // the logging error above, a directions error always asks for a
                                // resend.
                                Log.i("Error: ", String.valueOf(error.getLocalizedMessage()));
                                this.view.resendEtaDetails();
                            }
                    )
            );
        } else {
            view.resendEtaDetails();
        }
    }

    /**
     * Returns null until a directions request has succeeded.
     */
    public MatrixRes getTestMatrixRes() {
        if (testMatrixRes != null) {
            return this.testMatrixRes;
        }
        return null;
    }

}
