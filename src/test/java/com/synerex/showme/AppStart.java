package com.synerex.showme;

import android.app.Activity;

import org.junit.Test;

/**
 * The app's start here: Robolectric is its host. Starts the launcher activity against the server
 * named by -Dshowme.server (the README's command), lets the splash pass, and prints the activity
 * in front and the texts it shows. On a first launch Home opens the canvas, which is reported too.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        String address = System.getProperty("showme.server");
        if (address != null) {
            pointAt(address.endsWith("/") ? address : address + "/");
        }
        Activity front = launch();
        System.out.println("In front: " + front.getClass().getName());
        System.out.println("Shows: " + texts(front.getWindow().getDecorView()));
        Activity opened = next(front);
        if (opened != null) {
            System.out.println("Then opened: " + opened.getClass().getName());
        }
    }
}
