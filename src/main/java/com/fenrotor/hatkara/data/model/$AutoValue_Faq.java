/*
 * Stores an FAQ entry's header and content as non-null strings and exposes them as its question
 * and answer, with equals, hashCode and toString built from both. No Gson key annotations are
 * attached to its getters.
 */
package com.fenrotor.hatkara.data.model;

// AutoValue's generated subclass of Faq.
abstract class $AutoValue_Faq extends Faq {

    private final String header;
    private final String content;

    $AutoValue_Faq(
            String header,
            String content) {
        if (header == null) {
            throw new NullPointerException("Null header");
        }
        this.header = header;
        if (content == null) {
            throw new NullPointerException("Null content");
        }
        this.content = content;
    }

    @Override
    public String getQuestion() {
        return header;
    }

    @Override
    public String getAnswer() {
        return content;
    }

    @Override
    public String toString() {
        return "Faq{"
                + "header=" + header
                + ", content=" + content
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The other side is read through getQuestion and getAnswer, so header lines up with
        // question and content lines up with answer.
        if (o instanceof Faq) {
            Faq that = (Faq) o;
            return (this.header.equals(that.getQuestion()))
                    && (this.content.equals(that.getAnswer()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes header, then content, by multiplying by 1000003 and XORing each hash. Swapping
        // question and answer therefore normally changes the hash.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= header.hashCode();
        h$ *= 1000003;
        h$ ^= content.hashCode();
        return h$;
    }

}
