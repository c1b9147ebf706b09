/*
 * Holds one ShowMe recording's local and server state: its ids, file paths, URL data, timestamps,
 * counters and upload flags. Gson maps each field to the JSON key named in its @SerializedName,
 * and Parcelable lets a record move between Android components. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. setShowMeURL keeps the URL hash and URL
 * id in step with a new URL, and isEqual uses the ID, sync ID, URL hash and URL id to decide
 * whether two records describe the same recording. getMaxId reads the size of the list held in
 * UserShowMesCache.
 */
package com.synerex.showme.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.synerex.showme.caching.UserShowMesCache;

import java.io.Serializable;

/**
 * ShowMe model class
 */

public class ShowMeRecord implements Serializable, Parcelable {
    /**
     * The JSON key is "showMeId", which differs in case from the field name; 0 means no id, and
     * isEqual only matches ids above 0.
     */
    @Expose
    @SerializedName("showMeId")
    private int showMeID;
    /**
     * Starts at -1 in the no-arg constructor; isEqual only compares it when both sides are above
     * 0, and setShowMeURL copies it into showMeURLId for hash URLs.
     */
    @Expose
    @SerializedName("showMeSyncId")
    private int showMeSyncID;
    @Expose
    @SerializedName("showMeTitle")
    private String showMeTitle;
    @Expose
    @SerializedName("showMeDuration")
    private String showMeDuration = "";
    @Expose
    @SerializedName("drawingFilePath")
    private String drawingFilePath;
    @Expose
    @SerializedName("showMeURL")
    private String showMeURL = "";
    @Expose
    @SerializedName("audioFilePath")
    private String audioFilePath;
    /**
     * Stored as a double, unlike the other two timestamps, and copied as-is into
     * SubmitObject.timestamp.
     */
    @Expose
    @SerializedName("createdTimestamp")
    private double createdTimestamp;
    @Expose
    @SerializedName("durationTimestamp")
    private long durationTimestamp;
    @Expose
    @SerializedName("submitTimestamp")
    private long submitTimestamp;
    @Expose
    @SerializedName("inProgress")
    private boolean inProgress;
    @Expose
    @SerializedName("alreadySubmitted")
    private boolean alreadySubmitted;
    /**
     * Null after the no-arg constructor; SubmitObject.initWithShowMeRecord turns this value into a
     * privacy string.
     */
    @Expose
    @SerializedName("showMePrivacy")
    private SMPrivacy showMePrivacy;
    @Expose
    @SerializedName("showMeWatched")
    private int showMeWatched;
    @Expose
    @SerializedName("showMeLiked")
    private int showMeLiked;
    @Expose
    @SerializedName("showMeThumbURL")
    private String showMeThumbURL = "";
    /**
     * Empty when no hash is known; isEqual ignores empty hashes, and setShowMeURL clears it when
     * it takes a numeric id from the URL.
     */
    @Expose
    @SerializedName("showMeURLHash")
    private String showMeURLHash = "";
    /**
     * 0 means unset; setShowMeURL fills it.
     */
    @Expose
    @SerializedName("showMeURLId")
    private int showMeURLId;
    @Expose
    @SerializedName("showMeDescription")
    private String showMeDescription = "";
    @Expose
    @SerializedName("uploadProgress")
    private float uploadProgress;
    @Expose
    @SerializedName("uploadInProgress")
    private boolean uploadInProgress;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("useremail")
    private String useremail;
    @Expose
    @SerializedName("showMePrice")
    private String showMePrice = "";
    @Expose
    @SerializedName("user_id")
    private String user_id;

    /**
     * Rebuilds a record from a Parcel. Parcel data carries no field names, so every read must
     * match writeToParcel in type and position, and a new field must be added at the same spot in
     * both methods.
     */
    public ShowMeRecord(Parcel in) {
        showMeID = in.readInt();
        showMeSyncID = in.readInt();
        showMeWatched = in.readInt();
        showMeLiked = in.readInt();
        showMeURLId = in.readInt();
        showMeTitle = in.readString();
        drawingFilePath = in.readString();
        audioFilePath = in.readString();
        showMeDuration = in.readString();
        username = in.readString();
        useremail = in.readString();
        showMeURL = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false.
        inProgress = in.readByte() != 0;
        alreadySubmitted = in.readByte() != 0;
        showMeThumbURL = in.readString();
        showMeURLHash = in.readString();
        user_id = in.readString();
        showMeDescription = in.readString();
        uploadProgress = in.readFloat();
        uploadInProgress = in.readByte() != 0;
        showMePrice = in.readString();
        createdTimestamp = in.readDouble();
        submitTimestamp = in.readLong();
        durationTimestamp = in.readLong();
        // writeValue stores the value with a type tag, so readValue needs a class loader that can
        // load SMPrivacy; a null privacy comes back as null.
        showMePrivacy = (SMPrivacy) in.readValue(SMPrivacy.class.getClassLoader());
    }

