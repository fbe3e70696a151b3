/*
 * Declares list access by position and object, slicing, emptiness, a loading flag and in-place
 * replacement.
 */
package app.list;

import java.util.List;

public interface ListSource {
    int findIndex(int index, Object o);

    List getItems();

    boolean isEmpty();

    List subList(int start, int end);

    int positionOf(Object o);

    List getItemAt(int position);

    boolean isLoading();

    int replaceAt(int index, int count, Object o);
}
