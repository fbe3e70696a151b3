package app.matcher;

import org.hamcrest.Description;

/**
 * A matcher that can describe itself, test any Object, and explain a rejection into a shared
 * Description.
 */
public interface DescribableMatcher<T> extends SelfDescribing {
    /**
     * Evaluates the matcher for argument {@code o}.
     *
     * @param o the object
     * @return {@code true} if {@code o} matches, otherwise {@code false}.
     */
    boolean matches(Object o);

    /**
     * Generate a description of why the matcher has not accepted the item.
     * The description will be part of a larger description of why a matching
     * failed, so it should be concise.
     * This method assumes that {@code matches(item)} is false, but
     * will not check this.
     *
     * @param description The description to be built or appended to.
     * @param item        The item that the Matcher has rejected.
     */
    void describeMismatch(Object item, Description description);
}
