package com.fenrotor.hatkara.data.remote.dto;

/**
 * Envelope of most API answers: the payload sits under "data".
 */
public class DataDto<T> {
    public T data;
}
