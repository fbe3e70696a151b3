/*
 * Supplies title, subtitle and description text for the item at an index.
 */
package app.list;

public interface LabelProvider {
    public String getTitle(int i);

    public String getSubtitle(int i);

    public String getDescription(int i);
}
