// Stand-in for the printer SDK's shared crop bounds of a bitmap (com.Utils; no registry serves the SDK).
package com.Utils;

public class CropBounds {
    public static int left;
    public static int right;
    public static int top;
    public static int bottom;
}
