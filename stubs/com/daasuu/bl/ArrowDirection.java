// Stand-in for the bubble-layout library's com.daasuu.bl.ArrowDirection (not served): the side of the
// bubble its arrow points from.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
