package com.calratro.iot.prevention.vo;

/**
 * A home-page advert: the same fields as a banner (its name, the page it opens and its picture).
 */
public class AdvertisementVo extends BannerVO {
}
