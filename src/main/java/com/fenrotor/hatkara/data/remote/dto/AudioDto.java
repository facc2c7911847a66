package com.fenrotor.hatkara.data.remote.dto;

/**
 * Where the song audio of a video can be downloaded.
 */
public class AudioDto {
    public String url;
}
