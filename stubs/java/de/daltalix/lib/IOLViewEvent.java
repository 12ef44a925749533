// Stand-in for the audience-measurement SDK's view event de.daltalix.lib.IOLViewEvent (renamed package; not on any
// registry): a value holding its type, category and comment. No network or service work.
package de.daltalix.lib;

public class IOLViewEvent {
    public enum IOLViewEventType { Appeared }

    private final IOLViewEventType type;
    private final String category;
    private final String comment;

    public IOLViewEvent(IOLViewEventType type, String category, String comment) {
        this.type = type;
        this.category = category;
        this.comment = comment;
    }

    public IOLViewEventType getType() { return type; }
    public String getCategory() { return category; }
    public String getComment() { return comment; }
}
