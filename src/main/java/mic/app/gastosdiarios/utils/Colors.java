/*
 * Builds the list of colours a chart draws its slices or bars with, chosen by a numeric chart
 * type. Types 1 to 3 join the same five MPAndroidChart ColorTemplate arrays in different orders.
 * Types 4 to 6 read fixed sets of colour resources from the app through the stored Context. Every
 * call then adds the same 24 opaque ARGB colours at the end, so a type outside 1 to 6 still gets a
 * list that holds just those 24.
 */
package mic.app.gastosdiarios.utils;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import mic.app.gastosdiarios.R;

public class Colors {

    /**
     * Only types 4 to 6 use this, to turn colour resource ids into ARGB ints, so the instance
     * keeps the Context it was built with for as long as it lives.
     */
    private final Context context;

    public Colors(Context context) {
        this.context = context;
    }

    /**
     * Context.getColor returns the packed ARGB int of the resource, resolved against the context's
     * current theme.
     */
    private int getColor(int id) {
        return context.getColor(id);
    }

    /**
     * Each call builds a new list, so a caller may change or shorten it freely. The type checks
     * are separate ifs, not else-ifs, but their values differ, so at most one block runs before
     * the shared tail.
     */
    public ArrayList<Integer> getListColors(int typeCharts) {
        ArrayList<Integer> colors = new ArrayList<>();

        // The three template types differ only in which array comes first, and so in the colours
        // given to the first entries of a chart.
        if(typeCharts == 1) {

            for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
            for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
            for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
            for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
            for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
        }

        if(typeCharts == 2) {

            for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
            for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
            for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
            for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
            for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        }

        if(typeCharts == 3) {
            
            for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
            for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
            for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
            for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
            for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        }

        // The resource-based types give 18 deco colours here, then 15 cute and 15 greytone
        // colours, so the final list sizes are 42, 39 and 39 once the 24 shared colours are added.
        if(typeCharts == 4) {

            colors.add(getColor(R.color.deco_01));
            colors.add(getColor(R.color.deco_02));
            colors.add(getColor(R.color.deco_03));
            colors.add(getColor(R.color.deco_04));
            colors.add(getColor(R.color.deco_05));
            colors.add(getColor(R.color.deco_06));
            colors.add(getColor(R.color.deco_07));
            colors.add(getColor(R.color.deco_08));
            colors.add(getColor(R.color.deco_09));
            colors.add(getColor(R.color.deco_10));
            colors.add(getColor(R.color.deco_11));
            colors.add(getColor(R.color.deco_12));
            colors.add(getColor(R.color.deco_13));
            colors.add(getColor(R.color.deco_14));
            colors.add(getColor(R.color.deco_15));
            colors.add(getColor(R.color.deco_16));
            colors.add(getColor(R.color.deco_17));
            colors.add(getColor(R.color.deco_18));
        }

        if(typeCharts == 5) {

            colors.add(getColor(R.color.cute_01));
            colors.add(getColor(R.color.cute_02));
            colors.add(getColor(R.color.cute_03));
            colors.add(getColor(R.color.cute_04));
            colors.add(getColor(R.color.cute_05));
            colors.add(getColor(R.color.cute_06));
            colors.add(getColor(R.color.cute_07));
            colors.add(getColor(R.color.cute_08));
            colors.add(getColor(R.color.cute_09));
            colors.add(getColor(R.color.cute_10));
            colors.add(getColor(R.color.cute_11));
            colors.add(getColor(R.color.cute_12));
            colors.add(getColor(R.color.cute_13));
            colors.add(getColor(R.color.cute_14));
            colors.add(getColor(R.color.cute_15));
        }

        if(typeCharts == 6) {

            colors.add(getColor(R.color.greytone_01));
            colors.add(getColor(R.color.greytone_02));
            colors.add(getColor(R.color.greytone_03));
            colors.add(getColor(R.color.greytone_04));
            colors.add(getColor(R.color.greytone_05));
            colors.add(getColor(R.color.greytone_06));
            colors.add(getColor(R.color.greytone_07));
            colors.add(getColor(R.color.greytone_08));
            colors.add(getColor(R.color.greytone_09));
            colors.add(getColor(R.color.greytone_10));
            colors.add(getColor(R.color.greytone_11));
            colors.add(getColor(R.color.greytone_12));
            colors.add(getColor(R.color.greytone_13));
            colors.add(getColor(R.color.greytone_14));
            colors.add(getColor(R.color.greytone_15));
        }

        // Extra colors appended to every palette
        colors.add(Color.argb(255, 255, 0,      0)); // red
        // Alpha is 255 in every entry, so none of the shared colours is see-through.
        colors.add(Color.argb(255, 168, 13,     13)); //dark red
        colors.add(Color.argb(255, 173, 55,     16)); // red orange
        colors.add(Color.argb(255, 201, 80,     0)); //orange red
        colors.add(Color.argb(255, 255, 102,    0)); // orange
        colors.add(Color.argb(255, 219, 151,    48)); // ocher
        colors.add(Color.argb(255, 247, 247,    81)); // yellow
        colors.add(Color.argb(255, 222, 222,    100)); // dark yellow
        colors.add(Color.argb(255, 247, 247,    183)); // yellow glow
        colors.add(Color.argb(255, 238, 252,    237)); // grayze
        colors.add(Color.argb(255, 144, 130,    120)); // ashes
        colors.add(Color.argb(255, 122, 64,     118)); // lightpurple
        colors.add(Color.argb(255, 95,  58,     116)); // purple
        colors.add(Color.argb(255, 28,  68,     97)) ; // purple blue
        colors.add(Color.argb(255, 19,  96,     138)); // deep blue
        colors.add(Color.argb(255, 0,   125,    182)); // blue
        colors.add(Color.argb(255, 0,   147,    221)); // lightblue
        colors.add(Color.argb(255, 118, 175,    201)); // sky blue
        colors.add(Color.argb(255, 159, 200,    218)); // lakeblue
        colors.add(Color.argb(255, 115, 190,    142)); // sea green
        colors.add(Color.argb(255, 74,  168,    94)); // green
        colors.add(Color.argb(255, 0,   125,    65)); // lawn green 
        colors.add(Color.argb(255, 6,   101,    58)); // forest green
        colors.add(Color.argb(255, 255, 153,    255)); // magenta
        
        // Order matters to callers that take colours by position: the type-specific colours come
        // first, then the shared tail in the order written.
        return colors;
    }
}
