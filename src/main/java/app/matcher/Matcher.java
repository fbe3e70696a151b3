/*
 * Carries a value and a shared hamcrest Description through a chain of checks. matchesWith and
 * matchesWithPrefix test the value with a DescribableMatcher, and write text only when it does not
 * match. applyTo hands the value and the same Description to a Factory to build the next Matcher.
 * never() stands for a stopped chain: it fails every check, writes nothing, and stays never
 * through applyTo.
 */
package app.matcher;

import org.hamcrest.Description;

public abstract class Matcher<T> {
    public static final NeverMatcher<?> NEVER = new NeverMatcher<>();
    private Matcher() {
    }

    public static <T> Matcher<T> of(T input, Description description) {
        return new ObjectMatcher<>(input, description);
    }

    /**
     * 创建一个始终不匹配的占位符匹配器。
     */
    public static <T> Matcher<T> never() {
        // Unchecked cast of one shared instance; NeverMatcher holds no T and never calls the
        // matcher, so the type argument has no effect.
        return (Matcher<T>) NEVER;
    }

    /**
     * 用给定匹配器检查当前值，失配描述不带前缀。
     */
    public final boolean matchesWith(DescribableMatcher<T> matcher) {
        return matchesWithPrefix(matcher, "");
    }

    /**
     * 用给定匹配器检查当前值；不匹配时先写入前缀，再写入失配描述。
     */
    public abstract boolean matchesWithPrefix(DescribableMatcher<T> matcher, String ifMismatch);

    /**
     * 将当前值传递给 Factory 中的函数，
     * 并提供输入数据或匹配错误信息。
     */
    public abstract Matcher applyTo(Factory factory);

    private static final class NeverMatcher<T> extends Matcher<T> {
        private NeverMatcher() {
        }

        @Override
        public boolean matchesWithPrefix(DescribableMatcher<T> matcher, String ifMismatch) {
            return false;
        }

        public Matcher applyTo(Factory factory) {
            return Matcher.never();
        }
    }

    private static final class ObjectMatcher<T> extends Matcher<T> {
        private final T input;
        private final Description description;

        private ObjectMatcher(T input, Description description) {
            this.input = input;
            this.description = description;
        }

        @Override
        public boolean matchesWithPrefix(DescribableMatcher<T> matcher, String ifMismatch) {
            if (matcher.matches(input)) {
                return true;
            }

            // The prefix goes in before the matcher's own text; for example, the prefix "id: " is
            // followed directly by the mismatch text in the Description given to of.
            description.appendText(ifMismatch);
            matcher.describeMismatch(input, description);
            return false;
        }

        public Matcher applyTo(Factory factory) {
            // The same Description is passed on, so later checks append to the text already
            // written.
            return factory.create(input, description);
        }
    }

    /**
     * 在 applyTo 中为指定输入创建匹配器的接口。
     */
    public interface Factory {
        Matcher create(Object input, Description description);
    }
}
