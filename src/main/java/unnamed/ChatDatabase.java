/*
 * Wraps the SQLite file chats.db at schema version 1. A conversation is written whole through
 * insert or update, both built from the same ContentValues, while its messages are appended one at
 * a time by saveMessage under the chat's id. loadConversations reads everything back in a nested
 * pass: it walks the chats ordered by id and, for each, runs a second query for that chat's
 * messages ordered by their own id, so insertion order becomes list order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Stores the chats in the table conversations and their messages, one row each in list order, in
 * the table messages_v2.
 */
public class ChatDatabase extends SQLiteOpenHelper {
    public ChatDatabase(Context context) {
        // The null argument is the cursor factory; the file is opened on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        super(context, "chats.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE conversations (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, status TEXT, imagePath TEXT, background TEXT)");
        // Messages point at their chat through conversationId alone, and the type column holds
        // Message.type as an integer.
        db.execSQL("CREATE TABLE messages_v2 (id INTEGER PRIMARY KEY AUTOINCREMENT, conversationId INTEGER, text TEXT, imagePath TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Only the four editable columns are mapped. id is left out, so insert lets AUTOINCREMENT
     * choose it and update never rewrites it.
     */
    public ContentValues values(Conversation conversation) {
        ContentValues values = new ContentValues();
        values.put("name", conversation.name);
        values.put("status", conversation.status);
        values.put("imagePath", conversation.imagePath);
        values.put("background", conversation.background);
        return values;
    }

    /** Stores a new chat and gives it its id. */
    public void insert(Conversation conversation) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so a failed
        // insert leaves id at -1.
        conversation.id = getWritableDatabase().insert("conversations", null, values(conversation));
    }

    /** Stores the edited name, status and pictures of a stored chat. */
    public void update(Conversation conversation) {
        // Matches on the id set by insert. AUTOINCREMENT ids start at 1, so a conversation still
        // at id 0 matches no row and nothing is written.
        getWritableDatabase().update("conversations", values(conversation), "id = ?", new String[]{String.valueOf(conversation.id)});
    }

    /**
     * Appends one row. The id must be that of a stored chat, and list order is later rebuilt from
     * the row id, so messages must be saved in the order they appear.
     */
    public void saveMessage(long conversationId, Message message) {
        ContentValues values = new ContentValues();
        values.put("conversationId", conversationId);
        values.put("text", message.text);
        values.put("imagePath", message.imagePath);
        values.put("type", message.type);
        getWritableDatabase().insert("messages_v2", null, values);
    }

    /** Every stored chat with its messages, each in the order it was stored. */
    public ArrayList<Conversation> loadConversations() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<Conversation> conversations = new ArrayList<>();
        // Ordering by id returns chats in the order they were inserted.
        Cursor chats = db.query("conversations", new String[]{"id", "name", "status", "imagePath", "background"}, null, null, null, null, "id");
        while (chats.moveToNext()) {
            Conversation conversation = new Conversation();
            conversation.id = chats.getLong(0);
            conversation.name = chats.getString(1);
            conversation.status = chats.getString(2);
            conversation.imagePath = chats.getString(3);
            conversation.background = chats.getString(4);
            // One query per chat; its messages come back in row id order, which is the order they
            // were saved.
            Cursor rows = db.query("messages_v2", new String[]{"text", "imagePath", "type"}, "conversationId = ?", new String[]{String.valueOf(conversation.id)}, null, null, "id");
            while (rows.moveToNext()) {
                Message message = new Message();
                message.text = rows.getString(0);
                message.imagePath = rows.getString(1);
                // Column indexes follow the projection of this query, not the order of the table's
                // columns.
                message.type = rows.getInt(2);
                conversation.messages.add(message);
            }
            // Each inner cursor is closed before the next chat is read, so at most two cursors are
            // open at once.
            rows.close();
            conversations.add(conversation);
        }
        chats.close();
        return conversations;
    }
}
