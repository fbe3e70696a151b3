package app.matcher;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;
import org.hamcrest.internal.ReflectiveTypeFinder;

/**
 * 继承此类是实现 {@link app.matcher.Matcher} 的便捷方式。
 * <p>
 * 当输入值与预期类型不匹配时，该类提供了描述信息。
 *
 * @see app.matcher.Matcher
 * @see BaseMatcher
 * @see org.hamcrest.Description
 */
public abstract class TypeSafeMatcher<T> extends BaseMatcher<T> {

    /**
     * Finds the type of the single parameter of matchesSafely, searching from the concrete
     * subclass upward.
     */
    private static final ReflectiveTypeFinder TYPE_FINDER = new ReflectiveTypeFinder("matchesSafely", 1, 0);

    private final Class<?> expectedType;

    /**
     * 由子类调用的构造函数。
     * 该构造函数假设参数接收类型通过 matchesSafely 泛型指定。
     */
    protected TypeSafeMatcher() {
        this(TYPE_FINDER);
    }

    protected TypeSafeMatcher(ReflectiveTypeFinder typeFinder) {
        // Resolved once per instance. matches then uses it to reject items of any other type.
        this.expectedType = typeFinder.findExpectedType(getClass());
    }

    /**
     * 子类重写此方法以编写比较。
     * <p>
     * 当调用时，输入值将被保证为 matchesSafely 泛型类型。
     *
     * @see #matches(Object)
     */
    protected abstract boolean matchesSafely(T item);

    /**
     * 子类可选择重写此方法。
     * <p>
     * 当调用时，输入项已是可接受的类型。
     */
    protected void describeMismatchSafely(T item, Description mismatchDescription) {
        // The default falls back to the generic mismatch text of BaseMatcher.
        super.describeMismatch(item, mismatchDescription);
    }

    /**
     * 如果对象为空或不是正确的类型，该方法返回 {@code false}，
     * 而不是抛出 {@link ClassCastException}。子类应覆盖
     * {@link #matchesSafely(Object)}。
     *
     * @see #matchesSafely(Object)
     */
    @Override
    @SuppressWarnings("unchecked")
    public final boolean matches(Object item) {
        // The short-circuit order ensures matchesSafely never sees null or an item of another
        // type.
        return (item != null)
                && expectedType.isInstance(item)
                && matchesSafely((T) item);
    }

    /**
     * 如果对象不是正确的类型，该方法将描述为：
     * <p>
     * <blockquote>
     * was a &lt;object class&gt; (&lt;object under test&gt;)
     * </blockquote>
     * <p>
     * 子类应覆盖 {@link #describeMismatchSafely(Object, Description)}。
     *
     * @see #matches(Object)
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void describeMismatch(Object item, Description mismatchDescription) {
        // Null takes the base wording, since reading a class name from null would throw.
        if (item == null) {
            super.describeMismatch(item, mismatchDescription);
        } else if (!expectedType.isInstance(item)) {
            // For example, Integer 5 checked against a String matcher gives: was a
            // java.lang.Integer (<5>)
            mismatchDescription.appendText("was a ").appendText(item.getClass().getName())
                    .appendText(" (").appendValue(item).appendText(")");
        } else {
            describeMismatchSafely((T) item, mismatchDescription);
        }
    }
}
