/*
 * Keeps a thumbnail's url, width and height, all as non-null strings, so width and height stay
 * text rather than numbers. Equality, hash and toString use the three fields in that order, and
 * the getters name the JSON keys url, width and height for Gson.
 */
package com.fenrotor.hatkara.data.model;

import com.google.gson.annotations.SerializedName;

// AutoValue's generated subclass of Thumbnail.
abstract class $$AutoValue_Thumbnail extends Thumbnail {

    private final String url;
    private final String width;
    private final String height;

    $$AutoValue_Thumbnail(
            String url,
            String width,
            String height) {
        // Arguments are checked in parameter order, so a call with both url and width null fails
        // with the url message first.
        if (url == null) {
            throw new NullPointerException("Null url");
        }
        this.url = url;
        if (width == null) {
            throw new NullPointerException("Null width");
        }
        this.width = width;
        if (height == null) {
            throw new NullPointerException("Null height");
        }
        this.height = height;
    }

    @SerializedName(value = "url")
    @Override
    public String getUrl() {
        return url;
    }

    @SerializedName(value = "width")
    @Override
    public String getWidth() {
        return width;
    }

    @SerializedName(value = "height")
    @Override
    public String getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "Thumbnail{"
                + "url=" + url
                + ", width=" + width
                + ", height=" + height
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Thumbnail implementation is equal when its three getters return equal strings. The
        // comparison uses String.equals, so it is case sensitive and "120" does not match "120 ".
        if (o instanceof Thumbnail) {
            Thumbnail that = (Thumbnail) o;
            return (this.url.equals(that.getUrl()))
                    && (this.width.equals(that.getWidth()))
                    && (this.height.equals(that.getHeight()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= url.hashCode();
        h$ *= 1000003;
        h$ ^= width.hashCode();
        h$ *= 1000003;
        h$ ^= height.hashCode();
        return h$;
    }

}
