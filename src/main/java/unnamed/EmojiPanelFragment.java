/*
 * Inflates the panel and wires it to its host activity by casting. Emoji taps go to the picker's
 * listener and backspace taps to BackspaceListener, so the host must implement both or a
 * ClassCastException is thrown. The two static helpers edit an EditText that the activity passes
 * in.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

import pandora.fkechat.R;

/**
 * The emoji panel: a grid of emojis and a backspace control. Its activity hears both, as an
 * EmojiconPicker.OnEmojiconClickListener and a BackspaceListener.
 */
public class EmojiPanelFragment extends Fragment {
    public interface BackspaceListener {
        void onEmojiconBackspaceClicked(View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_emoji_panel, container, false);
        EmojiconPicker picker = view.findViewById(R.id.emojiGrid);
        // This cast runs when the view is built, so a host without the picker interface fails at
        // once; the backspace cast runs only on a tap.
        picker.listener = (EmojiconPicker.OnEmojiconClickListener) getActivity();
        view.findViewById(R.id.emojiBackspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BackspaceListener) getActivity()).onEmojiconBackspaceClicked(v);
            }
        });
        return view;
    }

    /** Puts the emoji in place of the selection, or at the cursor. */
    public static void input(EditText editText, Emojicon emojicon) {
        // getSelectionStart and getSelectionEnd return -1 when there is no selection, so both are
        // clamped to 0 and the emoji goes in at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // A selection made backwards has its ends reversed; min and max put them in order, so
        // start 7 and end 3 replace characters 3 to 7.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the character, a whole emoji included, before the cursor. */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        // Only the selection start is used, so with a range selected just the code point before
        // its start is deleted.
        int cursor = editText.getSelectionStart();
        // Stepping back one code point keeps a surrogate pair together. With a two-char emoji
        // before cursor 5, offsetByCodePoints gives 3 and both chars go. At 0 or -1 nothing
        // happens.
        if (cursor > 0)
            text.delete(Character.offsetByCodePoints(text, cursor, -1), cursor);
    }
}
