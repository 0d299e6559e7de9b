package tasks;

import java.util.ArrayList;

/** Stand-in for the consent SDK's bundle of labelled value lists. */
public final class ListBundle {
    public final ArrayList<String> labels = new ArrayList<>();
    public final ArrayList<Double> firstValues = new ArrayList<>();
    public final ArrayList<Double> secondValues = new ArrayList<>();
}
