// Stand-in for the ML Kit barcode size entry (not rebuilt): a data holder.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzo {
    public int zza, zzb;
}
