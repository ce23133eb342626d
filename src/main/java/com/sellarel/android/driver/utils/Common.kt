/*
 * Holds shared constants and stateless helpers in a companion object. These cover sensor timing
 * conversions, a quadratic intersection solver, a straight-line test over screen points, date and
 * coordinate formatting, card-scan forwarding to a JavaScript callback, and checks on which GPS
 * services are running. The straight-line test passes its cosine list to calculateAve and then to
 * getMinDiff, which sorts that list in place. The service helpers scan
 * ActivityManager.getRunningServices by class name. stopService also posts a GpsServiceEvent on
 * the default EventBus before it stops the matched services.
 */
package com.sellarel.android.driver.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Context.ACTIVITY_SERVICE
import android.content.Intent
import android.location.Location
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.getbouncer.cardscan.ui.CardScanActivityResult
import com.sellarel.android.driver.Gen
import com.sellarel.android.driver.Main
import com.sellarel.android.driver.data.model.DriverGpsModeType
import com.sellarel.android.driver.eventbus.event.GpsServiceEvent
import com.sellarel.android.driver.eventbus.event.GpsServiceObj
import com.sellarel.android.driver.gps.FusedLocationService
import com.sellarel.android.driver.gps.GPSLoggerService
import com.sellarel.android.driver.newgps.models.Point
import com.sellarel.android.driver.newgps.service.LsGpsService

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

import org.greenrobot.eventbus.EventBus

class Common {

