// Stand-in for the ML Kit barcode track entry (not rebuilt): a data holder.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzs {
    public String zza, zzb;
}
