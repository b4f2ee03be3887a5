// Stand-in for the Play services OnFailureListener (not rebuilt).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
