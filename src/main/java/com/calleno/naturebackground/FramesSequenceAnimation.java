package com.calleno.naturebackground;

/**
 * Declared by VideoBackgroundActivity; no frame sequence is played.
 */
public class FramesSequenceAnimation {
}
