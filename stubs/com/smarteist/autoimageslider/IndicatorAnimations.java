/*
 * Stand-in for the auto image slider library, which no registry serves: indicator animations.
 */
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    WORM
}