    companion object {

        /**
         * getMinDiff's spread score must fall below this value for checkIfIsStraightLine to accept
         * a line.
         */
        private const val LINE_TOLERANCE = 0.01f

        const val SENSOR_POSITION_MIN_TIME = 500
        const val GPS_MIN_TIME = 2 * 1000   //millisecond
        const val GPS_MIN_DISTANCE = 0 //meter

        /**
         * stopService sends these tags in GpsServiceObj to say which service family it is
         * stopping.
         */
        const val NEW_GPS_SERVICE = "LsGpsService"
        const val OLD_GPS_SERVICE = "OldGpsService"

        const val GPS_LOGGER_SERVICE = "GpsLoggerService"

        const val CAMERA_ZOOM_LEVEL = 15f

//        Permission Related

        const val REQUEST_ALL_PERMISSION_CODE = 77
        const val ALL_PERMISSION_GRANTED_PROCESS_LOGIN = 102

        const val PERMISSION_LIST_TEST_TAG = "permission_test_tag"
        const val ARG_REACT_CC_URL = "ReactCCUrl"


//        Sensor Demo Related

        const val GEOHASH_DEFAULT_MIN_POINT_COUNT = 2
        const val GEOHASH_DEFAULT_PREC = 6

        const val DEFAULT_VEL_FACTOR = 1.0
        const val DEFAULT_POS_FACTOR = 1.0

        const val SENSOR_DEFAULT_FREQ_HZ = 1000.0

        /**
         * Declared var, so any caller can change this shared default at runtime.
         */
        var ACCELEROMETER_DEFAULT_DEVIATION = 0.1


        /**
         * Gives the period in microseconds, truncated: 1000 Hz gives 1000 and 3 Hz gives 333333. A
         * zero rate divides to infinity, which toInt clamps to Int.MAX_VALUE.
         */
        fun hertz2periodUs(hz: Double): Int {
            return (1000000.0 / hz).toInt()
        }

        /**
         * Converts through a double and truncates toward zero, so 1,999,999 ns gives 1 ms.
         */
        fun nano2milli(nano: Long): Long {
            return (nano / 1000000.0).toLong()
        }

        /**
         * Candidates are p2 + d*t, a path leaving p2 toward p3. The step t comes from a quadratic
         * built from p1 and the speeds v1 and v2. The method returns the root that actually lies
         * in p3's direction, or null if neither root does.
         */
        fun getIntersection(p1: Point, v1: Double, p2: Point, v2: Double, p3: Point):
            Point? {
            val d = Point((p3.x - p2.x), (p3.y - p2.y))
            // d keeps only the sign of each component and is not a unit vector. For p3 - p2 = (3,
            // -4), d is (1, -1), so a diagonal direction adds 2 to the squared length used in a.
            d.x = if (d.x == 0.0) 0.0 else d.x / abs(d.x)
            d.y = if (d.y == 0.0) 0.0 else d.y / abs(d.y)

            val a: Double =
                v1 * v1 - v2 * v2 * (d.x * d.x + d.y * d.y)
            val b: Double = (d.x * (2 * p1.x - 2 * p2.x) + d.y * (2 * p1.y - 2 * p2.y)) * v2
            val c = -p2.x * p2.x - p2.y * p2.y - p1.x * p1.x - p1.y * p1.y + 2 * p2.x * p1.x + 2 * p2.y * p1.y
            // A negative delta makes sqrt return NaN, so both candidate points get NaN
            // coordinates. When a is zero, that is when v1 squared equals v2 squared times d's
            // squared length, the roots divide by zero.
            val delta = b.pow(2) - 4 * a * c
            var p: Point? = null

            // Each root is scaled by v2 to get the step t along d.
            val t1 = (-b + sqrt(delta)) / (2 * a) * v2
            val t2 = (-b - sqrt(delta)) / (2 * a) * v2
            val pt1 = Point((d.x * t1 + p2.x), (t1 * d.y + p2.y))
            val pt2 = Point((d.x * t2 + p2.x), (t2 * d.y + p2.y))

            val p11 = Point((pt1.x - p2.x), (pt1.y - p2.y))
            p11.x = if (p11.x == 0.0) 0.0 else p11.x / abs(p11.x)
            p11.y = if (p11.y == 0.0) 0.0 else p11.y / abs(p11.y)

            val p22 = Point((pt2.x - p2.x), (pt2.y - p2.y))
            p22.x = if (p22.x == 0.0) 0.0 else p22.x / abs(p22.x)
            p22.y = if (p22.y == 0.0) 0.0 else p22.y / abs(p22.y)

            // Each candidate's offset from p2 is reduced to signs the same way as d, and only a
            // candidate whose pattern matches is kept. pt1 wins when both match.
            if (p11 == d) {
                p = pt1
            } else if (p22 == d) {
                p = pt2
            }
            return p
        }


        /**
         * Formats the current time in the default locale with a 12-hour clock and an AM/PM marker,
         * so month names follow that locale.
         */
        fun getCurrentDate() : String {
            val currentDate = Date()
            val dateFormat: DateFormat = SimpleDateFormat(
                "MMM dd, yyyy, hh:mm a",
                Locale.getDefault()
            )
            return dateFormat.format(currentDate)
        }


        private fun debug(tag: String, value: String) {
        }

        /**
         * Needs at least two points, because index 1 is read unconditionally. pointList[1] is the
         * vertex. The absolute cosine between the vector to pointList[0] and each vector to a
         * later point is near 1 when the points are collinear, whichever side they lie on.
         */
        fun checkIfIsStraightLine(pointList: List<android.graphics.Point>): Boolean {

            val cosValList: MutableList<Float> = ArrayList()

            var isStraight = false

            val v1 = makePoints(
                pointList[0].x - pointList[1].x,
                pointList[0].y - pointList[1].y
            )

            for (i in 2 until pointList.size) {
                val v2 = makePoints(
                    pointList[i].x - pointList[1].x,
                    pointList[i].y - pointList[1].y
                )

                // The arithmetic is Int divided by Float, so a point equal to the vertex gives 0/0
                // and a NaN cosine.
                val cosVal = abs((v1.x * v2.x + v1.y * v2.y) / (sqrt((v1.x * v1.x + v1.y * v1.y)
                    .toDouble()).toFloat() * sqrt((v2.x * v2.x + v2.y * v2.y).toDouble()).toFloat()))
                debug("Cos Value List", cosVal.toString())
                cosValList.add(cosVal)
            }
            // With exactly two points the list is empty and the average is 0/0 = NaN. The
            // comparison below then fails and the result is false.
            val aveCosVal = calculateAve(cosValList)
            // A line passes only if the average is at least 0.99 and the spread is also under
            // LINE_TOLERANCE.
            if (aveCosVal >= 0.99) isStraight = true
            if (isStraight) {
                val minDifVal = getMinDiff(cosValList)

                debug("Min Diff", minDifVal.toString())
                isStraight = minDifVal < LINE_TOLERANCE
            }

            debug("Average Cos", aveCosVal.toString())
            return isStraight
        }

        private fun makePoints(x: Int, y: Int): android.graphics.Point {
            return android.graphics.Point(x, y)
        }

        private fun calculateAve(list: List<Float>): Float {
            var sum = 0f
            for (i in list.indices) {
                sum += list[i]
            }
            return sum / list.size
        }

        /**
         * Sorts the caller's list in place, descending. The score is the two end gaps plus, for
         * each interior value, the larger gap to a neighbour. For example, [1.0, 0.995, 0.99]
         * scores 0.005 + 0.005 + 0.005 = 0.015. Lists of size 0 or 1 score 0.
         */
        private fun getMinDiff(pointList: MutableList<Float>): Float {

            pointList.sortDescending()
            var minDiffVal = 0f
            if (pointList.size > 1) {
                // Sum of the gaps at both ends of the sorted list
                val first = pointList[0]
                val second = pointList[1]
                minDiffVal += abs(first - second)

                val first1 = pointList[pointList.size - 1]
                val second1 = pointList[pointList.size - 2]
                minDiffVal += abs(first1 - second1)
                for (i in 1 until pointList.size - 1) {
                    val idiff1 = abs(pointList[i] - pointList[i - 1])
                    val idiff2 = abs(pointList[i] - pointList[i + 1])
                    minDiffVal += idiff1.coerceAtLeast(idiff2)
                }
            }
            return minDiffVal
        }

        /**
         * Stretches a dialog button to its parent's full width. The cast needs
         * LinearLayout.LayoutParams and throws on any other type. Assigning the params back makes
         * the view apply the new width.
         */
        fun setCustomPositiveBtDialog (button: Button?) {

            button?.let {
                val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = layoutParams
            }

        }

        fun getLatLonName(coordinate: Location): String {
            // Latitude is cut to two decimals, not rounded: 40.7589 becomes 40.75, and -33.867
            // becomes -33.86 because toInt truncates toward zero.
            return ((coordinate.latitude * 100).toInt() / 100.0).toString() + "_" +  //2 decimal place
                    ((coordinate.longitude * 100).toInt() - 1) / 100.0 //2 decimal place

        }


        /**
         * Null or empty scan fields become empty strings. The expiry is joined as month/year only
         * when both parts are present, so 12 and 27 give 12/27, and a missing year gives an empty
         * date. The values reach the callback as a saveCCScanInfo call string with single-quoted
         * arguments.
         */
        fun onCardScanned(scanResult: CardScanActivityResult?, onJsMethod: (String) -> Unit) {
            val cardNb = if (!scanResult?.pan.isNullOrEmpty() ) scanResult?.pan else ""
            val expiryDate = if (!scanResult?.expiryMonth.isNullOrEmpty() ) scanResult?.expiryMonth else ""
            val year = if (!scanResult?.expiryYear.isNullOrEmpty() ) scanResult?.expiryYear else ""
            // The !! cannot fail here, because each value above falls back to an empty string.
            val fullDate = if (expiryDate!!.isNotEmpty() && year!!.isNotEmpty()) "$expiryDate/$year" else ""
            val cvx = if (!scanResult?.cvc.isNullOrEmpty() ) scanResult?.cvc else ""

            onJsMethod("saveCCScanInfo('$cardNb','$fullDate','$cvx')")
        }

        /**
         * Returns false at once for a null mode and otherwise ignores the mode's value. At most
         * one service family stops per call: the first matching running service decides which, and
         * true is returned right after. On recent Android, getRunningServices lists only this
         * app's own services.
         */
        fun stopService(context: Main, curDriverGpsModeType: DriverGpsModeType?): Boolean {
            if (curDriverGpsModeType == null) return false

            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {

                val runningService = service.service.className
                if (runningService == LsGpsService::class.java.name) {
                    //stop only apropriate service
                    EventBus.getDefault().post(GpsServiceEvent(GpsServiceObj(NEW_GPS_SERVICE, true)))
                    context.stopService(
                        Intent(context, LsGpsService::class.java)
                            .setAction(
                                ServiceActions.STOP.name
                            )
                    )
                    return true

                } else if (runningService == GPSLoggerService::class.java.name || runningService == FusedLocationService::class.java.name) {
                    //stop only apropriate service
                    EventBus.getDefault().post(GpsServiceEvent(GpsServiceObj(OLD_GPS_SERVICE, true)))
                    // A match on either older service stops both FusedLocationService and
                    // GPSLoggerService.
                    context.stopService(
                        Intent(context, FusedLocationService::class.java)
                            .setAction(
                                ServiceActions.STOP.name
                            )
                    )
                    context.stopService(
                        Intent(context, GPSLoggerService::class.java)
                            .setAction(
                                ServiceActions.STOP.name
                            )
                    )
                    return true
                }
            }
            return false
        }


        fun isLsGpsServiceRunning(context : Context) : Boolean{
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                var runningService = service.service.className
                if (LsGpsService::class.java.name == runningService) {
                    return true
                }
            }
            return false
        }

