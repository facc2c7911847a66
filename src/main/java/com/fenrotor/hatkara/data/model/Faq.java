/*
 * Holds a question and its answer as a parcelable value with two string getters.
 */
package com.fenrotor.hatkara.data.model;

import android.os.Parcelable;

public abstract class Faq implements Parcelable {
    public abstract String getQuestion();
    public abstract String getAnswer();
}
