// Stand-in for the ML Kit barcode scheme entry (not rebuilt): a data holder.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzk {
    public String zza, zzb, zzc, zzd, zze;
    public zzm zzf, zzg;
}
