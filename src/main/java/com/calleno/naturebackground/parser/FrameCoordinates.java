/*
 * A plain holder of four public float fields, with no methods.
 */
package com.calleno.naturebackground.parser;

public class FrameCoordinates {
    public float X0;
    public float Y0;
    public float X1;
    public float Y1;
}
