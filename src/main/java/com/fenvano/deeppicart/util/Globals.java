package com.fenvano.deeppicart.util;

/**
 * Values shared by the screens.
 */
public class Globals {
    //file name of the cropped picture in the cache dir
    public static final String croppedImageName = "cropped_image.jpg";
    //font of the app name and toolbar titles, in assets
    public static final String fontPath = "fonts/AppName.ttf";
    //button that asked for the permission: 1 gallery, 2 camera
    public static int pickMode = 0;
}
