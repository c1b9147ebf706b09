/*
 * Holds one boolean, is_convert_finished, whereas MyShowme keeps a field of the same name as a
 * String; the getter carries the field's own name.
 */
package com.synerex.showme.models;

public class ShowMeIsCoverted {

    boolean is_convert_finished;

    public ShowMeIsCoverted(boolean is_convert_finished) {
        this.is_convert_finished = is_convert_finished;
    }

    public boolean is_convert_finished() {
        return is_convert_finished;
    }

    public void setIs_convert_finished(boolean is_convert_finished) {
        this.is_convert_finished = is_convert_finished;
    }

}
