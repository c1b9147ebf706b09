/*
 * Fills an outgoing ShowMe from a ShowMeRecord. initWithShowMeRecord copies the ids, timestamps,
 * file paths and user details, fixes the title and type, turns the privacy value into a string and
 * adds the device id. Gson writes the fields under their @SerializedName keys, and Parcelable
 * carries the fields listed in writeToParcel, read back in the same order. VERSION_NUMBER starts
 * at "0" and is copied into version only when initWithShowMeRecord runs, so setVERSION_NUMBER must
 * be called first to change it.
 */
package com.synerex.showme.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.synerex.showme.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ShowMe model class for server
 */

public class SubmitObject implements Serializable, Parcelable {

    @Expose
    @SerializedName("showMeSyncID")
    private int showMeSyncID;
    @Expose
    @SerializedName("showMeID")
    private int showMeID;
    @Expose
    @SerializedName("userId")
    private String userId;
    /**
     * initWithShowMeRecord does not fill this; it is set only through setBackImagesArray.
     */
    @Expose
    @SerializedName("backImagesArray")
    private ArrayList<String> backImagesArray;
    @Expose
    @SerializedName("bgPatternsArray")
    private ArrayList<String> bgPatternsArray;
    @Expose
    @SerializedName("drawingDataFilePath")
    private String drawingDataFilePath;
    @Expose
    @SerializedName("thumbFilePath")
    private String thumbFilePath;
    /**
     * initWithShowMeRecord fills this from Util.getDeviceUdid.
     */
    @Expose
    @SerializedName("udid")
    private String udid;
    @Expose
    @SerializedName("tags")
    private String tags;
    @Expose
    @SerializedName("groups")
    private String groups;
    @Expose
    @SerializedName("objectDescription")
    private String objectDescription;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("useremail")
    private String useremail;
    /**
     * Takes the value of VERSION_NUMBER at the moment initWithShowMeRecord runs.
     */
    @Expose
    @SerializedName("version")
    private String version;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * Holds one of "", "icon_private", "public" or "paid" after initWithShowMeRecord.
     */
    @Expose
    @SerializedName("privacy")
    private String privacy;
    @Expose
    @SerializedName("os")
    private String os;
    @Expose
    @SerializedName("audioFilePath")
    private String audioFilePath;
    /**
     * A double, to match ShowMeRecord.createdTimestamp, which is copied here.
     */
    @Expose
    @SerializedName("timestamp")
    private double timestamp;
    @Expose
    @SerializedName("duration")
    private long duration;
    @Expose
    @SerializedName("type")
    private QuestionType type;
    @Expose
    @SerializedName("alreadySubmitted")
    private boolean alreadySubmitted;
    /**
     * The JSON key is the upper-case name itself; it defaults to "0" and is also copied into
     * version.
     */
    @Expose
    @SerializedName("VERSION_NUMBER")
    private String VERSION_NUMBER = "0";

    /**
     * Leaves every field at its default except VERSION_NUMBER; Gson can use it to build instances
     * from JSON.
     */
    public SubmitObject() {}

