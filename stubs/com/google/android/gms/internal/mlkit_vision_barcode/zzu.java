// Stand-in for the ML Kit barcode result (not rebuilt): a data holder.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzu {
    public int zza;
    public String zzb;
    public String zzc;
    public int zzd;
    public android.graphics.Point[] zze;
    public zzn zzf;
    public zzq zzg;
    public zzr zzh;
    public zzt zzi;
    public zzs zzj;
    public zzo zzk;
    public zzk zzl;
    public zzl zzm;
    public zzm zzn;
    public byte[] zzo;
}
