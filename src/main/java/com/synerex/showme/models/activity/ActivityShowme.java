/*
 * Carries the fields of one showme item inside an activity: 36 String fields and one int, creator,
 * all filled by a single positional constructor, each with its own getter and setter. Nothing is
 * validated, converted or copied, so counts, flags and timestamps stay as text and nulls pass
 * through. toString renders every field in declaration order as name=value pairs.
 */
package com.synerex.showme.models.activity;

/**
 * Instances are plain mutable holders with no equals or hashCode override, so two objects with
 * identical fields still compare unequal and hash differently.
 */
public class ActivityShowme {

    /**
     * Fields have package-private access, so other classes in this package can read and write them
     * directly, bypassing the getters and setters.
     */
    String app_version;
    String audioFile;
    String bad;
    String checked;
    String converter_job_id;
    /**
     * Kept as raw text; no date parsing happens here, so any format the source sends is stored
     * unchanged.
     */
    String created_on;
    /**
     * The only primitive field: it can never be null and holds 0 only if 0 is passed, whereas
     * every String field may be null.
     */
    int  creator;
    String description;
    String drawingFile;
    String duration;
    String good;
    /**
     * A String here, and independent of ActivityDetails.id, which is a separate field on the
     * enclosing record.
     */
    String id;
    String inappropriate;
    String ios_version;
    /**
     * Completion flags are Strings rather than booleans, so callers must compare text values;
     * whatever text the source sends is kept as is.
     */
    String is_convert_finished;
    String is_upload_finished;
    /**
     * Likes, unlikes and views are counts held as Strings; doing arithmetic on them needs
     * Integer.parseInt, which throws NumberFormatException on null, empty or non-digit text.
     */
    String likes;
    String privacy;
    /**
     * Stored as given; no URL validation or encoding is applied.
     */
    String short_url;
    String status;
    String thumb;
    String thumbFileCloud;
    String title;
    String topic;
    String transaction_id;
    String udid;
    String unlikes;
    String uploaded_content_type;
    String uploaded_method;
    String url_hash;
    String version;
    /**
     * videoFile, videoFileCloud and videoWatermarkFileCloud are three separate strings, and
     * nothing here keeps them consistent with one another.
     */
    String videoFile;
    String videoFileCloud;
    String videoWatermarkFileCloud;
    String views;
    String watermark_job_id;
    String zipFile;

    /**
     * Arguments map one-to-one onto fields in declaration order. With 37 positional parameters, 36
     * of them String, swapping two String arguments compiles without error and silently stores
     * values in the wrong fields, so callers must keep this exact order. For example, the fifth
     * argument always lands in converter_job_id and the seventh, the int, in creator.
     */
    public ActivityShowme(String app_version, String audioFile, String bad, String checked, String converter_job_id, String created_on, int creator, String description, String drawingFile, String duration, String good, String id, String inappropriate, String ios_version, String is_convert_finished, String is_upload_finished, String likes, String privacy, String short_url, String status, String thumb, String thumbFileCloud, String title, String topic, String transaction_id, String udid, String unlikes, String uploaded_content_type, String uploaded_method, String url_hash, String version, String videoFile, String videoFileCloud, String videoWatermarkFileCloud, String views, String watermark_job_id, String zipFile) {
        this.app_version = app_version;
        this.audioFile = audioFile;
        this.bad = bad;
        this.checked = checked;
        this.converter_job_id = converter_job_id;
        this.created_on = created_on;
        // creator is the only argument the compiler type-checks against the Strings around it.
        this.creator = creator;
        this.description = description;
        this.drawingFile = drawingFile;
        this.duration = duration;
        this.good = good;
        this.id = id;
        this.inappropriate = inappropriate;
        this.ios_version = ios_version;
        this.is_convert_finished = is_convert_finished;
        this.is_upload_finished = is_upload_finished;
        this.likes = likes;
        this.privacy = privacy;
        this.short_url = short_url;
        this.status = status;
        this.thumb = thumb;
        this.thumbFileCloud = thumbFileCloud;
        this.title = title;
        this.topic = topic;
        this.transaction_id = transaction_id;
        this.udid = udid;
        this.unlikes = unlikes;
        this.uploaded_content_type = uploaded_content_type;
        this.uploaded_method = uploaded_method;
        this.url_hash = url_hash;
        this.version = version;
        this.videoFile = videoFile;
        this.videoFileCloud = videoFileCloud;
        this.videoWatermarkFileCloud = videoWatermarkFileCloud;
        this.views = views;
        this.watermark_job_id = watermark_job_id;
        this.zipFile = zipFile;
    }

    /**
     * Each getter returns the stored reference directly; there are no defaults, so a null
     * constructor argument comes back as null.
     */
    public String getApp_version() {
        return app_version;
    }

    /**
     * Setters overwrite without checks, and changing one field after construction does not affect
     * any other field.
     */
    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getConverter_job_id() {
        return converter_job_id;
    }

