/*
 * Serializable, so it travels whole in intent extras. name and status start empty rather than
 * null, messages starts as an empty list, and both picture paths start null.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A fake chat: the contact's name, status and picture, an optional background picture, and its
 * messages. id is 0 until the chat is stored.
 */
public class Conversation implements Serializable {
    public long id;
    public String name = "";
    public String status = "";
    public String imagePath;
    public String background;
    public ArrayList<Message> messages = new ArrayList<>();
}
