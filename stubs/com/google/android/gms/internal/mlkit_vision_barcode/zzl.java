// Stand-in for the ML Kit barcode media entry (not rebuilt): a data holder.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzl {
    public zzm zza;
    public String zzb, zzc;
    public zzq[] zzd;
    public zzn[] zze;
    public String[] zzf;
    public zzo[] zzg;
}
