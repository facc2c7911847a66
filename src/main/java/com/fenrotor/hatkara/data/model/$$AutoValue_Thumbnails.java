/*
 * Groups three Thumbnail objects, labelled default, medium and high, into one immutable value. The
 * constructor forbids null in every slot, so equals and hashCode can call each Thumbnail's own
 * methods without checks. The getters map the slots to the JSON keys default, medium and high,
 * which differ from the field names.
 */
package com.fenrotor.hatkara.data.model;

import com.google.gson.annotations.SerializedName;

// AutoValue's generated subclass of Thumbnails.
abstract class $$AutoValue_Thumbnails extends Thumbnails {

    private final Thumbnail defaultThumbnail;
    private final Thumbnail mediumThumbnail;
    private final Thumbnail highThumbnail;

    $$AutoValue_Thumbnails(
            Thumbnail defaultThumbnail,
            Thumbnail mediumThumbnail,
            Thumbnail highThumbnail) {
        // Each field is assigned as soon as its check passes. A failure in a later check still
        // throws out of the constructor, so no half-filled instance is ever returned.
        if (defaultThumbnail == null) {
            throw new NullPointerException("Null defaultThumbnail");
        }
        this.defaultThumbnail = defaultThumbnail;
        if (mediumThumbnail == null) {
            throw new NullPointerException("Null mediumThumbnail");
        }
        this.mediumThumbnail = mediumThumbnail;
        if (highThumbnail == null) {
            throw new NullPointerException("Null highThumbnail");
        }
        this.highThumbnail = highThumbnail;
    }

    @SerializedName(value = "default")
    @Override
    public Thumbnail getDefaultThumbnail() {
        return defaultThumbnail;
    }

    @SerializedName(value = "medium")
    @Override
    public Thumbnail getMediumThumbnail() {
        return mediumThumbnail;
    }

    @SerializedName(value = "high")
    @Override
    public Thumbnail getHighThumbnail() {
        return highThumbnail;
    }

    @Override
    public String toString() {
        return "Thumbnails{"
                + "defaultThumbnail=" + defaultThumbnail
                + ", mediumThumbnail=" + mediumThumbnail
                + ", highThumbnail=" + highThumbnail
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Thumbnails) {
            Thumbnails that = (Thumbnails) o;
            // Equality is deep: each slot is compared with Thumbnail.equals, so two groups built
            // from distinct but equal thumbnails match.
            return (this.defaultThumbnail.equals(that.getDefaultThumbnail()))
                    && (this.mediumThumbnail.equals(that.getMediumThumbnail()))
                    && (this.highThumbnail.equals(that.getHighThumbnail()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // The slots are mixed in a fixed order, so swapping the medium and high thumbnails
        // normally yields a different hash even though the same objects are involved.
        h$ ^= defaultThumbnail.hashCode();
        h$ *= 1000003;
        h$ ^= mediumThumbnail.hashCode();
        h$ *= 1000003;
        h$ ^= highThumbnail.hashCode();
        return h$;
    }

}
