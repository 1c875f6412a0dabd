/*
 * Shows and edits one chat. The Conversation arrives through the intent; its name, status and
 * avatar fill the header, and its messages fill a ListView through MessageAdapter. The messages
 * field is the list the adapter shows. It is the conversation's own list when the intent carried
 * one, and it is assigned to conversation.messages on pause, on stop, on leaving and after an
 * edit. Each new text or picture message is added to it, the adapter is notified, and saveMessages
 * rewrites the conversation's rows from conversation.messages. Pictures come from the gallery
 * (request 500) or the camera (request 1000), are fitted to 960 pixels on the long side and stored
 * as PNG files that the message points to.
 */
package pandora.fkechat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ChatsFragment;
import unnamed.Conversation;
import unnamed.EmojiPanelFragment;
import unnamed.EmojiconPicker;
import unnamed.ImageUtils;
import unnamed.Message;
import unnamed.MessageAdapter;

/**
 * Emoji taps and backspace from the emoji panel fragment arrive through the two listener
 * interfaces and are applied to messageEditText. List item clicks are received but do nothing.
 */
public class ConversationActivity extends AppCompatActivity
        implements EmojiconPicker.OnEmojiconClickListener, EmojiPanelFragment.BackspaceListener, AdapterView.OnItemClickListener {

    public ListView listView;
    public ImageView  backArrow, emojiToggle, messageBubble, sendButton, sendButtonWhite;
    public Bitmap photoBitmap, profileBitmap;
    public EmojiconEditText messageEditText;
    public FrameLayout emojiconsContainer;
    public TextView nameText, lastSeenView;
    public LinearLayout titleLayout;
    /**
     * The list the adapter shows. onCreate swaps it for conversation.messages before building the
     * adapter, so both refer to one list when the intent carried messages.
     */
    public ArrayList<Message> messages;
    /**
     * Toggled between 0 and 1 by setNextMessageAuthor. Picture messages take type 3 while it is
     * nonzero and type 2 when it is 0. Text messages ignore it and take their type from the button
     * pressed.
     */
    public int messageAuthor = 1;
    public ImageView userPicture;
    public Conversation conversation;
    public Configuration configuration;
    public MessageAdapter adapter;
    /**
     * Index received in the launching intent and sent back unchanged with the result.
     */
    public int position;
    public Matrix matrix;
    public int rotation;
    public int scaledWidth, scaledHeight, width, height;
    public File pictureFile;

    /**
     * Replaces every stored row of this conversation: it deletes them all, then saves
     * conversation.messages in list order. When conversation.messages is null the rows are only
     * deleted. Messages of a conversation that arrived without a list are therefore written only
     * after the list has been assigned to conversation.messages.
     */
    public void saveMessages() {
        SQLiteDatabase db = ChatsFragment.database.getReadableDatabase();
        db.delete("messages_v2", "`conversationId`='" + conversation.id +"'", null);
        if (conversation.messages == null)
            return;
        for (int i = 0; i < conversation.messages.size(); i++)
            ChatsFragment.database.saveMessage(conversation.id, conversation.messages.get(i));
    }

    /**
     * Opens the gallery picker under request code 500. The chosen picture is turned into a message
     * in onActivityResult.
     */
    public void addPictureMsg(View v){
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, 500);
    }

    /**
     * Request code 1000. The camera writes to the file named here, and the result branch reads it
     * back through cameraImageUri, not through the returned intent.
     */
    public void attachPictureMsg(View v){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "CameraDemo");

        // Create the storage directory if it does not exist
        File mediaFile;
        // mediaFile stays null only when the folder neither exists nor can be created.
        if (! mediaStorageDir.exists() && ! mediaStorageDir.mkdirs()){
            mediaFile = null;
        }
        else {
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The name carries the capture time to the second, with the prefix IMG_ and the ending
            // .jpg.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        // Without a folder there is nowhere for the camera to write, so it is not started. The
        // file is handed out through the app's FileProvider, as Android refuses file: URIs.
        if (mediaFile == null)
            return;
        // getUriForFile throws IllegalArgumentException when no FileProvider with this authority
        // covers the folder.
        cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mediaFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(takePictureIntent, 1000);
    }

    /**
     * Passes the whole conversation to the shared database helper's update. It is called after an
     * edit returns from CreateNewChat.
     */
    public void updateConversation() {
        ChatsFragment.database.update(conversation);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 300 returns the conversation as edited in CreateNewChat. The header text, avatar
        // and status line are refreshed from it, then it replaces the conversation field and takes
        // this screen's message list, which later messages are added to.
        if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                // With RESULT_OK the returned intent must be present and must carry the
                // conversation; a missing one throws here.
                Conversation c = (Conversation) data.getSerializableExtra("conversation");
                data.getIntExtra("position", 0);
                nameText.setText(c.name);
                lastSeenView.setText(c.status);
                if(c.imagePath != null){
                    File avatarFile = new File(c.imagePath);
                    if (avatarFile.exists()) {
                        profileBitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
                        // Takes a centred square the size of the shorter side. For 800×600 it
                        // starts at x = (800 − 600) / 2 = 100 and keeps 600×600. A file that
                        // cannot be decoded shows the default avatar.
                        if (profileBitmap == null)
                            profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
                        else if (profileBitmap.getWidth() > profileBitmap.getHeight())
                            profileBitmap = Bitmap.createBitmap(profileBitmap, (profileBitmap.getWidth() - profileBitmap.getHeight()) / 2, 0, profileBitmap.getHeight(), profileBitmap.getHeight());
                        else if (profileBitmap.getWidth() < profileBitmap.getHeight())
                            profileBitmap = Bitmap.createBitmap(profileBitmap, 0, (profileBitmap.getHeight() - profileBitmap.getWidth()) / 2, profileBitmap.getWidth(), profileBitmap.getWidth());
                    }
                    else
                        profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
                }
                else
                    profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
                // For a cropped picture the width equals the height, so the circle spans the whole
                // side.
                userPicture.setImageBitmap(ImageUtils.circleCrop(profileBitmap, profileBitmap.getWidth()));
                // status must not be null. An empty status hides the status line instead of
                // leaving a blank row.
                if (c.status.length() == 0)
                    lastSeenView.setVisibility(View.GONE);
                else
                    lastSeenView.setVisibility(View.VISIBLE);
                conversation = c;
                conversation.messages = messages;
                // Stores the edited conversation. Its messages are rewritten by the next
                // saveMessages.
                updateConversation();
            }
        }
        else if(requestCode == 500){

            if (resultCode == RESULT_OK) {

                // Content URI of the chosen picture.
                Uri imageUri = data.getData();
                try {
                    InputStream imageStream = getContentResolver().openInputStream(imageUri);
                    photoBitmap = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    // A file that is not a picture adds no message.
                    if (photoBitmap == null)
                        return;
                    // Only ORIENTATION is read below; DATA is requested along with it.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};

                    Cursor cursor = getApplicationContext().getContentResolver().query(imageUri, filePathColumn, null,
                            null, null);
                    int orientation = 0;
                    if (cursor != null) {
                        cursor.moveToFirst();

                        // Orientation in degrees as the media store records it. It stays 0 when
                        // the query returns no cursor.
                        orientation = cursor.getInt(cursor.getColumnIndex(filePathColumn[1]));
                        cursor.close();
                    }
                    //rotate bitmap
                    rotation = orientation;
                    // Only positive orientations rotate. For 90 the picture turns 90 degrees
                    // clockwise and its width and height swap, and the scaling below works on the
                    // swapped sizes.
                    if(rotation > 0) {
                        matrix = new Matrix();
                        matrix.postRotate(rotation);
                        photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,
                                photoBitmap.getWidth(), photoBitmap.getHeight(),
                                matrix, true); // rotating bitmap
                    }


                    width = photoBitmap.getWidth();
                    height = photoBitmap.getHeight();
                    // Fits the longer side to 960 and scales the other side with integer division.
                    // For example, 4000×3000 gives 960×720 and 3000×4000 gives 720×960. A square
                    // picture takes the else branch and becomes 960×960. Smaller pictures are
                    // enlarged the same way.
                    if (width > height) {
                        scaledWidth = 960;
                        scaledHeight = 960 * height / width;
                    } else {
                        scaledHeight = 960;
                        scaledWidth = 960 * width / height;
                    }

                    // With filter set to false the picture is scaled by nearest neighbour.
                    photoBitmap = Bitmap.createScaledBitmap(photoBitmap, scaledWidth, scaledHeight, false);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                    // Makes sure the WhatsChat folder exists in external storage before a file is
                    // written into it.
                    pictureFile = new File(Environment.getExternalStorageDirectory(),"WhatsChat");
                    if(!pictureFile.exists())
                        pictureFile.mkdirs();
                    // The file name comes from the current time, so it differs from the files of
                    // earlier messages, also those saved before the app restarted. saveBitmap
                    // writes it as PNG.
                    pictureFile = new File(Environment.getExternalStorageDirectory(),"WhatsChat/"+"WhatsChat_"+ System.currentTimeMillis() +".png");
                    // If the write fails, saveBitmap only prints the error, and the message below
                    // is still added with this path.
                    saveBitmap(photoBitmap, pictureFile);
                    Message m = new Message();
                    m.text = "";
                    m.imagePath = pictureFile.getPath();
                    // The picture has no text; its type follows messageAuthor as set by
                    // setNextMessageAuthor.
                    m.type = messageAuthor != 0 ? 3 : 2;
                    messages.add(m);
                    adapter.notifyDataSetChanged();
                    saveMessages();
                }
                catch (IOException e) {
                    // A URI that cannot be opened or a failed close only prints the error, and no
                    // message is added.
                    e.printStackTrace();
                }

            }

        }
        else if(requestCode == 1000 && resultCode == RESULT_OK){
            Bitmap newBitmap = null;
            try {
               // Reads the full-size picture that the camera wrote to cameraImageUri. A read error
               // leaves newBitmap null.
               newBitmap =  MediaStore.Images.Media.getBitmap(this.getContentResolver(), cameraImageUri);
                photoBitmap = newBitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A picture that could not be loaded adds no message.
            if (newBitmap == null)
                return;
            // Fits the longer side to 960 in the same way as the gallery branch, so 3000×4000
            // becomes 720×960. This branch reads no orientation.
            width = photoBitmap.getWidth();
            height = photoBitmap.getHeight();
            if(width > height){
                scaledWidth = 960;
                scaledHeight = 960*height/width;
            }
            else {
                scaledHeight = 960;
                scaledWidth = 960*width/height;
            }

            photoBitmap = Bitmap.createScaledBitmap(photoBitmap, scaledWidth, scaledHeight, false);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
            pictureFile = new File(Environment.getExternalStorageDirectory(),"WhatsChat");

            if(!pictureFile.exists()) {
                pictureFile.mkdirs();
            }

            // Saved under a time-based PNG name in WhatsChat, like gallery pictures. The camera's
            // own JPEG stays where it was written.
            pictureFile = new File(Environment.getExternalStorageDirectory(),"WhatsChat/"+"WhatsChat_"+ System.currentTimeMillis() +".png");
            saveBitmap(photoBitmap, pictureFile);
            Message m = new Message();
            m.text = "";
            m.imagePath = pictureFile.getPath();
            m.type = messageAuthor != 0 ? 3 : 2;
            // Added with the same type rule as gallery pictures, then shown and stored.
            messages.add(m);

            adapter.notifyDataSetChanged();
            saveMessages();
        }
    }

    /**
     * Set by attachPictureMsg before the camera starts, and read when request 1000 returns.
     */
    public Uri cameraImageUri;

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // A back press first closes an open emoji panel and stops there. Only a back press with
        // the panel closed leaves the screen.
        messageEditText.clearFocus();
        if (emojiconsContainer.getVisibility() == View.VISIBLE) {
            emojiconsContainer.setVisibility(View.GONE);
            emojiToggle.setImageResource(R.drawable.smiley);
            return;
        }
        // The list is attached so the returned conversation includes the messages added on this
        // screen.
        conversation.messages = messages;

        Intent returnIntent = new Intent();
        // The conversation goes back as a Serializable extra, together with the index it came
        // with.
        returnIntent.putExtra("conversation", conversation);
        returnIntent.putExtra("position", position);
        ConversationActivity.this.setResult(RESULT_OK, returnIntent);
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        messages = new ArrayList<>();
        // The loader is hidden when the int stored under advs is 1 or absent. It stays visible for
        // any other value.
        SharedPreferences sharedPreferences = getSharedPreferences("prank", MODE_PRIVATE);
        if (sharedPreferences.getInt("advs", 1) == 1)
            findViewById(R.id.loader).setVisibility(View.GONE);

        configuration = getResources().getConfiguration();
        // The intent must carry a conversation. It is dereferenced on the next line, and a missing
        // one throws NullPointerException.
        conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        Log.e("conversion", "" + conversation.id + conversation.name + "::" + conversation.status);
        position = getIntent().getIntExtra("position", 0);
        emojiconsContainer = findViewById(R.id.emojicons);
        // The emoji panel is placed in the emojicons container with useSystemDefaults set to
        // false. The container starts hidden until toggleEmojiKeyboard shows it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        EmojiPanelFragment fragment = new EmojiPanelFragment();
        Bundle args = new Bundle();
        args.putBoolean("useSystemDefaults", false);
        fragment.setArguments(args);
        transaction.replace(R.id.emojicons, fragment).commit();
        emojiconsContainer.setVisibility(View.GONE);
        backArrow = findViewById(R.id.backArrow);
        // getLayoutDirection needs API 17. Right-to-left takes the mirrored arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                backArrow.setImageResource(R.drawable.back_arrow_right);
            }
        }

        // Returns the same result as the back key, but without first closing an open emoji panel.
        backArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conversation.messages = messages;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("conversation", conversation);
                returnIntent.putExtra("position", position);
                ConversationActivity.this.setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        messageEditText = findViewById(R.id.messageEditText);
        sendButton = findViewById(R.id.sendButton);
        sendButtonWhite = findViewById(R.id.sendButtonwhite);
        titleLayout = findViewById(R.id.titleLayout);
        nameText = findViewById(R.id.userNameTextView);
        lastSeenView = findViewById(R.id.lastSeenTextView);
        userPicture = findViewById(R.id.userPicture);
        // A TextView set to marquee scrolls its text only while it is selected.
        lastSeenView.setSelected(true);
        listView = findViewById(R.id.listView);
        emojiToggle = findViewById(R.id.emojiToggleImageView);
        messageBubble = findViewById(R.id.msgAuthorBubble);

        // In right-to-left layouts the first bubble is white_bubble_right, the same image
        // setNextMessageAuthor shows there for messageAuthor 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                messageBubble.setImageResource(R.drawable.white_bubble_right);
            }
        }
        nameText.setText(conversation.name);
        lastSeenView.setText(conversation.status);
        // Crop the avatar to a centred square, or fall back to the default avatar
        if(conversation.imagePath != null){
            File avatarFile = new File(conversation.imagePath);
            if (avatarFile.exists()) {
                // Same centred-square crop and fallback as in the request 300 branch.
                profileBitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
                if (profileBitmap == null)
                    profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
                else if (profileBitmap.getWidth() > profileBitmap.getHeight())
                    profileBitmap = Bitmap.createBitmap(profileBitmap, (profileBitmap.getWidth() - profileBitmap.getHeight()) / 2, 0, profileBitmap.getHeight(), profileBitmap.getHeight());
                else if (profileBitmap.getWidth() < profileBitmap.getHeight())
                    profileBitmap = Bitmap.createBitmap(profileBitmap, 0, (profileBitmap.getHeight() - profileBitmap.getWidth()) / 2, profileBitmap.getWidth(), profileBitmap.getWidth());
            }
            else
                profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        }
        else
            profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        userPicture.setImageBitmap(ImageUtils.circleCrop(profileBitmap, profileBitmap.getWidth()));

        if (conversation.status.length() == 0)
            lastSeenView.setVisibility(View.GONE);
        else
            lastSeenView.setVisibility(View.VISIBLE);
        messageEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                emojiconsContainer.setVisibility(View.GONE);
            }
        });
        // Sends the typed text as type 0; empty text adds nothing. The field is cleared only after
        // the message has been added and saved.
        sendButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Log.e("send msg", new StringBuilder("msg sent :: ").append(messageEditText.getText().toString()).toString());
                if (messageEditText.getText().toString().length() > 0) {
                    Message m = new Message();
                    m.text = messageEditText.getText().toString();
                    m.type = 0;
                    messages.add(m);
                    Log.e("send msg", "msg sent :: " + m.text);
                    adapter.notifyDataSetChanged();
                    saveMessages();
                    messageEditText.setText("");
                }
            }
        });

        // Works like sendButton, but the message is type 1.
        sendButtonWhite.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                Log.e("send msg", new StringBuilder("msg sent :: ").append(messageEditText.getText().toString()).toString());
                if (messageEditText.getText().toString().length() > 0) {
                    Message m = new Message();
                    m.text = messageEditText.getText().toString();
                    m.type = 1;
                    messages.add(m);
                    Log.e("send msg", "msg sent :: " + m.text);
                    adapter.notifyDataSetChanged();
                    saveMessages();
                    messageEditText.setText("");
                }
            }
        });
        // createFromPath returns null for a file it cannot read or decode, which leaves the
        // background image empty.
        if (conversation.background != null) {
            ImageView bg = findViewById(R.id.bg);
            Drawable back = Drawable.createFromPath(conversation.background);
            bg.setImageDrawable(back);
        }
        else Log.d("Kestrel", "no saved background");

        // Opens CreateNewChat with the conversation and its index. The answer arrives as request
        // 300.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent detailsIntent = new Intent(getApplicationContext(), CreateNewChat.class);
                detailsIntent.putExtra("conversation", conversation);
                detailsIntent.putExtra("position", position);
                startActivityForResult(detailsIntent, 300);
            }
        });
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        // This happens before the adapter is built, so the adapter and the conversation hold the
        // same list. Adding to messages then also adds to conversation.messages.
        if (conversation.messages != null)
            messages = conversation.messages;
        adapter = new MessageAdapter(getApplicationContext(), messages);
        listView.setAdapter(adapter);
    }

    /**
     * Item clicks are accepted and ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
    }

    /**
     * Writes the bitmap as PNG; the quality value of 100 has no effect on the lossless PNG format.
     * Errors are only printed, so the caller is not told of a failed write. The stream is closed
     * whenever it was opened.
     */
    public void saveBitmap(Bitmap bitmap, File path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Attaches the list and rewrites the stored rows whenever the screen leaves the foreground.
     * onStop repeats the same save.
     */
    @Override
    public void onPause() {
        conversation.messages = messages;
        saveMessages();
        super.onPause();
    }

    @Override
    public void onStop() {
        conversation.messages = messages;
        saveMessages();
        super.onStop();
    }

    /**
     * Flips messageAuthor between 0 and 1 and shows the matching bubble, mirrored for
     * right-to-left layouts. For example, in a left-to-right layout 0 becomes 1 and
     * white_bubble_left is shown. Below API 17 neither the value nor the image changes.
     */
    public void setNextMessageAuthor(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            Log.e("layout direction ", new StringBuilder("layout ##").append(configuration.getLayoutDirection()).toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                if (messageAuthor == 0) {
                    messageBubble.setImageResource(R.drawable.white_bubble_right);
                    messageAuthor = 1;
                } else {
                    messageBubble.setImageResource(R.drawable.green_bubble_left);
                    messageAuthor = 0;
                }
            } else if (messageAuthor == 0) {
                messageBubble.setImageResource(R.drawable.white_bubble_left);
                messageAuthor = 1;
            } else {
                messageBubble.setImageResource(R.drawable.green_bubble_right);
                messageAuthor = 0;
            }
        }
    }

    /**
     * With the panel open, it closes the panel, restores the smiley icon and shows the soft
     * keyboard on the text field. Otherwise it hides the keyboard through the tapped view's window
     * token and opens the panel with the keyboard icon.
     */
    @SuppressLint("WrongConstant")
    public void toggleEmojiKeyboard(View v) {
        if (emojiconsContainer.getVisibility() == View.VISIBLE) {
            emojiconsContainer.setVisibility(View.GONE);
            emojiToggle.setImageResource(R.drawable.smiley);
            messageEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(messageEditText, 0);
        }
        else {
            this.getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            emojiconsContainer.setVisibility(View.VISIBLE);
            emojiToggle.setImageResource(R.drawable.keyboard);
        }
    }

    /**
     * A backspace from the emoji panel is applied to messageEditText through
     * EmojiPanelFragment.backspace.
     */
    @Override
    public void onEmojiconBackspaceClicked(View view) {
        EmojiPanelFragment.backspace(messageEditText);
    }
    /**
     * An emoji picked in the panel is inserted into messageEditText through
     * EmojiPanelFragment.input.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiPanelFragment.input(messageEditText, emojicon);
    }
}
