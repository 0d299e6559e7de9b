/*
 * Copies the half-open range from startIndex to endIndex of source into destination at
 * destinationOffset; System.arraycopy throws on bad bounds or a negative length.
 */
package app.util;

import base.CoreUtils;
import runtime.NullChecks;

public abstract class ArrayCopyKt extends CoreUtils {
    public static final void copyRange(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        NullChecks.checkParam(source, "<this>");
        NullChecks.checkParam(destination, "destination");
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
