// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the card holder's signature, as
// strokes of x,y points; signatureText() turns them into the text the gateway keeps.
package com.elvevo.core;

import java.io.Serializable;
import java.util.ArrayList;

public class CoreSignature implements Serializable {
    private final ArrayList<ArrayList<Integer>> strokes = new ArrayList<>();
    private String signature;

    /** One stroke, as x,y pairs in order. */
    public void addStroke(ArrayList<Integer> points) {
        strokes.add(points);
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    /** Points as "x,y" joined by spaces, strokes joined by ";". */
    public String signatureText() {
        StringBuilder text = new StringBuilder();
        for (ArrayList<Integer> stroke : strokes) {
            if (text.length() > 0) text.append(';');
            for (int i = 0; i + 1 < stroke.size(); i += 2) {
                if (i > 0) text.append(' ');
                text.append(stroke.get(i)).append(',').append(stroke.get(i + 1));
            }
        }
        signature = text.toString();
        return signature;
    }
}
