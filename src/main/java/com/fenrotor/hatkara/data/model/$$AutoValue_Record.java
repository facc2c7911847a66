/*
 * Holds a Record's video, file path and length. The video must be non-null, the path may be null,
 * and the length is a plain int. equals, hashCode and toString cover all three fields, and getPath
 * and getLength read filePath and duration.
 */
package com.fenrotor.hatkara.data.model;

// AutoValue's generated subclass of Record.
abstract class $$AutoValue_Record extends Record {

    private final Video video;
    private final String filePath;
    private final int duration;

    $$AutoValue_Record(
            Video video,
            String filePath,
            int duration) {
        // Only video is checked here. A null filePath is stored as is, which is why equals and
        // hashCode test it for null explicitly.
        if (video == null) {
            throw new NullPointerException("Null video");
        }
        this.video = video;
        this.filePath = filePath;
        this.duration = duration;
    }

    @Override
    public Video getVideo() {
        return video;
    }

    @Override
    public String getPath() {
        return filePath;
    }

    @Override
    public int getLength() {
        return duration;
    }

    @Override
    public String toString() {
        return "Record{"
                + "video=" + video
                + ", filePath=" + filePath
                + ", duration=" + duration
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Record) {
            Record that = (Record) o;
            // Video equality is delegated to the Video objects' own equals, and the length is
            // compared as a plain int.
            return (this.video.equals(that.getVideo()))
                    && ((this.filePath == null) ? (that.getPath() == null) : this.filePath.equals(that.getPath()))
                    && (this.duration == that.getLength());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= video.hashCode();
        h$ *= 1000003;
        h$ ^= (filePath == null) ? 0 : filePath.hashCode();
        h$ *= 1000003;
        // The int length is XORed in as its own hash, so a length of 0 leaves the value from the
        // preceding multiply unchanged.
        h$ ^= duration;
        return h$;
    }

}
