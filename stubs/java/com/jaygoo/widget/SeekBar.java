// Stand-in for RangeSeekBar (com.jaygoo.widget): the thumb of a RangeSeekBar and the value it stands on.
package com.jaygoo.widget;

public class SeekBar {

    float progress;

    public float getProgress() {
        return progress;
    }
}
