package com.fenrotor.hatkara.data.remote.dto;

import com.fenrotor.hatkara.data.model.Ad;

/**
 * Ad config: the master switch and one Ad per placement.
 */
public class AdDto {
    public boolean enabled;
    public Ad banner3;
    public Ad banner6;
    public Ad interstitial1;
}
