/*
 * Holds an item and a name and moves them through a Parcel so the pair can be passed between
 * Android components.
 */
package com.example.LFapp.entity.interestClass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of a lesson list: item (the class key looked up for its fileID) and name.
 */
public class InterestClassData implements Parcelable {
    private String item;
    private String name;

    public String getItem() { return item; }
    public String getName() { return name; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: createFromParcel reads item then name, so both methods must change
        // together; a null string is written and read back as null.
        dest.writeString(item);
        dest.writeString(name);
    }

    public static final Creator<InterestClassData> CREATOR = new Creator<InterestClassData>() {
        @Override
        public InterestClassData createFromParcel(Parcel in) {
            // Fields are set directly, since the class has no setters or constructor arguments.
            InterestClassData data = new InterestClassData();
            data.item = in.readString();
            data.name = in.readString();
            return data;
        }

        @Override
        public InterestClassData[] newArray(int size) {
            return new InterestClassData[size];
        }
    };
}
