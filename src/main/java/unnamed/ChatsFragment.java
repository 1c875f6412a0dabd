/*
 * Reads every chat from the shared database when its view is built and shows them through an
 * inline ArrayAdapter over that same list, so changes to conversations appear after
 * notifyDataSetChanged. Each row decodes the chat's picture file, falls back to the bundled
 * avatar, and crops it round. Both launches pass a Conversation and its list position as extras
 * and start for a result; onActivityResult tells the two apart by request code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

import pandora.fkechat.ConversationActivity;
import pandora.fkechat.CreateNewChat;
import pandora.fkechat.R;

/**
 * The Chats tab: the stored chats with their picture, name and last message. New chat makes one
 * through CreateNewChat (request 100); a tapped chat opens in ConversationActivity (request 200),
 * and the conversation that comes back takes its place in the list.
 */
public class ChatsFragment extends Fragment {
    /**
     * Static, so code outside this fragment reaches the same helper. Each new fragment closes the
     * previous helper and opens a fresh one.
     */
    public static ChatDatabase database;
    public ArrayList<Conversation> conversations;
    public ArrayAdapter<Conversation> adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (database != null)
            database.close();
        // The application context outlives the fragment's activity, so the static helper keeps no
        // activity alive.
        database = new ChatDatabase(requireContext().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_chats, container, false);
        // The adapter wraps this list itself, so adding or setting items in conversations changes
        // what the list shows once it is notified.
        conversations = database.loadConversations();
        adapter = new ArrayAdapter<Conversation>(requireContext(), R.layout.row_chat, conversations) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null)
                    row = LayoutInflater.from(getContext()).inflate(R.layout.row_chat, parent, false);
                Conversation conversation = getItem(position);
                Bitmap picture = null;
                // A null path or a missing file skips decoding. decodeFile also returns null for a
                // file that holds no picture, and both cases fall through to the default avatar.
                if (conversation.imagePath != null && new File(conversation.imagePath).exists())
                    picture = BitmapFactory.decodeFile(conversation.imagePath);
                // After this, picture is never null. The crop size is the picture's width, so a
                // 300 by 200 picture is stretched into a 300 by 300 circle.
                if (picture == null)
                    picture = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
                ((ImageView) row.findViewById(R.id.chatAvatar)).setImageBitmap(ImageUtils.circleCrop(picture, picture.getWidth()));
                ((TextView) row.findViewById(R.id.chatName)).setText(conversation.name);
                // A chat with no messages shows an empty line.
                String lastMessage = "";
                if (conversation.messages != null && !conversation.messages.isEmpty()) {
                    Message last = conversation.messages.get(conversation.messages.size() - 1);
                    // Types 0 and 1 carry text; types 2 and 3 are pictures, shown as the word
                    // Photo.
                    lastMessage = last.type < 2 ? last.text : "Photo";
                }
                ((TextView) row.findViewById(R.id.chatLastMessage)).setText(lastMessage);
                return row;
            }
        };
        ListView list = view.findViewById(R.id.chatList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Intent intent = new Intent(getContext(), ConversationActivity.class);
                // Conversation is Serializable, so the whole chat, messages included, travels in
                // the intent; the position lets the result go back into the same slot.
                intent.putExtra("conversation", conversations.get(position));
                intent.putExtra("position", position);
                startActivityForResult(intent, 200);
            }
        });
        view.findViewById(R.id.newChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CreateNewChat.class);
                intent.putExtra("conversation", new Conversation());
                // The new chat's position is the current size, which is where add puts it when the
                // result comes back.
                intent.putExtra("position", conversations.size());
                startActivityForResult(intent, 100);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK, such as a cancel or the back key, leaves the list
        // unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;
        // The chat comes back as a new object read from the intent, so it is put into the list as
        // a whole rather than merged into the old entry.
        Conversation conversation = (Conversation) data.getSerializableExtra("conversation");
        if (requestCode == 100) {
            // Inserting first gives the chat its row id before it joins the list.
            database.insert(conversation);
            conversations.add(conversation);
        } else if (requestCode == 200) {
            // The position sent with the request comes back in the result; a result without it
            // falls back to slot 0.
            conversations.set(data.getIntExtra("position", 0), conversation);
        }
        // One refresh covers both request codes.
        adapter.notifyDataSetChanged();
    }
}