    public void setConverter_job_id(String converter_job_id) {
        this.converter_job_id = converter_job_id;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    /**
     * Returns the primitive int, so there is no null case to handle here, unlike the String
     * getters.
     */
    public int getCreator() {
        return creator;
    }

    /**
     * Any int, including negative values, is accepted.
     */
    public void setCreator(int creator) {
        this.creator = creator;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDrawingFile() {
        return drawingFile;
    }

    public void setDrawingFile(String drawingFile) {
        this.drawingFile = drawingFile;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInappropriate() {
        return inappropriate;
    }

    public void setInappropriate(String inappropriate) {
        this.inappropriate = inappropriate;
    }

    public String getIos_version() {
        return ios_version;
    }

    public void setIos_version(String ios_version) {
        this.ios_version = ios_version;
    }

    /**
     * Returns the flag as raw text; the caller decides which value means finished.
     */
    public String getIs_convert_finished() {
        return is_convert_finished;
    }

    public void setIs_convert_finished(String is_convert_finished) {
        this.is_convert_finished = is_convert_finished;
    }

    public String getIs_upload_finished() {
        return is_upload_finished;
    }

    public void setIs_upload_finished(String is_upload_finished) {
        this.is_upload_finished = is_upload_finished;
    }

    /**
     * Raw text count; parse it before comparing numerically, since String order puts "9" after
     * "10".
     */
    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getShort_url() {
        return short_url;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbFileCloud() {
        return thumbFileCloud;
    }

    public void setThumbFileCloud(String thumbFileCloud) {
        this.thumbFileCloud = thumbFileCloud;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getUnlikes() {
        return unlikes;
    }

    public void setUnlikes(String unlikes) {
        this.unlikes = unlikes;
    }

    public String getUploaded_content_type() {
        return uploaded_content_type;
    }

    public void setUploaded_content_type(String uploaded_content_type) {
        this.uploaded_content_type = uploaded_content_type;
    }

    public String getUploaded_method() {
        return uploaded_method;
    }

    public void setUploaded_method(String uploaded_method) {
        this.uploaded_method = uploaded_method;
    }

    public String getUrl_hash() {
        return url_hash;
    }

    public void setUrl_hash(String url_hash) {
        this.url_hash = url_hash;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public String getVideoFileCloud() {
        return videoFileCloud;
    }

    public void setVideoFileCloud(String videoFileCloud) {
        this.videoFileCloud = videoFileCloud;
    }

    public String getVideoWatermarkFileCloud() {
        return videoWatermarkFileCloud;
    }

    public void setVideoWatermarkFileCloud(String videoWatermarkFileCloud) {
        this.videoWatermarkFileCloud = videoWatermarkFileCloud;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getWatermark_job_id() {
        return watermark_job_id;
    }

    public void setWatermark_job_id(String watermark_job_id) {
        this.watermark_job_id = watermark_job_id;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    /**
     * Builds a single-line description listing all 37 fields in declaration order as name='value'
     * pairs, for example ActivityShowme{app_version='1.0', audioFile='null', ..., creator=5, ...}.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes while creator is not; a null String prints as
        // 'null', which cannot be told apart from the literal text null. Embedded quotes are not
        // escaped, so the output cannot reliably be parsed back.
        return "ActivityShowme{" +
                "app_version='" + app_version + '\'' +
                ", audioFile='" + audioFile + '\'' +
                ", bad='" + bad + '\'' +
                ", checked='" + checked + '\'' +
                ", converter_job_id='" + converter_job_id + '\'' +
                ", created_on='" + created_on + '\'' +
                ", creator=" + creator +
                ", description='" + description + '\'' +
                ", drawingFile='" + drawingFile + '\'' +
                ", duration='" + duration + '\'' +
                ", good='" + good + '\'' +
                ", id='" + id + '\'' +
                ", inappropriate='" + inappropriate + '\'' +
                ", ios_version='" + ios_version + '\'' +
                ", is_convert_finished='" + is_convert_finished + '\'' +
                ", is_upload_finished='" + is_upload_finished + '\'' +
                ", likes='" + likes + '\'' +
                ", privacy='" + privacy + '\'' +
                ", short_url='" + short_url + '\'' +
                ", status='" + status + '\'' +
                ", thumb='" + thumb + '\'' +
                ", thumbFileCloud='" + thumbFileCloud + '\'' +
                ", title='" + title + '\'' +
                ", topic='" + topic + '\'' +
                ", transaction_id='" + transaction_id + '\'' +
                ", udid='" + udid + '\'' +
                ", unlikes='" + unlikes + '\'' +
                ", uploaded_content_type='" + uploaded_content_type + '\'' +
                ", uploaded_method='" + uploaded_method + '\'' +
                ", url_hash='" + url_hash + '\'' +
                ", version='" + version + '\'' +
                ", videoFile='" + videoFile + '\'' +
                ", videoFileCloud='" + videoFileCloud + '\'' +
                ", videoWatermarkFileCloud='" + videoWatermarkFileCloud + '\'' +
                ", views='" + views + '\'' +
                ", watermark_job_id='" + watermark_job_id + '\'' +
                ", zipFile='" + zipFile + '\'' +
                '}';
    }
}
