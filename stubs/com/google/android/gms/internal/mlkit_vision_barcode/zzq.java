// Stand-in for the ML Kit barcode rate entry (not rebuilt): a data holder.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzq {
    public int zza;
    public float zzb;
}
