package com.fenrotor.hatkara.data.remote.dto;

/**
 * Start-up data; reviewMode is stored through DataManager.setReviewMode.
 */
public class InitDto {
    public boolean reviewMode;
}
