/*
 * Plays the app's short sound effects and two alarms through one SoundPool, with several samples
 * chosen from default shared preferences. The init block reads those preferences, assigns fixed
 * integer keys and loads each sample into mSoundPoolMap, which maps a key to the SoundPool sample
 * id. playSound and startAlarm look samples up there and keep each returned stream id in its own
 * mStream field, so a repeat stops the previous playback first. The class registers itself for
 * preference changes and reloads the affected sample, until unregisterSharedPrefListener is
 * called. Job and alert samples come from bundled raw resources or from the chosen system
 * ringtone's file, falling back to the resource when that file cannot be opened.
 */
package com.sellarel.android.driver.sound

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.media.SoundPool
import android.net.Uri
import android.preference.PreferenceManager
import android.util.Log
import android.widget.Toast
import com.sellarel.android.driver.R
import java.lang.reflect.Field

class SoundHelper(val context: Context) : SharedPreferences.OnSharedPreferenceChangeListener {
    private val mAudioManager: AudioManager
    private val soundPref: SharedPreferences
    private var useOldSnapshotSoundEffect = false
    private var playBidAlarm = false
    private val mSoundPool: SoundPool
    private val mSoundPoolMap: HashMap<Int, Int>
    /**
     * Stream ids returned by play: mStream1 to mStream5 belong to playSound's send, receive, alert
     * (also used for unknown names), snapshot and bid; mStream6 and mStream7 belong to
     * startAlarm's job and non-job alarm.
     */
    private var mStream1 = 0
    private var mStream2 = 0
    private var mStream3 = 0
    private var mStream4 = 0
    private var mStream5 = 0
    private var mStream6 = 0
    private var mStream7 = 0
    private var isJobStandardSound = false
    private var jobRingtoneSounds: String?
    private var isStandardAlertSound = false
    private var standardAlertSounds: String?
    private val SOUND_FX_SEND: Int
    /**
     * These are only map keys, not SoundPool sample ids; they are assigned once in init before any
     * map access.
     */
    private val SOUND_FX_RECEIVE: Int
    private val SOUND_FX_ERROR: Int
    private val SOUND_FX_BID: Int
    private val SOUND_FX_SNAPSHOT: Int
    private val SOUND_FX_JOB: Int
    private var jobRingtone: Ringtone? = null
    private var alertRingtone: Ringtone? = null
    fun unregisterSharedPrefListener() {
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun setupFxSnapshotSound() {
        // Load the sound into mSoundPoolMap key = SOUND_FX_SNAPSHOT, value = id returned from mSoundPool.load(args)
        if (useOldSnapshotSoundEffect) mSoundPoolMap[SOUND_FX_SNAPSHOT] = mSoundPool.load(context, R.raw.snapshot_old, 1) else mSoundPoolMap[SOUND_FX_SNAPSHOT] = mSoundPool.load(context, R.raw.snapshot, 1)
    }

    private fun setupAlertSound() {
        // The SOUND_FX_RECEIVE key is written here, replacing the pptreceive sample loaded in
        // init, so playSound("receive") and startAlarm(false) both play whatever this method
        // loaded last.
        if (isStandardAlertSound) mSoundPoolMap[SOUND_FX_RECEIVE] = mSoundPool.load(context, R.raw.ppterror, 1) else {
            mSoundPoolMap[SOUND_FX_RECEIVE] = loadRingtoneSound(alertRingtone, R.raw.ppterror)
        }
    }

    private fun setupJobSound() {
        if (isJobStandardSound) mSoundPoolMap[SOUND_FX_JOB] = mSoundPool.load(context, R.raw.job, 1) else mSoundPoolMap[SOUND_FX_JOB] = loadRingtoneSound(jobRingtone, R.raw.job)
    }

    private fun loadRingtoneSound(ringtone: Ringtone?, fallbackRes: Int): Int {
        // A null descriptor means the ringtone file could not be opened, so the bundled fallback
        // resource is loaded instead.
        val afd = getRingtoneFileDescriptor(ringtone) ?: return mSoundPool.load(context, fallbackRes, 1)
        try {
            return mSoundPool.load(afd, 1)
        } finally {
            // Closing in finally releases the descriptor once load returns, and also when load
            // throws.
            afd.close()
        }
    }

    // Reads the ringtone's private "mUri" field to open the underlying sound file
    private fun getRingtoneFileDescriptor(ringtone: Ringtone?): AssetFileDescriptor? {
        var afd: AssetFileDescriptor? = null
        try {
            // If ringtone is null, field and field?.get are null, so the cast to Uri throws; that
            // is caught below and null is returned, as for a missing field.
            val field: Field? = ringtone?.javaClass?.getDeclaredField("mUri")
            field?.isAccessible = true
            afd = context.contentResolver.openAssetFileDescriptor((field?.get(ringtone) as Uri),
                    "r")
        } catch (ex: Exception) {
            debug(ex)
        }
        return afd
    }

    @Synchronized
    fun startAlarm(jobAlarm: Boolean) {
        // Volume is the music stream's current level over its maximum, used for both channels; for
        // example, level 6 of 15 gives 0.4.
        val streamVolumeCurrent = if (null != mAudioManager) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) else 1f
        if (jobAlarm) {
            // Stopping the stream from the previous call first keeps a repeated alarm from
            // overlapping itself.
            mSoundPool.stop(mStream6)
            mStream6 = this.mSoundPool.play(mSoundPoolMap[SOUND_FX_JOB]!!, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f)
        } else {
            mSoundPool.stop(mStream7)
            mStream7 = this.mSoundPool.play(mSoundPoolMap[SOUND_FX_RECEIVE]!!, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f)
        }
    }

