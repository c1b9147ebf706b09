/*
 * Carries one notification record. It holds a user_id, an action, an object type and id with an
 * owner id, a user object type and id, read, seen and pushed states, and a timestamp. It also
 * holds nested user, object and user_object records. Every scalar field, including ids and states,
 * is held as a String. The constructor fills all fifteen fields positionally, and the setters
 * replace them one at a time with no checks.
 */
package com.synerex.showme.models.notifications;

public class NotificationDetail {
    String id;
    String user_id;
    String action;
    String object_type;
    /**
     * object_type and object_id name a target as text. Nothing here ties them to the nested object
     * field, so the two can disagree if set separately.
     */
    String object_id;
    String object_owner_id;
    String user_object_type;
    String user_object_id;
    /**
     * read, seen and pushed are Strings, not booleans, so callers test their text, and any of them
     * may be null.
     */
    String read;
    String seen;
    String pushed;
    /**
     * timestamp is raw text. If it is passed to NotificationDate.getDate, it must have at least 16
     * characters in year-month-day-time positions.
     */
    String timestamp;
    /**
     * The three nested records are stored by reference. The getters return the same instances, so
     * changes made through them show up here.
     */
    NotificationUser user;
    NotificationObject object;
    NotificationUser_Object user_object;

    /**
     * There are fifteen parameters, and the first twelve are adjacent Strings. Swapping two of
     * them compiles silently, so callers must keep this exact order.
     */
    public NotificationDetail(String id, String user_id, String action, String object_type, String object_id, String object_owner_id, String user_object_type, String user_object_id, String read, String seen, String pushed, String timestamp, NotificationUser user, NotificationObject object, NotificationUser_Object user_object) {
        this.id = id;
        this.user_id = user_id;
        this.action = action;
        this.object_type = object_type;
        this.object_id = object_id;
        this.object_owner_id = object_owner_id;
        this.user_object_type = user_object_type;
        this.user_object_id = user_object_id;
        this.read = read;
        this.seen = seen;
        this.pushed = pushed;
        this.timestamp = timestamp;
        this.user = user;
        this.object = object;
        this.user_object = user_object;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_owner_id() {
        return object_owner_id;
    }

    public void setObject_owner_id(String object_owner_id) {
        this.object_owner_id = object_owner_id;
    }

    public String getUser_object_type() {
        return user_object_type;
    }

    public void setUser_object_type(String user_object_type) {
        this.user_object_type = user_object_type;
    }

    public String getUser_object_id() {
        return user_object_id;
    }

    public void setUser_object_id(String user_object_id) {
        this.user_object_id = user_object_id;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getSeen() {
        return seen;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public String getPushed() {
        return pushed;
    }

    public void setPushed(String pushed) {
        this.pushed = pushed;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public NotificationUser getUser() {
        return user;
    }

    public void setUser(NotificationUser user) {
        this.user = user;
    }

    public NotificationObject getObject() {
        return object;
    }

    public void setObject(NotificationObject object) {
        this.object = object;
    }

    public NotificationUser_Object getUser_object() {
        return user_object;
    }

    public void setUser_object(NotificationUser_Object user_object) {
        this.user_object = user_object;
    }
}
