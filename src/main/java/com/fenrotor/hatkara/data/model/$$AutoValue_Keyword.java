/*
 * Wraps a Keyword's name and slug as immutable non-null strings, with value equality, a matching
 * hash and a readable toString. The getters carry the JSON key names name and slug for Gson.
 */
package com.fenrotor.hatkara.data.model;

import com.google.gson.annotations.SerializedName;

// AutoValue's generated subclass of Keyword.
abstract class $$AutoValue_Keyword extends Keyword {

    private final String name;
    private final String slug;

    $$AutoValue_Keyword(
            String name,
            String slug) {
        // Rejecting null for either argument is what lets equals and hashCode call name and slug
        // directly without null tests.
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (slug == null) {
            throw new NullPointerException("Null slug");
        }
        this.slug = slug;
    }

    @SerializedName(value = "name")
    @Override
    public String getName() {
        return name;
    }

    @SerializedName(value = "slug")
    @Override
    public String getSlug() {
        return slug;
    }

    @Override
    public String toString() {
        return "Keyword{"
                + "name=" + name
                + ", slug=" + slug
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Keyword) {
            Keyword that = (Keyword) o;
            return (this.name.equals(that.getName()))
                    && (this.slug.equals(that.getSlug()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash.
        // The result is ((1*1000003) ^ h(name)) * 1000003 ^ h(slug), with int overflow wrapping
        // silently, so swapping name and slug normally changes the hash.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= name.hashCode();
        h$ *= 1000003;
        h$ ^= slug.hashCode();
        return h$;
    }

}
