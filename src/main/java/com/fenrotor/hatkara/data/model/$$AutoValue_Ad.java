/*
 * Holds an Ad's enabled flag and id as immutable fields and gives Ad value semantics: equals and
 * hashCode both use the two fields, and toString prints them. The id may be null, while the flag
 * is a primitive and so always has a value.
 */
package com.fenrotor.hatkara.data.model;

import com.google.gson.annotations.SerializedName;

// AutoValue's generated subclass of Ad.
abstract class $$AutoValue_Ad extends Ad {

    private final boolean enable;
    private final String id;

    $$AutoValue_Ad(
            boolean enable,
            String id) {
        this.enable = enable;
        this.id = id;
    }

    @SerializedName(value = "enable")
    @Override
    public boolean isEnabled() {
        return enable;
    }

    @SerializedName(value = "id")
    @Override
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Ad{"
                + "enable=" + enable
                + ", id=" + id
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The other object is read through its getters rather than its fields, so any Ad
        // implementation with the same flag and the same id counts as equal, including a null id.
        if (o instanceof Ad) {
            Ad that = (Ad) o;
            return (this.enable == that.isEnabled())
                    && ((this.id == null) ? (that.getId() == null) : this.id.equals(that.getId()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // True and false feed in different constants, so two Ads with the same id but different
        // flags usually hash apart.
        h$ ^= enable ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= (id == null) ? 0 : id.hashCode();
        return h$;
    }

}
