// Stand-in for the image picker's entry point (com.yuyh.library.imgsel, not served here): the shared instance.
package com.yuyh.library.imgsel;

public class ISNav {

    private static ISNav instance;

    public static synchronized ISNav getInstance() {
        if (instance == null) {
            instance = new ISNav();
        }
        return instance;
    }
}
