package app.util;

import shared.SharedBase;

/**
 * Empty abstract base extending SharedBase, declaring no members of its own.
 */
public abstract class StdlibBase extends SharedBase {
}
