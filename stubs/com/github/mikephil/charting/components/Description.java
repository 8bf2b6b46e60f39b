package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart Description. The app only switches it off ({@code g(false)}),
 * and the stand-in charts draw no description text.
 */
public class Description extends ComponentBase {
}
