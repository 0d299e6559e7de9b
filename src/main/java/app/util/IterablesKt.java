/*
 * Converts any Iterable to a List, returning the shared EmptyListImpl for no elements and an
 * immutable singleton list for one element.
 */
package app.util;

import runtime.NullChecks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class IterablesKt extends CollectionsBase {
    public static List toList(Iterable iterable) {
        List livedata;
        List listOf;
        NullChecks.checkParam(iterable, "<this>");
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            int size = collection.size();
            if (size == 0) {
                return EmptyListImpl.INSTANCE;
            }
            if (size != 1) {
                // With more than one element, a Collection is copied into a new ArrayList, so
                // later changes to the source are not seen.
                return new ArrayList(collection);
            }
            // Lists are read by index; other collections are read through their iterator.
            List singleton = Collections.singletonList(iterable instanceof List ? ((List) iterable).get(0) : iterable.iterator().next());
            NullChecks.checkValue(singleton, "singletonList(element)");
            return singleton;
        }
        if (iterable instanceof Collection) {
            livedata = new ArrayList((Collection) iterable);
        } else {
            livedata = new ArrayList();
            for (Object appendTo : iterable) {
                livedata.add(appendTo);
            }
        }
        int size2 = livedata.size();
        if (size2 == 0) {
            listOf = EmptyListImpl.INSTANCE;
        } else if (size2 == 1) {
            listOf = Collections.singletonList(livedata.get(0));
            NullChecks.checkValue(listOf, "singletonList(element)");
        } else {
            // For a plain Iterable, the list built while iterating is returned itself, with no
            // second copy.
            listOf = livedata;
        }
        return listOf;
    }
}
