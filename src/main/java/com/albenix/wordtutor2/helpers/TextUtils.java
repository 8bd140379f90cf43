/*
 * Turns text into a lowercase form where č, ć, đ, š and ž become two-letter ASCII pairs and spaces
 * become underscores.
 */
package com.albenix.wordtutor2.helpers;

public class TextUtils {

    /**
     * Parallel arrays: target[i] is swapped for replace[i], so both must keep the same length and
     * order.
     */
    final static String[] target={"č","ć","đ","š","ž"," "};
    final static String[] replace={"ch","cc","dd","sh","zh","_"};
    final static private int length = target.length;

    public static String convertToSafe(String in){
        String out=in;
        // Because toLowerCase runs inside the loop, "Šuma Č" becomes "shuma_ch".
        for(int i=0;i<length;i++){
            //replace lowercase
            out=out.replaceAll(target[i],replace[i]);
            //replace uppercase
            out=out.replaceAll(target[i].toUpperCase(),replace[i].toUpperCase()).toLowerCase();
        }
        return out;
    }
}
