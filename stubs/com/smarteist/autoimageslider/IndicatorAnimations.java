package com.smarteist.autoimageslider;

/**
 * Stand-in for the auto image slider library, which no registry serves: indicator animations.
 */
public enum IndicatorAnimations {
    WORM
}
