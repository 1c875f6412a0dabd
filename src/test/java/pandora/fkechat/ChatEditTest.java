/*
 * Robolectric tests for CreateNewChat and CropActivity. Each screen is started either directly
 * with a Conversation and position extra, or from the home screen through HomeTest. The tests
 * check the prefilled fields, the guard against saving without a picture, the round avatar, where
 * the saved picture lands, the cancel and back paths, crop rotation and scaling, the default
 * avatar for an unreadable file, and that an edit reaches the chat header and the home list after
 * a fresh start.
 */
package pandora.fkechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import unnamed.BitmapHolder;
import unnamed.ChatsFragment;
import unnamed.Conversation;

/** Jobs 9, 10 and 14: making or editing a chat's contact, and cropping its picture. */
@RunWith(RobolectricTestRunner.class)
public class ChatEditTest extends AppTest {
    /**
     * Builds CreateNewChat the way ChatsFragment launches it, with the chat and its list position
     * as extras; this intent is handed over without parcelling.
     */
    private static CreateNewChat create(Conversation conversation, int position) {
        Intent intent = new Intent().putExtra("conversation", conversation).putExtra("position", position);
        return Robolectric.buildActivity(CreateNewChat.class, intent).setup().get();
    }

    /**
     * Expects the ImageView to hold a BitmapDrawable; any other drawable fails with a
     * ClassCastException.
     */
    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void createNewChatIsPrefilledAndNeedsAPicture() throws Exception {
        Conversation conversation = new Conversation();
        conversation.name = "Alice";
        conversation.status = "Busy";
        // Position 4 has no meaning of its own; it only has to come back unchanged in the result.
        CreateNewChat create = create(conversation, 4);
        assertEquals("Alice", ((EditText) create.findViewById(R.id.nameEdit)).getText().toString());
        assertEquals("Busy", ((EditText) create.findViewById(R.id.statusEdit)).getText().toString());

        // Saving with no picture shows a toast and keeps the screen open.
        click(create, R.id.tv_save);
        assertEquals("Please Add Profile Image!", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // Back does not close the screen either while no picture is chosen.
        create.onBackPressed();
        assertFalse(create.isFinishing());

        // A 300 by 200 blue picture is cropped. The avatar must be blue at its centre and
        // transparent at its corner, which shows the round mask was applied.
        choosePicture(create, picture(300, 200, Color.BLUE));
        Bitmap round = shown(create, R.id.userPic);
        assertEquals(Color.BLUE, round.getPixel(round.getWidth() / 2, round.getHeight() / 2));
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));