        /**
         * Compares cls against the fully qualified class name, in the same form Class.name
         * returns.
         */
        fun isServiceRunning(context: Context, cls : String): Boolean {
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                var runningService = service.service.className
                if (cls == runningService) {
                    return true
                }
            }
            return false
        }

        /**
         * True if either of the two older location services is running.
         */
        fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                var runningService = service.service.className
                if (FusedLocationService::class.java.name == runningService || GPSLoggerService::class.java.name == runningService) {
                    return true
                }
            }
            return false
        }

        fun isGpsLoggerServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                var runningService = service.service.className
                if (GPSLoggerService::class.java.name == runningService) {
                    return true
                }
            }
            return false
        }

        fun checkWhetherServiceIsRunningAndUpdateToServer(context: Context) {

            // If any GPS service is running, logs one message made of three concatenated status
            // phrases; each phrase queries the service list again. Otherwise logs an error.
            if(isServiceRunning(context) || isGpsLoggerServiceRunning(context) || isLsGpsServiceRunning(context)){

                 Gen.logMessage(context, 32, "Android Native GPS Service: " ,
                     (if(isServiceRunning(context)) "Fused Service is Running" else "Fused Service is Not Running") +
                             (if(isGpsLoggerServiceRunning(context)) "Gps Logger Service is Running" else "Gps Service is Not Running") +
                             (if(isLsGpsServiceRunning(context)) "New LS Gps Service is Running" else "New GPS Not Running"))
            }else{
                Gen.logError(context, 21, "Service Not Running" , Throwable("None of the service is Running!"))
            }
        }

        fun getVoucherUrlPath() : String {
            return "/JlimoImageServer/GetVoucherImage"
        }


    }
}
