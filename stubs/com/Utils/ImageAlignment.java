// Stand-in for the printer SDK's image alignment constants (com.Utils; no registry serves the SDK).
package com.Utils;

public class ImageAlignment {
    public static final String center = "center";
    public static final String left = "left";
}
