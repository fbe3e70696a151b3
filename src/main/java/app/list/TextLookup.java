/*
 * Declares the same three index-based text getters as LabelProvider, as a separate type.
 */
package app.list;

public interface TextLookup {
    public String getTitle(int i);

    public String getSubtitle(int i);

    public String getDescription(int i);
}
