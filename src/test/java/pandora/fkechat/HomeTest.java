/*
 * Tests the home screen and holds helpers that other tests reuse. home builds a fresh
 * HomeActivity, makeChat creates a chat through the New chat screen, row reads what the list
 * shows, and open taps a row and returns the conversation it starts. Chats and their messages are
 * stored, so a second home built in the same test sees them, which is how these tests check what
 * survives a restart. open taps by position, so the chat must be made first.
 */
package pandora.fkechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 6 to 8 and 15: the tabs, the chats list and what it keeps. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {
    /**
     * setup runs the activity through create, start and resume until it is visible, so the chat
     * list exists when this returns.
     */
    public static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    public static ListView chatList(HomeActivity home) {
        return home.findViewById(R.id.chatList);
    }

    /** Makes a chat as a user does: New chat, a picture from the gallery, cropped, then Save. */
    public static void makeChat(HomeActivity home, String name, String status) throws Exception {
        click(home, R.id.newChat);
        CreateNewChat create = next(home, CreateNewChat.class);
        ((EditText) create.findViewById(R.id.nameEdit)).setText(name);
        ((EditText) create.findViewById(R.id.statusEdit)).setText(status);
        choosePicture(create, picture(300, 200, Color.RED));
        click(create, R.id.tv_save);
        // Finishing after Save may not happen at once, so this waits for it before the screen is
        // handed back to home.
        waitFor(create::isFinishing);
        giveBack(home, create);
    }

    /** The name and last message that the list shows at position. */
    public static String row(HomeActivity home, int position) {
        ListView list = chatList(home);
        android.view.View row = list.getAdapter().getView(position, null, list);
        // The name and last message are joined by ": ", so a chat with no messages reads as
        // "Alice: ".
        return ((TextView) row.findViewById(R.id.chatName)).getText() + ": " + ((TextView) row.findViewById(R.id.chatLastMessage)).getText();
    }

    /** Opens the chat at position from the list, as a tap does. */
    public static ConversationActivity open(HomeActivity home, int position) {
        ListView list = chatList(home);
        // performItemClick returns true only when an item click listener ran, so this asserts that
        // the list handles taps.
        assertTrue(list.performItemClick(null, position, position));
        // Runs pending main-looper work before looking for the started activity.
        ShadowLooper.idleMainLooper();
        return next(home, ConversationActivity.class);
    }

    @Test
    public void homeShowsTitleAndTabsWithChatsFirst() {
        HomeActivity home = home();
        assertEquals(text(R.string.whats_app), home.getSupportActionBar().getTitle());
        TabLayout tabs = home.findViewById(R.id.ltrTabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Chats", tabs.getTabAt(0).getText());
        assertEquals("Status", tabs.getTabAt(1).getText());
        assertEquals("Calls", tabs.getTabAt(2).getText());
        // The pager opens on page 0, the chats.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void statusAndCallsShowTheirOwnScreens() {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Each page change is idled so its fragment's view exists before it is read; these
        // fragments' views are plain TextViews.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Status", ((TextView) home.pagerAdapter.fragments.get(1).getView()).getText().toString());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Calls", ((TextView) home.pagerAdapter.fragments.get(2).getView()).getText().toString());
    }

    @Test
    public void madeChatIsListedAndKeptAfterRestart() throws Exception {
        HomeActivity home = home();
        makeChat(home, "Alice", "Busy");
        makeChat(home, "Bob", "");
        // Chats are listed in the order they were made, and a chat with an empty status is still
        // listed.
        assertEquals(2, chatList(home).getCount());
        assertEquals("Alice: ", row(home, 0));
        assertEquals("Bob: ", row(home, 1));
        home.finish();

        // A new home built after finish reads both chats back.
        HomeActivity again = home();
        assertEquals(2, chatList(again).getCount());
        assertEquals("Bob: ", row(again, 1));
    }

    @Test
    public void leavingAChatShowsWhatChangedAndKeepsIt() throws Exception {
        HomeActivity home = home();
        makeChat(home, "Alice", "Busy");
        ConversationActivity chat = open(home, 0);
        assertEquals("Alice", ((TextView) chat.findViewById(R.id.userNameTextView)).getText().toString());
        chat.messageEditText.setText("Hello");
        click(chat, R.id.sendButton);
        // The back arrow and the back key both leave the chat; after either, the row shows the
        // newest message as the last one.
        click(chat, R.id.backArrow);
        assertTrue(chat.isFinishing());
        giveBack(home, chat);
        assertEquals("Alice: Hello", row(home, 0));

        chat = open(home, 0);
        chat.messageEditText.setText("Bye");
        click(chat, R.id.sendButtonwhite);
        chat.onBackPressed();
        giveBack(home, chat);
        assertEquals("Alice: Bye", row(home, 0));

        HomeActivity again = home();
        assertEquals("Alice: Bye", row(again, 0));
        // Both messages, one from each author, were kept across the restart.
        assertEquals(2, open(again, 0).messages.size());
    }
}
