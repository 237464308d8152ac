/*
 * Debug and error logging under one shared tag, through android.util.Log.
 */
package online.lanvavex.app.utils

import android.util.Log

private const val TAG = "lanvavex"

fun debuglog(message: String) {
    Log.d(TAG, message)
}

fun errorlog(message: String) {
    Log.e(TAG, message)
}
