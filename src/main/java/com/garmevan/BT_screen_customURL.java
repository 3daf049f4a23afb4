package com.garmevan;

/**
 * The web page screen type that gotoCustomURLScreen builds: it is the DS_customURLAds screen.
 */
public class BT_screen_customURL extends DS_customURLAds {
}
