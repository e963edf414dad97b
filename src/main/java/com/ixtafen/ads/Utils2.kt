/*
 * Builds an Android Bundle from key/value pairs, picks a retry delay multiplier from a MAX error
 * code, chooses ad unit ids for the user's predicted country from a stored config string, and
 * converts an AppLovin MAX ad into the SDK's Ad. The functions share no state, but resolveAdIds
 * rewrites entries in the sdkX string store, so its later fallback reads can return what an
 * earlier call saved.
 */
package com.ixtafen.ads

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.ixtafen.android.telemetry.PredictionLocation
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdType
import java.io.Serializable

/**
 * Looked up by MAX network display name in toAd; a name with no entry is passed through unchanged.
 */
private val AD_NAME_MAP = mapOf(
    "Pangle" to "toutiao",
    "Unity Ads" to "unityads",
    "ironSource" to "ironsrc",
    "Mintegral" to "mobvista"
)

private const val MAX_ERROR_VPN_NOT_WORKING = -2051

/**
 * The when takes the first matching branch, so order matters: Bundle is tested before Parcelable,
 * and primitive and object arrays before Serializable, because those values also match the later
 * types. A null value is stored with putString so the key still exists, and a repeated key keeps
 * its last value.
 */
internal fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
    pairs.forEach { (name, value) ->
        when (value) {
            null -> putString(name, null)
            is Boolean -> putBoolean(name, value)
            is Byte -> putByte(name, value)
            is Char -> putChar(name, value)
            is Double -> putDouble(name, value)
            is Float -> putFloat(name, value)
            is Int -> putInt(name, value)
            is Long -> putLong(name, value)
            is Short -> putShort(name, value)
            is Bundle -> putBundle(name, value)
            is CharSequence -> putCharSequence(name, value)
            is Parcelable -> putParcelable(name, value)
            is BooleanArray -> putBooleanArray(name, value)
            is ByteArray -> putByteArray(name, value)
            is CharArray -> putCharArray(name, value)
            is DoubleArray -> putDoubleArray(name, value)
            is FloatArray -> putFloatArray(name, value)
            is IntArray -> putIntArray(name, value)
            is LongArray -> putLongArray(name, value)
            is ShortArray -> putShortArray(name, value)
            is Array<*> -> {
                // The element type comes from the runtime array class, not from its contents:
                // arrayOf("a") is a String[] and goes to putStringArray, while an Array<Any>
                // holding strings is an Object[] and reaches the exception.
                val componentType = value::class.java.componentType
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    Parcelable::class.java.isAssignableFrom(componentType!!) -> {
                        putParcelableArray(name, value as Array<Parcelable>)
                    }
                    String::class.java.isAssignableFrom(componentType) -> {
                        putStringArray(name, value as Array<String>)
                    }
                    CharSequence::class.java.isAssignableFrom(componentType) -> {
                        putCharSequenceArray(name, value as Array<CharSequence>)
                    }
                    // For example, an Array<Int> is an Integer[] and is stored whole as one
                    // Serializable.
                    Serializable::class.java.isAssignableFrom(componentType) -> {
                        putSerializable(name, value)
                    }
                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException("Illegal value array type $valueType for key \"$name\"")
                    }
                }
            }
            is Serializable -> putSerializable(name, value)
            is IBinder -> putBinder(name, value)
            is Size -> putSize(name, value)
            is SizeF -> putSizeF(name, value)

            else -> {
                // The exception leaves apply, so no Bundle is returned, even for the pairs already
                // put.
                val valueType = value::class.java.canonicalName
                throw IllegalArgumentException("Illegal value type $valueType for key \"$name\"")
            }
        }
    }
}

/**
 * Returns a multiplier of 2 for error code -1001 and for the VPN constant, and 1 for any other
 * code.
 */
internal fun delayFactor(error: MaxError): Int {
    return when (error.code) {
        -1001,
        MAX_ERROR_VPN_NOT_WORKING -> 2
        else -> 1
    }
}

/**
 * Reads entries separated by ';', each written as countries:id,id,id with an optional fourth id.
 * With code "ca", the entry "us,ca:v1, i1, b1" matches: its trimmed ids are stored as video,
 * interstitial and banner, and [v1, i1, b1] is returned, plus the stored splash id if valid. An
 * entry without ':' or with fewer than three ids throws IndexOutOfBoundsException.
 */
internal fun resolveAdIds(context: Context): List<String>? {
    val initAdUnitIds = getSdkXString("sdkX_initAdUnitIds").takeIf { it.isValid() }
    if (initAdUnitIds != null) {
        val splashId = getSdkXString("sdkX_splashId")
        val code = PredictionLocation.getPredictionLocationCountryCode(context).lowercase()
        initAdUnitIds.split(";").forEach { idStr ->
            idStr.split(":").let {
                val countries = it[0].lowercase()
                // Matching is a substring test on the lowercased country text, and the first
                // matching entry returns.
                if (countries.contains(code)) {
                    val ids = it[1].split(",").map { it.trim() }.toMutableList()
                    setSdkXString("sdkX_videoId", ids[0])
                    setSdkXString("sdkX_interstitialId", ids[1])
                    setSdkXString("sdkX_bannerId", ids[2])
                    // A fourth id replaces the stored splash id; otherwise the splash id read
                    // before the loop is appended.
                    if (ids.size > 3) {
                        setSdkXString("sdkX_splashId", ids[3])
                    } else if (splashId.isValid()) {
                        ids.add(splashId)
                    }
                    return ids
                }
            }
        }
        // No entry matched, so the ids saved by an earlier match are returned in video,
        // interstitial, banner, splash order.
        return mutableListOf(
            getSdkXString("sdkX_videoId"),
            getSdkXString("sdkX_interstitialId"),
            getSdkXString("sdkX_bannerId")
        ).also {
            if (splashId.isValid()) {
                it += splashId!!
            }
        }
    }
    return null
}

internal fun MaxAd.toAd(): Ad {
    // Rewarded interstitials count as interstitials, and any unlisted format becomes OTHER.
    val adType = when (format) {
        MaxAdFormat.REWARDED -> AdType.VIDEO
        MaxAdFormat.INTERSTITIAL,
        MaxAdFormat.REWARDED_INTERSTITIAL -> AdType.INTERSTITIAL
        MaxAdFormat.BANNER -> AdType.BANNER
        MaxAdFormat.APP_OPEN -> AdType.SPLASH
        MaxAdFormat.NATIVE -> AdType.NATIVE
        else -> AdType.OTHER
    }
    return Ad(adType, AD_NAME_MAP[networkName] ?: networkName, adUnitId, null, this)
}
