/*
 * Turns animation progress into a rise-and-fall curve: a sine climb from 0 to 1 over the first
 * third, then a squared sine fall back to 0.
 */
package com.eldatix.app.widget;

import android.animation.TimeInterpolator;

public class BraetheInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        float pie = (float) 3.1416;
        float interpolation=0;
        float base=0.5F;
        input=input*6;
        float beginx= 0,endx=6;
        // The boundary works out to 2, so input 0.25 scales to 1.5 and returns sin(pi/4)*0.5+0.5,
        // about 0.85.
        if(input>=beginx&&input<(1-(1-1/3F))*endx){
            return (float) (Math.sin(pie/((2F/3F-1/3F)*endx)*(input-((2F/3F-1/3F)*endx)/2-beginx))*base+base);
        }
        if(input>=(1-(1-1/3F))*endx&&input<endx){
            return (float) Math.pow((Math.sin(pie/((1-(1/3F))*endx)*(input-((3-(1/3F))*endx)/2-beginx))*base+base),2);
        }
        // Reached only when the scaled input is negative or at least 6, so input 1 yields 0.
        return interpolation;
    }
}
