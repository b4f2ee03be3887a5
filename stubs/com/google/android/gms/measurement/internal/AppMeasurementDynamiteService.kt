// Stand-in for the Play services measurement dynamite service (not rebuilt): holds the measurement host.
package com.google.android.gms.measurement.internal

import measurement.MeasurementHost

class AppMeasurementDynamiteService(@JvmField var a: MeasurementHost?)
