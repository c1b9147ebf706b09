/*
 * Holds one record's values as a plain mutable data holder. The single constructor takes all 47
 * values by position and copies each into its field. Every getter and setter reads or writes
 * exactly one field, with no checks or conversions. Apart from id and duration (Long) and
 * page_count (int), every value is a String, so values such as views, likes or is_convert_finished
 * are kept as text and any parsing is left to callers. No field is derived from another, and no
 * call order is needed beyond construction.
 */
package com.synerex.showme.models.user;

/**
 * There is no no-argument constructor, so any code that creates an instance with new must supply
 * all 47 values at once.
 */
public class UserShowMe {

    /**
     * Boxed Long, so it may be null; unboxing a null id into a long throws NullPointerException.
     */
    private Long id;
    /**
     * Held as a String, unlike id, so no numeric form is enforced for it.
     */
    private String school_id;
    private String creator;
    /**
     * Stored as free text; nothing in this class parses or checks a date format, and the same
     * holds for uploaded_time and updated_time.
     */
    private String created_on;
    private String drawingFile;
    private String zipFile;
    /**
     * Boxed like id, so it can be null; no unit or range is enforced here.
     */
    private Long duration;
    /**
     * Kept separately from thumb, thumb_small and thumbnail; setting any one of these never
     * updates the others.
     */
    private String thumbFileCloud;
    /**
     * The plain, watermark and trailer video values are three independent fields, as are videoFile
     * and audioFile; none is filled in from another.
     */
    private String videoFileCloud;
    private String videoWatermarkFileCloud;
    private String videoTrailerFileCloud;
    private String videoFile;
    private String audioFile;
    private String title;
    private String description;
    private String topic;
    private String type;
    private String privacy;
    /**
     * Primitive int, so unlike id and duration it can never be null; the constructor always
     * assigns it, and negative values are not rejected.
     */
    private int page_count;
    private String version;
    private String app_version;
    private String ios_version;
    private String uploaded_time;
    private String thumb;
    private String updated_time;
    private String udid;
    private String transaction_id;
    /**
     * checked, good, bad and inappropriate are all Strings, so whatever they hold is text that the
     * caller must interpret, and comparing them needs equals rather than ==.
     */
    private String checked;
    private String good;
    private String bad;
    private String inappropriate;
    /**
     * A String rather than a boolean, so callers compare text; this class does not keep it
     * consistent with status or is_upload_finished.
     */
    private String is_convert_finished;
    private String status;
    /**
     * short_url and url_hash are stored independently; nothing here derives either one from the
     * other or from id.
     */
    private String short_url;
    private String converter_job_id;
    private String watermark_job_id;
    /**
     * views, likes and unlikes are text, so changing a count means parsing and re-formatting it
     * outside this class; nothing here does arithmetic on them.
     */
    private String views;
    private String likes;
    private String unlikes;
    private String url_hash;
    private String uploaded_content_type;
    private String uploaded_method;
    private String is_upload_finished;
    private String thumb_small;
    private String thumbnail;
    private String price_label;
    /**
     * Package-private, unlike every other field, so classes in the same package can read and write
     * it directly without the accessors; it is declared last but is the first constructor
     * argument.
     */
    String pdf_file_cloud;

    /**
     * Accessor names repeat the field names, underscores included, so renaming a field without
     * renaming its getter and setter leaves the pair out of step.
     */
    public String getPdf_file_cloud() {
        return pdf_file_cloud;
    }

    public void setPdf_file_cloud(String pdf_file_cloud) {
        this.pdf_file_cloud = pdf_file_cloud;
    }

