package app.matcher;

import org.hamcrest.Description;

/**
 * Base contract for anything that writes its own text into a Description.
 */
public interface SelfDescribing {
    /**
     * Generates a description of the object.  The description may be part of a
     * a description of a larger object of which this is just a component, so it
     * should be worded appropriately.
     *
     * @param description The description to be built or appended to.
     */
    void describeTo(Description description);
}
