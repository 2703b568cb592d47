package com.bumptech.glide.load.engine;

/**
 * Stand-in for Glide's disk cache choice.
 */
public enum DiskCacheStrategy {
    /**
     * Only ALL and NONE; Glide 3 also has SOURCE and RESULT.
     */
    ALL, NONE
}
