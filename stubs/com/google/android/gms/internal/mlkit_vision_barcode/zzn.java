// Stand-in for the ML Kit barcode color entry (not rebuilt): a data holder.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzn {
    public int zza, zzb, zzc, zzd;
}
