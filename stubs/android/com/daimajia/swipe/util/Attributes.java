// Stand-in for com.daimajia.swipe.util.Attributes (AndroidSwipeLayout): Single lets one row be open at a time.
package com.daimajia.swipe.util;

public class Attributes {

    public enum Mode {Single, Multiple}
}
