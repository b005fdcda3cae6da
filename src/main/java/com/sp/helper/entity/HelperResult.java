/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so both sides stay symmetric and any field added later must be handled in both, in the
 * same order.
 */
package com.sp.helper.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HelperResult implements Parcelable {

    // 反序列化
    protected HelperResult(Parcel in) {
    }

    /**
     * The Parcelable framework looks up this static CREATOR field to rebuild single instances and
     * arrays.
     */
    public static final Creator<HelperResult> CREATOR = new Creator<HelperResult>() {
        @Override
        public HelperResult createFromParcel(Parcel in) {
            return new HelperResult(in);
        }

        @Override
        public HelperResult[] newArray(int size) {
            return new HelperResult[size];
        }
    };

    // 序列化
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }
}
