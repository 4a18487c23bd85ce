/*
 * Stand-in for Google Play Games' client info, which a games client answers the service with.
 */
package com.google.android.gms.internal.games;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzfi implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<zzfi> CREATOR = new Parcelable.Creator<zzfi>() {
        @Override
        public zzfi createFromParcel(Parcel source) {
            return new zzfi();
        }

        @Override
        public zzfi[] newArray(int size) {
            return new zzfi[size];
        }
    };
}