    /**
     * Sets the starting state of a new record, and Gson also uses this constructor, so fields
     * missing from the JSON keep these values. username, useremail, user_id and the three
     * timestamps stay at Java defaults, null or 0.
     */
    public ShowMeRecord() {
        showMeID = 0;
        // -1 rather than 0, so the sync-ID test in isEqual cannot match until a positive sync ID
        // is set.
        showMeSyncID = -1;
        showMeTitle = "";
        showMeDuration = "";
        drawingFilePath = null;
        showMeURL = "";
        audioFilePath = null;
        inProgress = false;
        alreadySubmitted = false;
        showMePrivacy = null;
        showMeWatched = 0;
        showMeLiked = 0;
        showMeThumbURL = "";
        showMeURLHash = "";
        showMeURLId = 0;
        showMeDescription = "";
        uploadProgress = 0;
        uploadInProgress = false;
        showMePrice = "";
    }

    /**
     * Android uses this to recreate single records and arrays of records from a Parcel.
     */
    public static final Creator<ShowMeRecord> CREATOR = new Creator<ShowMeRecord>() {
        @Override
        public ShowMeRecord createFromParcel(Parcel in) {
            return new ShowMeRecord(in);
        }

        @Override
        public ShowMeRecord[] newArray(int size) {
            return new ShowMeRecord[size];
        }
    };

    /**
     * 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; the write order here is the layout that the Parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(showMeID);
        parcel.writeInt(showMeSyncID);
        parcel.writeInt(showMeWatched);
        parcel.writeInt(showMeLiked);
        parcel.writeInt(showMeURLId);
        parcel.writeString(showMeTitle);
        parcel.writeString(drawingFilePath);
        parcel.writeString(audioFilePath);
        parcel.writeString(showMeDuration);
        parcel.writeString(username);
        parcel.writeString(useremail);
        parcel.writeString(showMeURL);
        parcel.writeByte((byte) (inProgress ? 1 : 0));
        parcel.writeByte((byte) (alreadySubmitted ? 1 : 0));
        parcel.writeString(showMeThumbURL);
        parcel.writeString(showMeURLHash);
        parcel.writeString(user_id);
        parcel.writeString(showMeDescription);
        parcel.writeFloat(uploadProgress);
        parcel.writeByte((byte) (uploadInProgress ? 1 : 0));
        parcel.writeString(showMePrice);
        parcel.writeDouble(createdTimestamp);
        parcel.writeLong(submitTimestamp);
        parcel.writeLong(durationTimestamp);
        parcel.writeValue(showMePrivacy);
    }

    /**
     * Compares current and passed ShowMe objects
     *
     * @param smr passed ShowMe object
     * @return true if ShowMe objects are equal, otherwise false
     */
    public boolean isEqual(ShowMeRecord smr) {
        // Any one of four keys decides: equal ID, sync ID, URL hash or URL id, each counted only
        // when it is set on both sides (above 0, or non-empty for the hash). For example, two
        // records with ID 0 but sync ID 12 on both are equal, while two records with sync ID -1 do
        // not match on that key. The last clause has no parentheses, but && binds tighter than ||,
        // so it groups like the others. smr and this record's hash must not be null, or the call
        // throws.
        return ((this.showMeID == smr.showMeID) && (smr.showMeID > 0) && this.showMeID > 0) ||
                ((this.showMeSyncID == smr.showMeSyncID) && (smr.showMeSyncID > 0) && (this.showMeSyncID > 0)) ||
                (this.showMeURLHash.equals(smr.showMeURLHash) && !this.showMeURLHash.equals("") && !smr.showMeURLHash.equals("")) ||
                this.showMeURLId == smr.showMeURLId && (this.showMeURLId > 0) && (smr.showMeURLId > 0);
    }

