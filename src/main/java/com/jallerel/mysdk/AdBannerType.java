/*
 * Screen positions where a banner ad can be placed.
 */
package com.jallerel.mysdk;

public enum AdBannerType {
    // 中间顶部，左边底部，左边顶部等
    LEFT_BOTTOM, LEFT_TOP, RIGHT_BOTTOM, RIGHT_TOP, CENTER_TOP, CENTER_BOTTOM;
}
