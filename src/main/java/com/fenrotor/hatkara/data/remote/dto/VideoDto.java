package com.fenrotor.hatkara.data.remote.dto;

import com.fenrotor.hatkara.data.model.Video;

import java.util.List;

/**
 * One page of videos; a null nextPageToken means there is no further page.
 */
public class VideoDto {
    public List<Video> videos;
    public String nextPageToken;
}
