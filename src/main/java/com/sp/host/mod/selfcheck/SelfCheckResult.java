/*
 * Holds one check outcome as a name, a pass flag and detail text, and can be carried through an
 * Android Parcel. writeToParcel writes the three fields, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.sp.host.mod.selfcheck;

import android.os.Parcel;
import android.os.Parcelable;

public class SelfCheckResult implements Parcelable {
    private String name;
    private boolean passed;
    private String details;

    public SelfCheckResult(String name, boolean passed, String details) {
        this.name = name;
        this.passed = passed;
        this.details = details;
    }

    /**
     * The reads must keep writeToParcel's order of name, then one byte, then details. Any non-zero
     * byte reads back as passed.
     */
    protected SelfCheckResult(Parcel in) {
        name = in.readString();
        passed = in.readByte() != 0;
        details = in.readString();
    }

    public static final Creator<SelfCheckResult> CREATOR = new Creator<SelfCheckResult>() {
        @Override
        public SelfCheckResult createFromParcel(Parcel in) {
            return new SelfCheckResult(in);
        }

        @Override
        public SelfCheckResult[] newArray(int size) {
            return new SelfCheckResult[size];
        }
    };

    public String getName() {
        return name;
    }

    public boolean isPassed() {
        return passed;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The flag is stored as a single byte, 1 for passed and 0 otherwise, which the
        // constructor's non-zero test turns back into a boolean.
        dest.writeByte((byte) (passed ? 1 : 0));
        dest.writeString(details);
    }
}
