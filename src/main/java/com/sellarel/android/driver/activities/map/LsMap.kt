/*
 * Shows a Google map that follows the driver's location from a shared GPS flow, which is collected
 * only once the map is ready. Each non-null location clears the map, places a marker and appends
 * the point to a growing path. If the path toggle is on, it then redraws that whole path as one
 * polyline. Two buttons flip flags that are read on the next update: one shows or hides the path,
 * the other stops camera moves so the user can pan freely.
 */
package com.sellarel.android.driver.activities.map

import android.graphics.Color
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.ButtCap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.button.MaterialButton
import com.sellarel.android.driver.R
import com.sellarel.android.driver.base.BaseActivity
import com.sellarel.android.driver.newgps.filters.GeohashRTFilter
import com.sellarel.android.driver.newgps.service.LsGpsService

import dagger.android.AndroidInjection

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LsMap : BaseActivity(), LsMapContract.View, OnMapReadyCallback,
    GoogleMap.OnMyLocationButtonClickListener{

    @Inject
    lateinit var presenter: LsMapPresenter
    private var lastKnownLocation: LatLng? = null
    private var gMap: GoogleMap? = null
    private var enableFreeWorld: Boolean = false
    val geohashRTFilter = GeohashRTFilter(6, 2)
    var isShowPolylne : Boolean= true
    /**
     * Every non-null location is appended here and this class only ever adds to it, so each redraw
     * covers the full path since collection began.
     */
    var  listOfBestPolyline = mutableListOf<LatLng>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // dagger-android expects injection before super.onCreate, so injected fields are set
        // before the activity goes further.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lsmap_view)
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.mapId) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

         findViewById<MaterialButton>(R.id.enable_disable_polyLine_bt_id)?.setOnClickListener {
             // Flipping changes only the flag and the label. A hidden path disappears at the next
             // update, when the map is cleared and the path is not redrawn.
             isShowPolylne = !isShowPolylne
             findViewById<MaterialButton>(R.id.enable_disable_polyLine_bt_id).text =
                 if(isShowPolylne)resources.getText(R.string.hide_polyLine) else resources.getText(R.string.show_polylines)
         }

        findViewById<MaterialButton>(R.id.enable_free_world_bt_id)?.setOnClickListener {
            // While this is on, positionMapCamera and followPolyLine skip camera moves, so the
            // marker and path still update but the view stays where the user left it.
            enableFreeWorld = !enableFreeWorld
            findViewById<MaterialButton>(R.id.enable_free_world_bt_id).text =
                if(enableFreeWorld)resources.getText(R.string.disable_free_world) else resources.getText(R.string.enable_free_world)
        }

    }

    /* Set  camera to location */
    private suspend fun positionMapCamera(latLng: LatLng) {
            withContext(Dispatchers.Main) {
                // Clearing removes the old marker and the previous polyline, which is why
                // drawPolyLine rebuilds the whole path from the list on each update.
                gMap?.clear()
                gMap?.addMarker(
                    MarkerOptions().position(latLng)
                )
                // move the camera to the current location only while free world is off
                if (!enableFreeWorld) {
                    gMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                }
            }
    }


    fun drawPolyLine(){
        val polyOptions: PolylineOptions = PolylineOptions()
        polyOptions.width(10f)
            .color(Color.BLUE)
            .jointType(JointType.ROUND)
            .startCap(ButtCap())
            .endCap(ButtCap())
            .geodesic(true)
        // An empty list adds no polyline at all.
        if(!listOfBestPolyline.isNullOrEmpty()) {
            for (point in listOfBestPolyline) {
                polyOptions.add(point)
            }
            gMap?.addPolyline(polyOptions)
        }
    }

    fun followPolyLine(){
        if(!listOfBestPolyline.isNullOrEmpty()) {
            if (!enableFreeWorld)
                // Animates to the newest point, which is the location just appended, at the same
                // zoom of 15 that positionMapCamera uses.
                gMap?.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        MapUtil.setCameraPosition(listOfBestPolyline.last())
                    )
                )
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        gMap = googleMap

        gMap?.isMyLocationEnabled = false
        gMap?.setOnMyLocationButtonClickListener(this)
        val uiSettings: UiSettings? = gMap?.uiSettings
        uiSettings?.isRotateGesturesEnabled = false
        uiSettings?.setTiltGesturesEnabled(false)
        uiSettings?.setCompassEnabled(false)

        // Collection starts here so that gMap is already set when the first location arrives.
        observeCurrentLocation()
    }

    /* use stateflow to collect the data */
    private fun observeCurrentLocation(){

        // The collection is tied to the activity lifecycle and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launchWhenCreated {
            launch(Dispatchers.Main) {
                LsGpsService.currentLoc.collect{ curLocation ->

                    if (curLocation != null) {

                        val loc1 = LatLng(
                            curLocation.latitude,
                            curLocation.longitude
                        )
                        // Order matters: the map is cleared first, then the point is appended and
                        // the path drawn, so this update's clear does not erase the new polyline.
                        positionMapCamera(loc1)
                        listOfBestPolyline.add(LatLng(curLocation.latitude, curLocation.longitude))
                        geohashRTFilter.filter(curLocation)
                        if(isShowPolylne)drawPolyLine()

                        followPolyLine() // move camera to be follow polyline

                    }
                }
            }
        }
    }

    override fun onMyLocationButtonClick(): Boolean {
        // Returning false lets the map's default behaviour for the button still run.
        return false
    }
}