        ((EditText) create.findViewById(R.id.nameEdit)).setText("Alicia");
        click(create, R.id.tv_save);
        // The save finishes on a thread of its own, so the test polls for the finish instead of
        // asserting at once.
        waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        Intent result = shadowOf(create).getResultIntent();
        // The position given at start comes back as is.
        assertEquals(4, result.getIntExtra("position", -1));
        Conversation saved = (Conversation) result.getSerializableExtra("conversation");
        assertEquals("Alicia", saved.name);
        // Status was not edited, so it keeps its prefilled value.
        assertEquals("Busy", saved.status);
        File file = new File(saved.imagePath);
        // The picture lands in a WhatsChat folder directly under external storage, as a PNG that
        // exists on disk.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "WhatsChat"), file.getParentFile());
        assertTrue(file.getName().endsWith(".png") && file.exists());
    }

    @Test
    public void cancelClosesWithoutAResult() {
        CreateNewChat create = create(new Conversation(), 0);
        // Cancel finishes without setting a result, so the code stays at RESULT_CANCELED.
        click(create, R.id.tv_cancle);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(create).getResultCode());
    }

    private static CropActivity crop(Bitmap bitmap) throws Exception {
        CreateNewChat create = create(new Conversation(), 0);
        click(create, R.id.userPic);
        pick(create, bitmap);
        return next(create, CropActivity.class);
    }

    @Test
    public void cropRotatesAndHandsBackASquare() throws Exception {
        CropActivity crop = crop(picture(120, 80, Color.GREEN));
        // The 120 by 80 picture is shown unscaled at first.
        assertEquals(120, shown(crop, R.id.cropImageView).getWidth());
        // One right turn swaps the sides to 80 by 120.
        click(crop, R.id.buttonRotateRight);
        assertEquals(80, shown(crop, R.id.cropImageView).getWidth());
        assertEquals(120, shown(crop, R.id.cropImageView).getHeight());
        click(crop, R.id.buttonRotateLeft);
        // Two left turns from there make a half turn, which keeps the width at 80.
        click(crop, R.id.buttonRotateLeft);
        assertEquals(80, shown(crop, R.id.cropImageView).getWidth());
        // Done returns a square whose side is the shorter edge: 80 by 80 from the 80 by 120 image.
        click(crop, R.id.iv_done);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(80, BitmapHolder.croppedBitmap.getWidth());
        assertEquals(80, BitmapHolder.croppedBitmap.getHeight());
    }

    @Test
    public void cropLargerThanTheScreenIsScaledToFit() throws Exception {
        CropActivity crop = crop(picture(3000, 2000, Color.GREEN));
        // The screen width bounds the side of the crop.
        int screenWidth = crop.getWindowManager().getDefaultDisplay().getWidth();
        click(crop, R.id.iv_done);
        // A 3000 by 2000 picture is wider than the screen, so the square comes back with the
        // screen width as its side.
        assertEquals(screenWidth, BitmapHolder.croppedBitmap.getWidth());
        assertEquals(screenWidth, BitmapHolder.croppedBitmap.getHeight());
    }

    @Test
    public void backLeavesTheCropWithoutAResult() throws Exception {
        // The holder is static and other tests leave a crop in it, so it is cleared first; that
        // way the null check shows back wrote nothing.
        BitmapHolder.croppedBitmap = null;
        CropActivity crop = crop(picture(50, 50, Color.GREEN));
        // Back finishes with RESULT_CANCELED and writes nothing to the holder.
        click(crop, R.id.Iv_back);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertNull(BitmapHolder.croppedBitmap);
    }

    @Test
    public void unreadableContactPictureShowsTheDefaultAvatar() throws Exception {
        HomeActivity home = HomeTest.home();
        // The stored chat's picture path is read from the database, and the file at that path is
        // then replaced with text.
        HomeTest.makeChat(home, "Alice", "Busy");
        String path = ChatsFragment.database.loadConversations().get(0).imagePath;
        // REPLACE_EXISTING lets the copy overwrite whatever file is at that path.
        Files.copy(notAPicture().toPath(), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
        // Matching the bundled avatar's width shows the fallback was used, both in the chat header
        // and in the edit screen.
        Bitmap avatar = BitmapFactory.decodeResource(home.getResources(), R.drawable.avatar);
        ConversationActivity chat = HomeTest.open(home, 0);
        assertEquals(avatar.getWidth(), shown(chat, R.id.userPicture).getWidth());
        // Tapping the title opens the contact editor for this chat.
        click(chat, R.id.titleLayout);
        CreateNewChat create = next(chat, CreateNewChat.class);
        assertEquals(avatar.getWidth(), shown(create, R.id.userPic).getWidth());
    }

    @Test
    public void editedContactShowsInTheHeaderAndIsKept() throws Exception {
        HomeActivity home = HomeTest.home();
        HomeTest.makeChat(home, "Alice", "Busy");
        ConversationActivity chat = HomeTest.open(home, 0);
        click(chat, R.id.titleLayout);
        CreateNewChat create = next(chat, CreateNewChat.class);
        assertEquals("Alice", ((EditText) create.findViewById(R.id.nameEdit)).getText().toString());
        ((EditText) create.findViewById(R.id.nameEdit)).setText("Carol");
        ((EditText) create.findViewById(R.id.statusEdit)).setText("");
        choosePicture(create, picture(100, 100, Color.YELLOW));
        click(create, R.id.tv_save);
        waitFor(create::isFinishing);
        // Hands the edited chat back to the open conversation as a parcelled result.
        giveBack(chat, create);

        assertEquals("Carol", ((TextView) chat.findViewById(R.id.userNameTextView)).getText().toString());
        // With an empty status, the last-seen line is hidden.
        assertEquals(android.view.View.GONE, chat.findViewById(R.id.lastSeenTextView).getVisibility());
        Bitmap header = shown(chat, R.id.userPicture);
        // The header shows the new yellow picture at its centre.
        assertEquals(Color.YELLOW, header.getPixel(header.getWidth() / 2, header.getHeight() / 2));

        // Leaving the chat returns its conversation to the home list through giveBack.
        chat.onBackPressed();
        giveBack(home, chat);
        // The row shows the name followed by a colon and a space, with no message after it. The
        // second check uses a new home screen, which loads from the database, so the edit must
        // have been stored.
        assertEquals("Carol: ", HomeTest.row(home, 0));
        assertEquals("Carol: ", HomeTest.row(HomeTest.home(), 0));
    }
}
