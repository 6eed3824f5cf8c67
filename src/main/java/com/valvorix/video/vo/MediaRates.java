package com.valvorix.video.vo;

/**
 * The rates a video can be played at, as answered by authVideoAccessibility.
 */
public class MediaRates {
}