    public int getShowMeID() {
        return showMeID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public void setShowMeID(int showMeID) {
        this.showMeID = showMeID;
    }

    public int getShowMeSyncID() {
        return showMeSyncID;
    }

    public void setShowMeSyncID(int showMeSyncID) {
        this.showMeSyncID = showMeSyncID;
    }

    public String getShowMeTitle() {
        return showMeTitle;
    }

    public void setShowMeTitle(String showMeTitle) {
        this.showMeTitle = showMeTitle;
    }

    public String getShowMeDuration() {
        return showMeDuration;
    }

    public void setShowMeDuration(String showMeDuration) {
        this.showMeDuration = showMeDuration;
    }

    public String getDrawingFilePath() {
        return drawingFilePath;
    }

    public void setDrawingFilePath(String drawingFilePath) {
        this.drawingFilePath = drawingFilePath;
    }

    public String getShowMeURL() {
        return showMeURL;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public double getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(double createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public long getDurationTimestamp() {
        return durationTimestamp;
    }

    public void setDurationTimestamp(long durationTimestamp) {
        this.durationTimestamp = durationTimestamp;
    }

    public long getSubmitTimestamp() {
        return submitTimestamp;
    }

    public void setSubmitTimestamp(long submitTimestamp) {
        this.submitTimestamp = submitTimestamp;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public boolean isAlreadySubmitted() {
        return alreadySubmitted;
    }

    public void setAlreadySubmitted(boolean alreadySubmitted) {
        this.alreadySubmitted = alreadySubmitted;
    }

    public SMPrivacy getShowMePrivacy() {
        return showMePrivacy;
    }

    public void setShowMePrivacy(SMPrivacy showMePrivacy) {
        this.showMePrivacy = showMePrivacy;
    }

    public int getShowMeWatched() {
        return showMeWatched;
    }

    public void setShowMeWatched(int showMeWatched) {
        this.showMeWatched = showMeWatched;
    }

    public int getShowMeLiked() {
        return showMeLiked;
    }

    public void setShowMeLiked(int showMeLiked) {
        this.showMeLiked = showMeLiked;
    }

    public String getShowMeThumbURL() {
        return showMeThumbURL;
    }

    public void setShowMeThumbURL(String showMeThumbURL) {
        this.showMeThumbURL = showMeThumbURL;
    }

    public String getShowMeURLHash() {
        return showMeURLHash;
    }

    public void setShowMeURLHash(String showMeURLHash) {
        this.showMeURLHash = showMeURLHash;
    }

    public int getShowMeURLId() {
        return showMeURLId;
    }

    public void setShowMeURLId(int showMeURLId) {
        this.showMeURLId = showMeURLId;
    }

    public String getShowMeDescription() {
        return showMeDescription;
    }

    public void setShowMeDescription(String showMeDescription) {
        this.showMeDescription = showMeDescription;
    }

    public float getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(float uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public boolean isUploadInProgress() {
        return uploadInProgress;
    }

    public void setUploadInProgress(boolean uploadInProgress) {
        this.uploadInProgress = uploadInProgress;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getShowMePrice() {
        return showMePrice;
    }

    public void setShowMePrice(String showMePrice) {
        this.showMePrice = showMePrice;
    }

    public static Creator<ShowMeRecord> getCREATOR() {
        return CREATOR;
    }

    /**
     * Always stores the new URL, then may update the hash and the URL id. The URL is split at each
     * "?", and only when there are at least two pieces is the first piece split at "=". For
     * "h=ab12?x" the pieces are "h=ab12" and "x", so the key is "h" and the hash becomes "ab12".
     * Other keys, a missing "=", or no "?" leave the hash and URL id unchanged. A null URL throws
     * when split.
     */
    public void setShowMeURL(String newShowMeURL) {
        showMeURL = newShowMeURL;
        String[] valueArr = newShowMeURL.split("\\?");
        if (valueArr.length >= 2) {

            String[] keySet = valueArr[0].split("\\=");
            if (keySet.length >= 2) {
                String keyValue1 = keySet[0];
                String keyValue2 = keySet[1];

                if (keyValue1.equals("h")) {
                    showMeURLHash = keyValue2;
                    // A hash key carries no numeric id, so the current showMeSyncID becomes the
                    // URL id; set the sync ID before calling this, or the older value is copied.
                    showMeURLId = showMeSyncID;
                } else if (keyValue1.equals("i")) {
                    showMeURLHash = "";
                    // Integer.valueOf throws NumberFormatException when the value is not a whole
                    // number, and by then showMeURL is already stored and the hash already
                    // cleared.
                    showMeURLId = Integer.valueOf(keyValue2).intValue();
                }
            }
        }

    }

    /**
     * Returns the size of the cached "userShowMes" list as a string, for example "3" for three
     * entries, or null when nothing is cached under that key. The cache is looked up twice, once
     * for the test and once for the count.
     */
    public String getMaxId() {
        if (UserShowMesCache.getInstance().getUserShowMeListFromCash("userShowMes") != null) {
            int maxId = UserShowMesCache.getInstance().getUserShowMeListFromCash("userShowMes").size();
            return maxId + "";
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Prints every field by name, with text fields in single quotes; null strings show as
        // null.
        return "ShowMeRecord{" +
                "showMeID=" + showMeID +
                ", showMeSyncID=" + showMeSyncID +
                ", showMeTitle='" + showMeTitle + '\'' +
                ", showMeDuration='" + showMeDuration + '\'' +
                ", drawingFilePath='" + drawingFilePath + '\'' +
                ", showMeURL='" + showMeURL + '\'' +
                ", audioFilePath='" + audioFilePath + '\'' +
                ", createdTimestamp=" + createdTimestamp +
                ", durationTimestamp=" + durationTimestamp +
                ", submitTimestamp=" + submitTimestamp +
                ", inProgress=" + inProgress +
                ", alreadySubmitted=" + alreadySubmitted +
                ", showMePrivacy=" + showMePrivacy +
                ", showMeWatched=" + showMeWatched +
                ", showMeLiked=" + showMeLiked +
                ", showMeThumbURL='" + showMeThumbURL + '\'' +
                ", showMeURLHash='" + showMeURLHash + '\'' +
                ", showMeURLId=" + showMeURLId +
                ", showMeDescription='" + showMeDescription + '\'' +
                ", uploadProgress=" + uploadProgress +
                ", uploadInProgress=" + uploadInProgress +
                ", username='" + username + '\'' +
                ", useremail='" + useremail + '\'' +
                ", showMePrice='" + showMePrice + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
