// Stand-in for BubbleLayout's ArrowDirection (com.daasuu.bl; not served): the side of the bubble its
// arrow sits on, centred on that side.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT,
    RIGHT,
    TOP_CENTER,
    BOTTOM_CENTER
}
