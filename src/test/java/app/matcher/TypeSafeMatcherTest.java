/*
 * Checks that a type-checked matcher, here an anonymous one accepting only empty strings, answers
 * no to a value of another type instead of failing, and describes that mismatch by naming the
 * value's class and showing the value.
 */
package app.matcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.hamcrest.Description;
import org.hamcrest.StringDescription;
import org.junit.Test;

public class TypeSafeMatcherTest {

    /** A matcher for strings says no to a number, and tells what it was given. */
    @Test
    public void valueOfAnotherTypeDoesNotMatch() {
        TypeSafeMatcher<String> empty = new TypeSafeMatcher<String>() {
            @Override
            protected boolean matchesSafely(String item) {
                return item.isEmpty();
            }

            @Override
            public void describeTo(Description description) {
                description.appendText("an empty string");
            }
        };
        assertTrue(empty.matches(""));
        // An Integer given to a String matcher has to come back false without throwing, since
        // matches takes any Object.
        assertFalse(empty.matches(5));
        Description mismatch = new StringDescription();
        empty.describeMismatch(5, mismatch);
        // The mismatch text gives the fully qualified class first, then the value in angle
        // brackets inside parentheses.
        assertEquals("was a java.lang.Integer (<5>)", mismatch.toString());
    }
}
