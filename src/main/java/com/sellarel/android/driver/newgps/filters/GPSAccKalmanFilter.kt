package com.sellarel.android.driver.newgps.filters

/**
 * Kalman filter over position and velocity (metres, m/s) on the x and y axes, driven by
 * world-frame acceleration (predict) and corrected by GPS fixes (update). The axes do not
 * interact, so each keeps its own 2x2 covariance. Times are milliseconds.
 */
class GPSAccKalmanFilter(
    private val useGpsSpeed: Boolean,
    x: Double,
    y: Double,
    xVel: Double,
    yVel: Double,
    private val accDev: Double,
    posDev: Double,
    timeStampMs: Long,
    private val velFactor: Double,
    private val posFactor: Double,
) {
    private val ax = Axis(x, xVel, posDev)
    private val ay = Axis(y, yVel, posDev)
    private var lastTimeMs = timeStampMs.toDouble()

    val currentX get() = ax.pos
    val currentY get() = ay.pos
    val currentXVel get() = ax.vel
    val currentYVel get() = ay.vel

    fun predict(timeNowMs: Double, xAcc: Double, yAcc: Double) {
        val dt = (timeNowMs - lastTimeMs) / 1000.0
        if (dt <= 0.0) return
        ax.predict(dt, xAcc, accDev)
        ay.predict(dt, yAcc, accDev)
        lastTimeMs = timeNowMs
    }

    // The state is first carried to the fix time with no acceleration.
    fun update(timeStampMs: Double, x: Double, y: Double, xVel: Double, yVel: Double, posDev: Double, velErr: Double) {
        predict(timeStampMs, 0.0, 0.0)
        val rPos = posDev * posDev * posFactor
        val rVel = if (useGpsSpeed) velErr * velErr * velFactor else -1.0
        ax.update(x, xVel, rPos, rVel)
        ay.update(y, yVel, rPos, rVel)
    }

    // Covariance [[a, b], [b, c]] of (position, velocity).
    private class Axis(var pos: Double, var vel: Double, posDev: Double) {
        var a = posDev * posDev
        var b = 0.0
        var c = posDev * posDev

        fun predict(dt: Double, acc: Double, accDev: Double) {
            pos += vel * dt + acc * dt * dt / 2
            vel += acc * dt
            val q = accDev * accDev
            val na = a + 2 * dt * b + dt * dt * c + q * dt * dt * dt * dt / 4
            val nb = b + dt * c + q * dt * dt * dt / 2
            c += q * dt * dt
            a = na
            b = nb
        }

        // rVel < 0: the fix's velocity is not measured.
        fun update(zPos: Double, zVel: Double, rPos: Double, rVel: Double) {
            val yp = zPos - pos
            if (rVel < 0) {
                val s = a + rPos
                val k0 = a / s
                val k1 = b / s
                pos += k0 * yp
                vel += k1 * yp
                c -= k1 * b
                b -= k0 * b
                a -= k0 * a
                return
            }
            val yv = zVel - vel
            val s00 = a + rPos
            val s11 = c + rVel
            val det = s00 * s11 - b * b
            // K = P * S^-1, S^-1 = [[s11, -b], [-b, s00]] / det
            val k00 = (a * s11 - b * b) / det
            val k01 = (b * s00 - a * b) / det
            val k10 = (b * s11 - c * b) / det
            val k11 = (c * s00 - b * b) / det
            pos += k00 * yp + k01 * yv
            vel += k10 * yp + k11 * yv
            val na = (1 - k00) * a - k01 * b
            val nb = (1 - k00) * b - k01 * c
            val nc = -k10 * b + (1 - k11) * c
            a = na
            b = nb
            c = nc
        }
    }
}
