/*
 * Fills itself in its constructor, so it works when inflated from XML with attributes. Each emoji
 * string goes into a plain text ArrayAdapter, and a tap wraps the tapped string in an Emojicon for
 * the listener that is set from outside.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;

/** The grid of the emoji panel: the emoticons U+1F600 to U+1F64F, shown as text. */
public class EmojiconPicker extends GridView {
    public interface OnEmojiconClickListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public OnEmojiconClickListener listener;
    public final ArrayList<String> emojis = new ArrayList<>();

    public EmojiconPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0x1F600 to 0x1F64F inclusive is 80 code points. Each lies above U+FFFF, so toChars
        // yields a two-char surrogate pair.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++)
            emojis.add(new String(Character.toChars(codePoint)));
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emojis));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is assigned after construction, so a tap made before then is
                // dropped.
                if (listener != null)
                    listener.onEmojiconClicked(new Emojicon(emojis.get(position)));
            }
        });
    }
}
