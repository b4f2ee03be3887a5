/*
 * Marks a type as an Android activity lifecycle callback without adding members.
 */
package activities

import android.app.Application

interface ActivityCallbacks : Application.ActivityLifecycleCallbacks
