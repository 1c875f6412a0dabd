/*
 * Drives one chat screen through Robolectric: each test builds a home screen, makes a chat named
 * Alice the way a user does and opens it, then acts on the views. It checks both the list the
 * screen shows and the rows stored in messages_v2. stored reads the database held in
 * ChatsFragment.database, so it sees what the activity wrote without any reload. The message types
 * seen here are 0 and 1 for text from the green and white sides, 3 for a gallery picture and 2 for
 * a camera picture.
 */
package pandora.fkechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrinia.daman.proprogressviews.DottedArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.ChatsFragment;
import unnamed.Message;

/** Jobs 11 to 13 and 16: messages, the emoji panel, picture messages and the loader. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends AppTest {
    /**
     * Every test here starts from exactly one chat, so position 0 of the list is always the chat
     * just made.
     */
    private static ConversationActivity chat() throws Exception {
        HomeActivity home = HomeTest.home();
        HomeTest.makeChat(home, "Alice", "Busy");
        return HomeTest.open(home, 0);
    }

    /**
     * sendButton sends as the green, end-side author and sendButtonwhite as the white, start-side
     * one, as the first test checks.
     */
    private static void send(ConversationActivity chat, String text, int button) {
        chat.messageEditText.setText(text);
        click(chat, button);
    }

    /** The rows of messages_v2 for the chat, as type:text. */
    private static String stored(ConversationActivity chat) {
        StringBuilder rows = new StringBuilder();
        // Ordering by id gives the messages in the order they were inserted, so the whole chat can
        // be compared as one string.
        Cursor cursor = ChatsFragment.database.getReadableDatabase().rawQuery(
                "SELECT type, text FROM messages_v2 WHERE conversationId = ? ORDER BY id", new String[]{String.valueOf(chat.conversation.id)});
        // A picture message has empty text, so its row reads as just "3:" or "2:".
        while (cursor.moveToNext())
            rows.append(cursor.getInt(0)).append(':').append(cursor.getString(1)).append(' ');
        cursor.close();
        // trim drops the space left after the last row.
        return rows.toString().trim();
    }

    /** The bubble of the message at position: where it stands in its row and its colour. */
    private static String bubble(ConversationActivity chat, int position) {
        ListView list = chat.findViewById(R.id.listView);
        // A null convertView makes the adapter build a fresh row, so this works even if the
        // ListView was never laid out.
        LinearLayout row = (LinearLayout) list.getAdapter().getView(position, null, list);
        int colour = ((ColorDrawable) row.findViewById(R.id.messageBubble).getBackground()).getColor();
        // Only the relative horizontal bits of the gravity count, so a vertical part such as
        // CENTER_VERTICAL does not change the side.
        String side = (row.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.END ? "end" : "start";
        // Any colour other than green_bubble reads as white.
        return side + (colour == chat.getColor(R.color.green_bubble) ? " green" : " white");
    }

    @Test
    public void textIsSentAsEitherAuthorAndStoredAtOnce() throws Exception {
        ConversationActivity chat = chat();
        // The last-seen line shows as soon as the chat opens.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lastSeenTextView).getVisibility());
        send(chat, "Hi", R.id.sendButton);
        // The field is cleared after each send.
        assertEquals("", chat.messageEditText.getText().toString());
        send(chat, "Hello", R.id.sendButtonwhite);
        // Empty text is not sent, so only two messages exist after three taps.
        send(chat, "", R.id.sendButton);
        assertEquals(2, chat.messages.size());
        assertEquals("0:Hi 1:Hello", stored(chat));
        assertEquals("end green", bubble(chat, 0));
        assertEquals("start white", bubble(chat, 1));

        // Leaving and building a new home screen reads the chat back from storage, so the second
        // message must have been saved.
        chat.onBackPressed();
        HomeActivity again = HomeTest.home();
        assertEquals("Hello", HomeTest.open(again, 0).messages.get(1).text);
    }

    @Test
    public void emojiPanelTypesDeletesAndClosesOnBack() throws Exception {
        ConversationActivity chat = chat();
        View panel = chat.findViewById(R.id.emojicons);
        click(chat, R.id.emojiToggleImageView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        chat.messageEditText.setText("ab");
        // With the caret between a and b, the emoji goes in at index 1.
        chat.messageEditText.setSelection(1);
        GridView grid = panel.findViewById(R.id.emojiGrid);
        grid.performItemClick(null, 0, 0);
        assertEquals("a\uD83D\uDE00b", chat.messageEditText.getText().toString());
        // With the caret after the emoji, the first backspace must remove both chars of the pair
        // and the second removes a, leaving "b". Deleting one char at a time would leave "ab"
        // instead.
        assertTrue(panel.findViewById(R.id.emojiBackspace).performClick());
        assertTrue(panel.findViewById(R.id.emojiBackspace).performClick());
        assertEquals("b", chat.messageEditText.getText().toString());

        // The first back only hides the panel; only the second finishes the activity.
        chat.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void picturesBecomeImageBubblesOfTheCurrentAuthor() throws Exception {
        ConversationActivity chat = chat();
        // The first picture comes from the gallery while the author is still the default white
        // side.
        click(chat, R.id.AttacjmentImageView);
        pick(chat, picture(400, 200, Color.BLUE));
        // Tapping msgAuthorBubble switches the author, so the camera picture that follows is on
        // the green side.
        click(chat, R.id.msgAuthorBubble);
        click(chat, R.id.cameraImageView);
        // Robolectric's MediaStore gives the camera's picture as 100 x 100, whatever the file holds.
        pick(chat, picture(100, 100, Color.RED));
        // Runs the main-looper work left pending before the messages are read.
        ShadowLooper.idleMainLooper();

        Message gallery = chat.messages.get(0);
        Message camera = chat.messages.get(1);
        assertEquals(3, gallery.type);
        assertEquals(2, camera.type);
        assertEquals("start white", bubble(chat, 0));
        assertEquals("end green", bubble(chat, 1));
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsChat");
        // Both pictures are saved in a WhatsChat folder under external storage.
        assertEquals(folder, new File(gallery.imagePath).getParentFile());
        Bitmap wide = BitmapFactory.decodeFile(gallery.imagePath);
        // Both pictures are scaled to a width of 960 with the same ratio: 400 x 200 becomes 960 x
        // 480, and the 100 x 100 camera picture becomes 960 x 960.
        assertEquals(960, wide.getWidth());
        assertEquals(480, wide.getHeight());
        Bitmap square = BitmapFactory.decodeFile(camera.imagePath);
        assertEquals(960, square.getWidth());
        assertEquals(960, square.getHeight());
        assertEquals("3: 2:", stored(chat));

        // A result whose file is not a picture adds no message, so the count stays at 2.
        click(chat, R.id.AttacjmentImageView);
        Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture())));
        assertEquals(2, chat.messages.size());
    }

    @Test
    public void loaderShowsOnlyWhenAdvsIsNotOneAndTurns() throws Exception {
        // With advs never set, the loader stays hidden.
        assertEquals(View.GONE, chat().findViewById(R.id.loader).getVisibility());

        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("prank", 0).edit().putInt("advs", 0).commit();
        // A new chat screen is opened so that it reads advs 0 when it is created.
        ConversationActivity chat = HomeTest.open(HomeTest.home(), 0);
        DottedArcProgress loader = chat.findViewById(R.id.loader);
        assertEquals(View.VISIBLE, loader.getVisibility());
        // 32 dp in pixels is 32 times the density, compared within 0.01.
        assertEquals(32 * app.getResources().getDisplayMetrics().density, loader.dotsRadius, 0.01);
        assertEquals(chat.getColor(R.color.colorPrimary), loader.dotsColor);
        int angle = loader.dotAngle1;
        // After 30 ms of looper time, the first dot's angle has moved on by exactly 10.
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        assertEquals(angle + 10, loader.dotAngle1);
    }
}
