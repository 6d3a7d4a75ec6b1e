package com.smarteist.autoimageslider;

/**
 * Stand-in for the auto image slider library, which no registry serves: page transitions.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
