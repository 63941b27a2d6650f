// Stand-in for MNImageBrowser (not served): the browser's settings types.
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {
    public enum ScreenOrientationType {
        Screenorientation_Default,
        ScreenOrientation_Portrait,
        Screenorientation_Landscape
    }
}