    /**
     * The argument order does not match the field declarations: pdf_file_cloud comes first, then
     * id through price_label in declaration order. Because 44 of the 47 parameters are Strings,
     * swapping two String arguments still compiles and silently stores values in the wrong fields,
     * so callers must match positions exactly. For example, a call beginning (null, 5L, ...)
     * leaves pdf_file_cloud null and id 5. Null is accepted for every parameter except page_count,
     * which as an int cannot be null.
     */
    public UserShowMe(String pdf_file_cloud,Long id, String school_id, String creator, String created_on, String drawingFile, String zipFile, Long duration, String thumbFileCloud, String videoFileCloud, String videoWatermarkFileCloud, String videoTrailerFileCloud, String videoFile, String audioFile, String title, String description, String topic, String type, String privacy, int page_count, String version, String app_version, String ios_version, String uploaded_time, String thumb, String updated_time, String udid, String transaction_id, String checked, String good, String bad, String inappropriate, String is_convert_finished, String status, String short_url, String converter_job_id, String watermark_job_id, String views, String likes, String unlikes, String url_hash, String uploaded_content_type, String uploaded_method, String is_upload_finished, String thumb_small, String thumbnail, String price_label) {
        this.pdf_file_cloud=pdf_file_cloud;
        this.id = id;
        this.school_id = school_id;
        this.creator = creator;
        this.created_on = created_on;
        this.drawingFile = drawingFile;
        this.zipFile = zipFile;
        this.duration = duration;
        this.thumbFileCloud = thumbFileCloud;
        this.videoFileCloud = videoFileCloud;
        this.videoWatermarkFileCloud = videoWatermarkFileCloud;
        this.videoTrailerFileCloud = videoTrailerFileCloud;
        this.videoFile = videoFile;
        this.audioFile = audioFile;
        this.title = title;
        this.description = description;
        this.topic = topic;
        this.type = type;
        this.privacy = privacy;
        this.page_count = page_count;
        this.version = version;
        this.app_version = app_version;
        this.ios_version = ios_version;
        this.uploaded_time = uploaded_time;
        this.thumb = thumb;
        this.updated_time = updated_time;
        this.udid = udid;
        this.transaction_id = transaction_id;
        this.checked = checked;
        this.good = good;
        this.bad = bad;
        this.inappropriate = inappropriate;
        this.is_convert_finished = is_convert_finished;
        this.status = status;
        this.short_url = short_url;
        this.converter_job_id = converter_job_id;
        this.watermark_job_id = watermark_job_id;
        this.views = views;
        this.likes = likes;
        this.unlikes = unlikes;
        this.url_hash = url_hash;
        this.uploaded_content_type = uploaded_content_type;
        this.uploaded_method = uploaded_method;
        this.is_upload_finished = is_upload_finished;
        this.thumb_small = thumb_small;
        this.thumbnail = thumbnail;
        this.price_label = price_label;
    }

    public Long getId() {
        return id;
    }

    /**
     * Accepts null; no setter in this class validates or trims its argument, so whatever is
     * written is returned unchanged by the matching getter.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getDrawingFile() {
        return drawingFile;
    }

    public void setDrawingFile(String drawingFile) {
        this.drawingFile = drawingFile;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getThumbFileCloud() {
        return thumbFileCloud;
    }

    public void setThumbFileCloud(String thumbFileCloud) {
        this.thumbFileCloud = thumbFileCloud;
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

    public String getVideoTrailerFileCloud() {
        return videoTrailerFileCloud;
    }

    public void setVideoTrailerFileCloud(String videoTrailerFileCloud) {
        this.videoTrailerFileCloud = videoTrailerFileCloud;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    /**
     * Never null; a 0 here is a value that was passed in, since the constructor always assigns
     * this field.
     */
    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getIos_version() {
        return ios_version;
    }

    public void setIos_version(String ios_version) {
        this.ios_version = ios_version;
    }

    public String getUploaded_time() {
        return uploaded_time;
    }

    public void setUploaded_time(String uploaded_time) {
        this.uploaded_time = uploaded_time;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }

    public String getInappropriate() {
        return inappropriate;
    }

    public void setInappropriate(String inappropriate) {
        this.inappropriate = inappropriate;
    }

    public String getIs_convert_finished() {
        return is_convert_finished;
    }

    public void setIs_convert_finished(String is_convert_finished) {
        this.is_convert_finished = is_convert_finished;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShort_url() {
        return short_url;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public String getConverter_job_id() {
        return converter_job_id;
    }

    public void setConverter_job_id(String converter_job_id) {
        this.converter_job_id = converter_job_id;
    }

    public String getWatermark_job_id() {
        return watermark_job_id;
    }

    public void setWatermark_job_id(String watermark_job_id) {
        this.watermark_job_id = watermark_job_id;
    }

    /**
     * Returns text; for example, a stored "12" must be parsed, such as with Long.parseLong, before
     * any arithmetic.
     */
    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getUnlikes() {
        return unlikes;
    }

    public void setUnlikes(String unlikes) {
        this.unlikes = unlikes;
    }

    public String getUrl_hash() {
        return url_hash;
    }

    public void setUrl_hash(String url_hash) {
        this.url_hash = url_hash;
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

    public String getIs_upload_finished() {
        return is_upload_finished;
    }

    public void setIs_upload_finished(String is_upload_finished) {
        this.is_upload_finished = is_upload_finished;
    }

    public String getThumb_small() {
        return thumb_small;
    }

    public void setThumb_small(String thumb_small) {
        this.thumb_small = thumb_small;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPrice_label() {
        return price_label;
    }

    public void setPrice_label(String price_label) {
        this.price_label = price_label;
    }
}
