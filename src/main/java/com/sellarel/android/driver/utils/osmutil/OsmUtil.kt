/*
 * Snaps a GPS location onto a road network made of ways and nodes.
 * nearestPolylineLocationToCoordinate walks each consecutive node pair of every way. It projects
 * the location onto that segment with nearestPointToPoint and takes the segment's direction from
 * getBearingBetweenTwoPoints. It keeps a short, distance-ordered list of candidates, normally one
 * per way, then returns the closest one or, when a course is given, the one whose direction best
 * matches it. Distances are planar in raw degrees, with latitude as x and longitude as y.
 */
package com.sellarel.android.driver.utils.osmutil

import android.location.Location
import com.sellarel.android.driver.data.model.osm.BestNearestPolyLines
import com.sellarel.android.driver.data.model.osm.BestPolyLines
import com.sellarel.android.driver.data.model.osm.NearestPointToPoint
import com.sellarel.android.driver.data.model.osm.Node
import com.sellarel.android.driver.data.model.osm.Way
import com.sellarel.android.driver.gps.obj.Point
import com.sellarel.api.obj.geo.LatLng
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object OsmUtil {


    private fun degreesToRadians(degree: Double): Double {
        return degree * Math.PI / 180
    }

    private fun radiansToDegrees(radian: Double): Double {
        return radian * 180 / Math.PI
    }


    /**
     * Returns the initial great-circle bearing from point1 to point2 in degrees clockwise from
     * north. atan2 can give negative angles, so those get 360 added: -90 becomes 270, which is due
     * west.
     */
    fun getBearingBetweenTwoPoints(point1: LatLng, point2: LatLng): Double {
        val lat1 = degreesToRadians(point1.lat)
        val long1 = degreesToRadians(point1.lon)
        val lat2 = degreesToRadians(point2.lat)
        val long2 = degreesToRadians(point2.lon)

        val dLon = long2 - long1
        val y = sin(dLon) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)
        var brng = atan2(y, x)
        brng = radiansToDegrees(brng)
        if (brng < 0) {
            brng += 360
        }
        return brng
    }

    /**
     * Given a point origin and two points which define a segment, returns the nearest point on the
     * segment to the origin, together with the distance to that segment. */

    fun nearestPointToPoint(
        origin: Point,
        pointA: Point,
        pointB: Point
    ): NearestPointToPoint {
        // The projection factor is clamped to the segment, so beyond either end the end itself is
        // the nearest point.
        val point = Point(origin.x - pointA.x, origin.y - pointA.y)
        val line = Point(pointB.x - pointA.x, pointB.y - pointA.y)
        // linedot is the squared segment length, and param is the origin's projection as a
        // fraction of the way from A (0) to B (1). For example, with A=(0,0), B=(2,0) and
        // origin=(1,1), param is 2/4=0.5, the nearest point is (1,0) and the distance is 1.
        val linedot: Double = line.x * line.x + line.y * line.y
        val param: Double = ((point.x * line.x + point.y * line.y) / linedot).coerceIn(0.0, 1.0)

        val nearestPoint = Point(pointA.x + param * line.x, pointA.y + param * line.y)
        val distance = sqrt((origin.x-nearestPoint.x) * (origin.x-nearestPoint.x) + (origin.y-nearestPoint.y) * (origin.y-nearestPoint.y))
        return NearestPointToPoint(nearestPoint, distance)
    }

    /**
     * Given ways and their nodes, returns the nearest point on the nearest polyline to
    a given location. */

    fun nearestPolylineLocationToCoordinate(
        ways: MutableList<Way>,nodesMap: Map<String, Node>, currentLocation: Location,course:Double):BestNearestPolyLines?{
        // Returns null when there are no ways or no nodes. Otherwise the result is null only when
        // no segment yields both a distance and a bearing.
        if(ways.isEmpty() || nodesMap.isEmpty()){
            return null
        }
        val bestPolyLines = mutableListOf<BestPolyLines>()
        val latitude = currentLocation.latitude
        val longitude = currentLocation.longitude
        // Latitude is x and longitude is y, the same way node points are built, so every distance
        // here is in degrees rather than metres.
        val originPoint = Point(latitude, longitude)
        for (i in ways){
            val nodeCount = i.ndList.size
            // lastIndex is the start index of the last segment, so a way with fewer than two nodes
            // gives an empty range and adds nothing.
            val lastIndex = nodeCount - 2
            for(idx in 0..lastIndex){
                // If the node is missing from nodesMap or lacks a coordinate, its point is null
                // and the segment is skipped further down.
                val pointA = (nodesMap[i.ndList[idx].ref]?._lat?.toDouble()?.let { nodesMap[i.ndList[idx].ref]?._lon?.toDouble()?.let { it1 ->
                    LatLng(it,
                        it1
                    )
                } })?.let { startCoordinate -> startCoordinate.lat?.let { lat -> startCoordinate.lon?.let { lon -> Point(lat, lon) } } }
                val pointB = (nodesMap[i.ndList[idx + 1].ref]?._lat?.toDouble()?.let { nodesMap[i.ndList[idx + 1].ref]?._lon?.toDouble()?.let { it1 ->
                    LatLng(it,
                        it1
                    )
                } })?.let { endCoordinate -> endCoordinate.lat?.let { lat -> Point(lat, endCoordinate.lon) } }
                val  polyline: NearestPointToPoint?=if(pointA!= null && pointB!= null){
                    nearestPointToPoint(
                        originPoint,
                        pointA,
                        pointB
                    )
                }else null
                print(polyline)
                val point1 = pointA?.let { LatLng(it.x, pointA.y) }
                val point2 = pointB?.let { LatLng(it.x, pointB.y) }
                // The bearing runs from the segment's first node to its second, following the
                // way's node order.
                val bearing = if (point1!= null && point2 != null) {getBearingBetweenTwoPoints(point1,point2) } else {null}

                // The first usable segment seeds the list. Its own way is already listed ahead of
                // it, so the check below drops it and it is not added twice.
                if(bestPolyLines.isEmpty()){
                    polyline?.let { nearest -> bearing?.let { BestPolyLines(i, nearest.distance, nearest.point, it) } }
                        ?.let { bestPolyLines.add(it) }
                }
                // bestPolyLines stays sorted by ascending distance. insertAt is the first slot
                // whose entry is farther than this segment, with ties going after, or the end of
                // the list if it holds fewer than three.
                var insertAt: Int = -1
                var remove: Int = -1
                for ((index, item) in bestPolyLines.withIndex()) {
                    if (polyline != null && polyline.distance < item.distance) {
                        insertAt = index
                        break
                    }
                }
                if (insertAt == -1 && polyline != null && bestPolyLines.size < 3) {
                    insertAt = bestPolyLines.size
                }

                // If this way is already listed ahead of insertAt, its closer segment wins and
                // this one is dropped. Otherwise the way's older, farther entry is removed. That
                // entry's index is at or after insertAt, so removing it does not shift the insert
                // slot.
                if (insertAt > -1) {
                    for ((index, item) in bestPolyLines.withIndex()) {
                        if (item.way.id == i.id) {
                            if (insertAt > index) {
                                insertAt = -1
                            } else {
                                remove = index
                            }
                            break
                        }
                    }
                }

                if (remove > -1) {
                    bestPolyLines.removeAt(remove)
                }
                if (insertAt > -1) {
                    polyline?.let { nearest -> bearing?.let { BestPolyLines(i, nearest.distance, nearest.point, it) } }
                        ?.let { bestPolyLines.add(insertAt, it) }
                }
                // An insertion into a list that already holds three makes four, so the farthest
                // entry is dropped.
                if (bestPolyLines.size > 3) {
                    bestPolyLines.removeAt(bestPolyLines.size - 1)
                }
            }
        }

        if(bestPolyLines.isNotEmpty()){
            var graphBestPolyLine: BestNearestPolyLines?=null
            // A negative course means no heading is known, so the nearest candidate is used.
            if(course<0){
                graphBestPolyLine = BestNearestPolyLines(LatLng(bestPolyLines[0].point.x,bestPolyLines[0].point.y),bestPolyLines[0].way)
            }else{
                var bestPolyLine = bestPolyLines[0]
                var bestVectorCourse = Double.MAX_VALUE
                for (i in bestPolyLines) {
                    var vectorCourse: Double
                    // The absolute difference is folded to the smaller angle and then into the
                    // range 0 to 90, so a segment running opposite to the course counts as
                    // aligned. Bearing 190 with course 10 gives 180 and then 0. Bearing 350 with
                    // course 10 gives 340 and then 20.
                    if (i.bearing - course > 0) vectorCourse = i.bearing - course else vectorCourse = course - i.bearing
                    if (vectorCourse > 180) vectorCourse = 360 - vectorCourse
                    if (vectorCourse > 90) vectorCourse = 180 - vectorCourse
                    // The strict comparison keeps the earlier, nearer candidate when two match the
                    // course equally, since the list is ordered by distance.
                    if (vectorCourse < bestVectorCourse) {
                        bestVectorCourse = vectorCourse
                        bestPolyLine = i
                    }
                }
                // Returns the candidate whose bearing best matches the course.
                return BestNearestPolyLines(LatLng(bestPolyLine.point.x, bestPolyLine.point.y), bestPolyLine.way)
            }
            return graphBestPolyLine
        }else{
            return null
        }



    }

}
