/*
 * Holds one lesson's into, name, url, classId and audition flag, read only through getters, and
 * carries them through a Parcel between Android components.
 */
package com.example.LFapp.entity.interestClass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lesson of a recorded course: into (its file name), name, url (the VOD fileId), classId and
 * whether it is a free trial (audition).
 */
public class RecordCourseDetailBean implements Parcelable {
    private String into;
    private String name;
    private String url;
    private String classId;
    private boolean audition;

    public String getInto() { return into; }
    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getClassId() { return classId; }
    public boolean isAudition() { return audition; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order into, name, url, classId, audition must match the read order in
        // createFromParcel; a mismatch would shift every later field.
        dest.writeString(into);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(classId);
        // The boolean travels as one byte, 1 for true and 0 for false; on reading, any nonzero
        // byte counts as true.
        dest.writeByte((byte) (audition ? 1 : 0));
    }

    public static final Creator<RecordCourseDetailBean> CREATOR = new Creator<RecordCourseDetailBean>() {
        @Override
        public RecordCourseDetailBean createFromParcel(Parcel in) {
            // Fields are assigned directly, since the class offers no setters.
            RecordCourseDetailBean bean = new RecordCourseDetailBean();
            bean.into = in.readString();
            bean.name = in.readString();
            bean.url = in.readString();
            bean.classId = in.readString();
            bean.audition = in.readByte() != 0;
            return bean;
        }

        @Override
        public RecordCourseDetailBean[] newArray(int size) {
            return new RecordCourseDetailBean[size];
        }
    };
}
