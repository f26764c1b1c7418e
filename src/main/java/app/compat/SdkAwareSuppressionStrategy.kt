/*
 * Chooses how to attach a secondary exception to a primary one: the platform's addSuppressed when
 * the SDK level read by reflection is at least KITKAT, otherwise the superclass strategy.
 */
package app.compat

import android.os.Build
import app.platform.SuppressionStrategy

open class SdkAwareSuppressionStrategy : SuppressionStrategy() {

    private object SdkVersion {
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }

    /**
     * An unreadable or non-positive SDK_INT counts as new enough, so the platform call is used.
     */
    private fun isSdkAtLeast(sdk: Int) = SdkVersion.sdkInt == null || SdkVersion.sdkInt >= sdk

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
