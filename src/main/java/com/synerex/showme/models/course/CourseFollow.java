/*
 * Holds one followed course's fields, all kept as Strings, including counts, price and the
 * featured flag; the constructor stores its 13 arguments in declaration order.
 */
package com.synerex.showme.models.course;

public class CourseFollow {
    /**
     * Fields are package-private and have no accessors, so only code in this same package can read
     * them directly.
     */
    String id ;
    String owner_id;
    String name;
    String created_time;
    String modified_time;
    String description;
    String privacy;
    String thumb;
    /**
     * Counts such as likes arrive as text; a caller must parse them and handle a null or
     * non-numeric value.
     */
    String likes;
    String showmes_count;
    String is_featured;
    String price;
    String status;
    public CourseFollow(String id, String owner_id, String name, String created_time,
                        String modified_time, String description, String privacy,
                        String thumb, String likes, String showmes_count, String is_featured,
                        String price, String status) {
        this.id = id;
        this.owner_id = owner_id;
        this.name = name;
        this.created_time = created_time;
        this.modified_time = modified_time;
        this.description = description;
        this.privacy = privacy;
        this.thumb = thumb;
        this.likes = likes;
        this.showmes_count = showmes_count;
        this.is_featured = is_featured;
        this.price = price;
        this.status = status;
    }
}
