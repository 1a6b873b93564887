// Stand-in for the printer SDK's text alignment constants (com.Utils; no registry serves the SDK).
package com.Utils;

public class TextAlignment {
    public static final String center = "center";
    public static final String left = "left";
}