    /**
     * Reads fields in the same order that writeToParcel writes them, so a change in one method
     * needs the same change at the same position in the other.
     */
    protected SubmitObject(Parcel in) {
        drawingDataFilePath = in.readString();
        thumbFilePath = in.readString();
        showMeSyncID = in.readInt();
        showMeID = in.readInt();
        userId = in.readString();
        os = in.readString();
        udid = in.readString();
        tags = in.readString();
        groups = in.readString();
        objectDescription = in.readString();
        username =  in.readString();
        useremail =  in.readString();
        version =  in.readString();
        audioFilePath =  in.readString();
        title =  in.readString();
        url =  in.readString();
        privacy =  in.readString();
        // The boolean arrives as one byte, where any non-zero value means true.
        alreadySubmitted = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<SubmitObject> CREATOR = new Creator<SubmitObject>() {
        @Override
        public SubmitObject createFromParcel(Parcel in) {
            return new SubmitObject(in);
        }

        @Override
        public SubmitObject[] newArray(int size) {
            return new SubmitObject[size];
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    public void setObjectDescription(String objectDescription) {
        this.objectDescription = objectDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused; this order is the layout that the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(drawingDataFilePath);
        parcel.writeString(thumbFilePath);
        parcel.writeInt(showMeSyncID);
        parcel.writeInt(showMeID);
        parcel.writeString(userId);
        parcel.writeString(os);
        parcel.writeString(udid);
        parcel.writeString(tags);
        parcel.writeString(groups);
        parcel.writeString(objectDescription);
        parcel.writeString(username);
        parcel.writeString(useremail);
        parcel.writeString(version);
        parcel.writeString(audioFilePath);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(privacy);
        parcel.writeByte((byte) (alreadySubmitted ? 1 : 0));
    }




    public String getUserId() {
        return userId;
    }

    public QuestionType getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public ArrayList<String> getBackImagesArray() {
        return backImagesArray;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public ArrayList<String> getBgPatternsArray() {
        return bgPatternsArray;
    }

    public String getThumbFilePath() {
        return thumbFilePath;
    }

    public String getTitle() {
        return title;
    }

    public String getPrivacy() {
        return privacy;
    }

    public int getShowMeID() {
        return showMeID;
    }

    public int getShowMeSyncID() {
        return showMeSyncID;
    }

    public String getDrawingDataFilePath() {
        return drawingDataFilePath;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public String getObjectDescription() {
        return objectDescription;
    }

    public String getTags() {
        return tags;
    }

    public String getVersion() {
        return version;
    }

    public String getUdid() {
        return udid;
    }

    public String getGroups() {
        return groups;
    }

    public void setShowMeID(int showMeID) {
        this.showMeID = showMeID;
    }

    public void setShowMeSyncID(int showMeSyncID) {
        this.showMeSyncID = showMeSyncID;
    }

    public void setBackImagesArray(ArrayList<String> backImagesArray) {
        this.backImagesArray = backImagesArray;
    }

    public void setBgPatternsArray(ArrayList<String> bgPatternsArray) {
        this.bgPatternsArray = bgPatternsArray;
    }

    public void setDrawingDataFilePath(String drawingDataFilePath) {
        this.drawingDataFilePath = drawingDataFilePath;
    }

    public void setThumbFilePath(String thumbFilePath) {
        this.thumbFilePath = thumbFilePath;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setType(QuestionType type) {
        this.type = type;
    }

    public void setAlreadySubmitted(boolean alreadySubmitted) {
        this.alreadySubmitted = alreadySubmitted;
    }

    public void setVERSION_NUMBER(String VERSION_NUMBER) {
        this.VERSION_NUMBER = VERSION_NUMBER;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    /**
     * Overwrites fields of this object from smr. Fields it does not touch, such as tags, groups,
     * url, objectDescription and the two image arrays, keep whatever they held before. smr must
     * not be null.
     */
    public void initWithShowMeRecord(Context context, ShowMeRecord smr) {

        String sourceSoundPath = smr.getAudioFilePath();
        String sourceJSONPath = smr.getDrawingFilePath();
        // Every object filled here gets the general question type.
        this.type = QuestionType.QuestionType_General;

        this.showMeID = smr.getShowMeID();
        this.showMeSyncID = smr.getShowMeSyncID();
        this.timestamp = smr.getCreatedTimestamp();
        this.duration = smr.getDurationTimestamp();
        // The title is always the literal "ANDROID", whatever the record's own title is.
        this.title = "ANDROID";

        this.drawingDataFilePath = sourceJSONPath;
        this.audioFilePath = sourceSoundPath;
        this.userId = smr.getUser_id();
        // The thumb path field takes the record's thumbnail URL, not a local file path.
        this.thumbFilePath = smr.getShowMeThumbURL();
        this.username = smr.getUsername();
        this.useremail = smr.getUseremail();
        // Copies VERSION_NUMBER as it stands now, which is "0" unless setVERSION_NUMBER ran
        // earlier.
        this.version = VERSION_NUMBER;
        this.alreadySubmitted = smr.isAlreadySubmitted();
        // Maps the privacy value to a string: None gives "", Private gives "icon_private", Public
        // gives "public", and any other value, including null, gives "paid".
        this.privacy = smr.getShowMePrivacy() == SMPrivacy.SMPrivacy_None ? "" :
                smr.getShowMePrivacy() == SMPrivacy.SMPrivacy_Private ? "icon_private" :
                        smr.getShowMePrivacy() == SMPrivacy.SMPrivacy_Public ? "public" : "paid";
        // The device id comes from Util and needs a Context.
        this.udid = Util.getDeviceUdid(context);
        int imageCount = 0;
        for (int i = 0; i < imageCount; i++) {
        }
    }


    @Override
    public String toString() {
        // Prints every field by name, with the image arrays shown through their own toString.
        return "SubmitObject{" +
                "showMeID=" + showMeID +
                ", showMeSyncID=" + showMeSyncID +
                ", userId='" + userId + '\'' +
                ", backImagesArray=" + backImagesArray +
                ", bgPatternsArray=" + bgPatternsArray +
                ", drawingDataFilePath='" + drawingDataFilePath + '\'' +
                ", thumbFilePath='" + thumbFilePath + '\'' +
                ", udid='" + udid + '\'' +
                ", tags='" + tags + '\'' +
                ", groups='" + groups + '\'' +
                ", objectDescription='" + objectDescription + '\'' +
                ", username='" + username + '\'' +
                ", useremail='" + useremail + '\'' +
                ", version='" + version + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", privacy='" + privacy + '\'' +
                ", audioFilePath='" + audioFilePath + '\'' +
                ", timestamp=" + timestamp +
                ", duration=" + duration +
                ", type=" + type +
                ", alreadySubmitted=" + alreadySubmitted +
                ", VERSION_NUMBER='" + VERSION_NUMBER + '\'' +
                '}';
    }
}
