/*
 * Carries one item's fields, which Gson reads from JSON and which Android components pass to each
 * other as a Parcel. Gson fills each field from the key in its SerializedName annotation, whatever
 * the field itself is called. The class declares only getters, so values come either from
 * deserialization or from the Parcel constructor. writeToParcel and the Parcel constructor work as
 * a pair: they must handle the same fields in the same order with matching types, or every field
 * after the first mismatch is read from the wrong bytes.
 */
package com.synerex.showme.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyShowme implements Serializable, Parcelable {
    @Expose
    @SerializedName("app_version")
    private String app_version;

    @Expose
    @SerializedName("audioFile")
    String audioFile;

    @Expose
    @SerializedName("bad")
    int bad;

    @Expose
    @SerializedName("checked")
    int checked;

    @Expose
    @SerializedName("created_on")
    String created_on;

    @Expose
    @SerializedName("creator")
    int creator;

    @Expose
    @SerializedName("drawingFile")
    String drawingFile;

    @Expose
    @SerializedName("duration")
    long duration;

    @Expose
    @SerializedName("good")
    int good;

    @Expose
    @SerializedName("id")
    long id;

    @Expose
    @SerializedName("inappropriate")
    int inappropriate;

    @Expose
    @SerializedName("ios_version")
    String ios_version;

    /**
     * Kept as a String here, though ShowMeIsCoverted holds a field of the same name as a boolean.
     */
    @Expose
    @SerializedName("is_convert_finished")
    String is_convert_finished;

    @Expose
    @SerializedName("is_upload_finished")
    String is_upload_finished;

    @Expose
    @SerializedName("likes")
    int likes;

    /**
     * A JSON boolean; in a Parcel it travels as a single byte.
     */
    @Expose
    @SerializedName("update")
    boolean update;

    @Expose
    @SerializedName("privacy")
    SMPrivacy privacy;

    @Expose
    @SerializedName("short_url")
    String short_url;

    @Expose
    @SerializedName("status")
    String status;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("transaction_id")
    String transaction_id;

    @Expose
    @SerializedName("udid")
    String udid;

    @Expose
    @SerializedName("unlikes")
    int unlikes;

    @Expose
    @SerializedName("updated_time")
    String updated_time;

    @Expose
    @SerializedName("uploaded_content_type")
    String uploaded_content_type;

    @Expose
    @SerializedName("uploaded_method")
    String uploaded_method;

    @Expose
    @SerializedName("uploaded_time")
    String uploaded_time;

    @Expose
    @SerializedName("url_hash")
    String url_hash;

    @Expose
    @SerializedName("version")
    String version;

    @Expose
    @SerializedName("views")
    int views;

    @Expose
    @SerializedName("zipFile")
    String zipFile;

    /**
     * The JSON key is "object", not the field name, so renaming the field does not change the key
     * it is read from.
     */
    @Expose
    @SerializedName("object")
    private SubmitObject submitObject;

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading each field at the
     * position it was written, from app_version through submitObject.
     */
    protected MyShowme(Parcel in) {
        app_version = in.readString();
        audioFile = in.readString();
        bad = in.readInt();
        checked = in.readInt();
        created_on = in.readString();
        creator = in.readInt();
        drawingFile = in.readString();
        duration = in.readLong();
        good = in.readInt();
        id = in.readLong();
        inappropriate = in.readInt();
        ios_version = in.readString();
        is_convert_finished = in.readString();
        is_upload_finished = in.readString();
        likes = in.readInt();
        // Turns the byte back into a boolean: 1 reads as true, 0 as false, and any other nonzero
        // byte also reads as true.
        update = in.readByte() != 0;
        // writeValue stored a type tag in front of the enum, so readValue can rebuild it and
        // return an Object, which is then cast back; a null privacy comes back as null.
        privacy = (SMPrivacy) in.readValue(getClass().getClassLoader());
        short_url = in.readString();
        status = in.readString();
        title = in.readString();
        transaction_id = in.readString();
        udid = in.readString();
        unlikes = in.readInt();
        updated_time = in.readString();
        uploaded_content_type = in.readString();
        uploaded_method = in.readString();
        uploaded_time = in.readString();
        url_hash = in.readString();
        version = in.readString();
        views = in.readInt();
        zipFile = in.readString();
        // readParcelable finds SubmitObject's CREATOR through this class's loader; a null written
        // by writeParcelable reads back as null.
        submitObject = (SubmitObject) in.readParcelable(getClass().getClassLoader());
    }

    public String getApp_version() {
        return app_version;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public int getBad() {
        return bad;
    }

    public int getChecked() {
        return checked;
    }

    /**
     * Returns the value of the "update" key, or the value restored from a Parcel.
     */
    public boolean isUpdate() {
        return update;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getDrawingFile() {
        return drawingFile;
    }

    public long getDuration() {
        return duration;
    }

    public int getGood() {
        return good;
    }

    public int getInappropriate() {
        return inappropriate;
    }

    public String getIos_version() {
        return ios_version;
    }

    public String getIs_convert_finished() {
        return is_convert_finished;
    }

    public String getIs_upload_finished() {
        return is_upload_finished;
    }

    public SMPrivacy getPrivacy() {
        return privacy;
    }

    public String getShort_url() {
        return short_url;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public int getLikes() {
        return likes;
    }

    public String getUdid() {
        return udid;
    }

    public int getUnlikes() {
        return unlikes;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public String getUploaded_content_type() {
        return uploaded_content_type;
    }

    public String getUploaded_method() {
        return uploaded_method;
    }

    public String getUploaded_time() {
        return uploaded_time;
    }

    public String getUrl_hash() {
        return url_hash;
    }

    public String getVersion() {
        return version;
    }

    public int getViews() {
        return views;
    }

    public String getZipFile() {
        return zipFile;
    }

    public SubmitObject getSubmitObject() {
        return submitObject;

    }

    public long getId() {
        return id;
    }

    public int getCreator() {
        return creator;
    }

    /**
     * Android calls CREATOR to rebuild single MyShowme objects and arrays from a Parcel; newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<MyShowme> CREATOR = new Creator<MyShowme>() {
        @Override
        public MyShowme createFromParcel(Parcel in) {
            return new MyShowme(in);
        }

        @Override
        public MyShowme[] newArray(int size) {
            return new MyShowme[size];
        }
    };

    /**
     * 0 declares that the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them. A new field needs a
     * matching read at the same position there, or every read after it shifts.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(app_version);
        parcel.writeString(audioFile);
        parcel.writeInt(bad);
        parcel.writeInt(checked);
        parcel.writeString(created_on);
        parcel.writeInt(creator);
        parcel.writeString(drawingFile);
        parcel.writeLong(duration);
        parcel.writeInt(good);
        parcel.writeLong(id);
        parcel.writeInt(inappropriate);
        parcel.writeString(ios_version);
        parcel.writeString(is_convert_finished);
        parcel.writeString(is_upload_finished);
        parcel.writeInt(likes);
        // A boolean is stored as one byte, 1 for true and 0 for false, which is what the
        // constructor expects.
        parcel.writeByte((byte) (update ? 1 : 0));
        // writeValue, not writeString, because privacy is an enum; it records a type tag first and
        // also accepts null.
        parcel.writeValue(privacy);
        parcel.writeString(short_url);
        parcel.writeString(status);
        parcel.writeString(title);
        parcel.writeString(transaction_id);
        parcel.writeString(udid);
        parcel.writeInt(unlikes);
        parcel.writeString(updated_time);
        parcel.writeString(uploaded_content_type);
        parcel.writeString(uploaded_method);
        parcel.writeString(uploaded_time);
        parcel.writeString(url_hash);
        parcel.writeString(version);
        parcel.writeInt(views);
        parcel.writeString(zipFile);
        // The flags argument i goes unchanged to the nested object's own writeToParcel.
        parcel.writeParcelable(submitObject, i);
    }
}
