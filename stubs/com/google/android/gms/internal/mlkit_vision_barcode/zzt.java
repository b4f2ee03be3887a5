// Stand-in for the ML Kit barcode range entry (not rebuilt): a data holder.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzt {
    public int zza, zzb, zzc;
}
