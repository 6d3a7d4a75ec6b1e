/*
 * Stand-in for the auto image slider library, which no registry serves: page transitions.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