    @Synchronized
    fun playSound(soundName: String) {
        try {
            val streamVolumeCurrent = if (mAudioManager != null) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) else 1f
            try {
                if ("send" == soundName) {
                    mSoundPool.stop(mStream1)
                    mStream1 = this.mSoundPool.play(mSoundPoolMap[SOUND_FX_SEND]!!, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f)
                } else {
                    if ("receive" == soundName) {
                        mSoundPool.stop(mStream2)
                        mStream2 = this.mSoundPool.play(mSoundPoolMap[SOUND_FX_RECEIVE]!!, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f)
                    } else {
                        if ("alert" == soundName) {
                            mSoundPool.stop(mStream3)
                            mStream3 = this.mSoundPool.play(mSoundPoolMap[SOUND_FX_ERROR]!!, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f)
                        } else {
                            if ("snapshot" == soundName) {
                                // Snapshot and bid sounds play only while playBidAlarm is set
                                // (preference checkboxPrefJobSounds, default true); otherwise the
                                // call does nothing.
                                if (playBidAlarm) {
                                    mSoundPool.stop(mStream4)
                                    mStream4 = this.mSoundPool.play(mSoundPoolMap[SOUND_FX_SNAPSHOT]!!, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f)
                                }
                            } else {
                                if ("bid" == soundName) {
                                    if (playBidAlarm) {
                                        mSoundPool.stop(mStream5)
                                        mStream5 = this.mSoundPool.play(mSoundPoolMap[SOUND_FX_BID]!!, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f)
                                    }
                                } else {
                                    // Any other name plays the error sample on mStream3, the same
                                    // stream as "alert", so the two cut each other off.
                                    mSoundPool.stop(mStream3)
                                    mStream3 = this.mSoundPool.play(mSoundPoolMap[SOUND_FX_ERROR]!!, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // The inner catch covers a missing map entry failing the !! check and errors from
                // stop or play; the outer one covers the volume lookup.
                Toast.makeText(context, "create error:" + e.message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(context, "Play error:" + e.message, Toast.LENGTH_SHORT).show()
        }
    }

    fun stopAlarm() {
        try {
            // stopNotification has its own catch, so the two alarm streams are still stopped if
            // cancelling the notification fails.
            stopNotification()
            mSoundPool.stop(mStream7)
            mSoundPool.stop(mStream6)
        } catch (e: Throwable) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun stopNotification() {
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(1350)
        } catch (e: Throwable) {
            Toast.makeText(context, "Stop Alarm error " + e.message, Toast.LENGTH_SHORT).show()
        }
    }

    init {
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        soundPref = PreferenceManager.getDefaultSharedPreferences(context)
        useOldSnapshotSoundEffect = soundPref.getBoolean("snapshotSoundSwitch", false)
        playBidAlarm = soundPref.getBoolean("checkboxPrefJobSounds", true)
        // At most six streams play at once across all sounds.
        mSoundPool = SoundPool(6, -1, 0)
        mSoundPoolMap = HashMap()
        isJobStandardSound = soundPref.getBoolean("jobAssignAlarmStandard", true)
        jobRingtoneSounds = soundPref.getString("jobAssignAlarmRingtone", "")
        isStandardAlertSound = soundPref.getBoolean("alertStandardSound", true)
        standardAlertSounds = soundPref.getString("alertRingtoneSound", "")

        // 1. Define Sound IDs
        SOUND_FX_SEND = 1
        SOUND_FX_RECEIVE = 2
        SOUND_FX_ERROR = 3
        SOUND_FX_BID = 4
        SOUND_FX_SNAPSHOT = 5
        SOUND_FX_JOB = 6
        // Registration happens before the ringtones are resolved; the listener stays active until
        // unregisterSharedPrefListener removes it.
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this)
        jobRingtone = RingtoneManager.getRingtone(context, Uri.parse(jobRingtoneSounds as String))
        alertRingtone = RingtoneManager.getRingtone(context, Uri.parse(standardAlertSounds as String))

        // 2. Load Sounds and Map them
        mSoundPoolMap[SOUND_FX_SEND] = mSoundPool.load(context, R.raw.pptsend, 1)
        mSoundPoolMap[SOUND_FX_RECEIVE] = mSoundPool.load(context, R.raw.pptreceive, 1)
        mSoundPoolMap[SOUND_FX_BID] = mSoundPool.load(context, R.raw.bid, 1)
        // This and the two setup calls below depend on the preference flags and ringtones read
        // above, so that reading must come first.
        setupFxSnapshotSound()
        mSoundPoolMap[SOUND_FX_ERROR] = mSoundPool.load(context, R.raw.ppterror, 1)
        setupJobSound()
        setupAlertSound()
    }

    /**
     * Reloads the snapshot sample under the same key; only onSharedPreferenceChanged calls it,
     * after updating useOldSnapshotSoundEffect.
     */
    fun switchSnapshotSoundEffect() {
        // Load the sound into mSoundPoolMap key = SOUND_FX_SNAPSHOT, value = id returned from mSoundPool.load(args)
        if (useOldSnapshotSoundEffect) mSoundPoolMap[SOUND_FX_SNAPSHOT] = mSoundPool.load(context, R.raw.snapshot_old, 1) else mSoundPoolMap[SOUND_FX_SNAPSHOT] = mSoundPool.load(context, R.raw.snapshot, 1)
    }

    /**
     * Returns the live map itself, so changes made by a caller affect what later play calls look
     * up.
     */
    fun getmSoundPoolMap(): HashMap<Int, Int> {
        return mSoundPoolMap
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        var value: String? = null
        val b: Boolean?
        when (key) {
            "snapshotSoundSwitch" -> {
                // b is null only when sharedPreferences is null; the flag then keeps its old
                // value, but the sample is still reloaded.
                b = sharedPreferences?.getBoolean(key, true)
                if (null != b) useOldSnapshotSoundEffect = b
                switchSnapshotSoundEffect()
            }
            "checkboxPrefJobSounds" -> {
                b = sharedPreferences?.getBoolean(key, true)
                if (null != b) playBidAlarm = b
            }
            "jobAssignAlarmStandard" -> {
                b = sharedPreferences?.getBoolean(key, true)
                // The job sound is reloaded to match the new setting.
                if (null != b) isJobStandardSound = b
                setupJobSound()
            }
            "jobAssignAlarmRingtone" -> {
                value = sharedPreferences?.getString(key, "")
                if (null != value) jobRingtoneSounds = value
                // The ringtone is resolved again before reloading, because setupJobSound reads
                // jobRingtone through loadRingtoneSound.
                jobRingtone = RingtoneManager.getRingtone(context, Uri.parse(jobRingtoneSounds as String))
                setupJobSound()
            }
            "alertRingtoneSound" -> {
                value = sharedPreferences?.getString(key, "")
                if (null != value) standardAlertSounds = value
                alertRingtone = RingtoneManager.getRingtone(context, Uri.parse(standardAlertSounds as String))
                // Reloads under SOUND_FX_RECEIVE, so later "receive" sounds and non-job alarms use
                // the new choice; keys not listed above are ignored.
                setupAlertSound()
            }
            "alertStandardSound" -> {
                b = sharedPreferences?.getBoolean(key, true)
                // The alert sound is reloaded to match the new setting.
                if (null != b) isStandardAlertSound = b
                setupAlertSound()
            }
        }
    }

    private fun debug(ex: Exception) {
        // Only logs; getRingtoneFileDescriptor then returns null and the caller falls back to the
        // bundled resource.
        Log.w("SoundHelper", "Could not open ringtone file", ex)
    }
}
