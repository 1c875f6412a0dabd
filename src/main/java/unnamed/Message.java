/*
 * A plain serializable record carried inside a Conversation; which of text or imagePath is read
 * depends on type.
 */
package unnamed;

import java.io.Serializable;

/**
 * One message of a conversation. Types 0 and 1 are text by the first and the second author, 2
 * and 3 a picture at imagePath by the same two.
 */
public class Message implements Serializable {
    public String text;
    public String imagePath;
    public int type;
}
