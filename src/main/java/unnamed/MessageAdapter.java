/*
 * Binds one recycled row_message view per message: whether type is 0 or 2 decides the side and
 * colour, and whether type is 2 or more decides the content.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pandora.fkechat.R;

/**
 * Shows each message as its author's bubble: types 0 and 2 green at the end of the row, 1 and 3
 * white at its start; 0 and 1 with their text, 2 and 3 with the picture at imagePath.
 */
public class MessageAdapter extends ArrayAdapter<Message> {
    public MessageAdapter(Context context, ArrayList<Message> messages) {
        super(context, R.layout.row_message, messages);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Rows are recycled, so every property is set on every call; leaving one out would show
        // the previous message's state.
        if (row == null)
            row = LayoutInflater.from(getContext()).inflate(R.layout.row_message, parent, false);
        Message message = getItem(position);
        // Any other type, including values outside 0 to 3, gets the white bubble at the start.
        boolean green = message.type == 0 || message.type == 2;
        ((LinearLayout) row).setGravity(green ? Gravity.END : Gravity.START);
        row.findViewById(R.id.messageBubble).setBackgroundResource(green ? R.color.green_bubble : R.color.white_bubble);
        TextView text = row.findViewById(R.id.messageText);
        ImageView image = row.findViewById(R.id.messageImage);
        // Any type of 2 or more counts as a picture.
        boolean picture = message.type >= 2;
        text.setVisibility(picture ? View.GONE : View.VISIBLE);
        image.setVisibility(picture ? View.VISIBLE : View.GONE);
        // Picture rows get their text set as well, but it stays hidden.
        text.setText(message.text);
        // Clearing the image on text rows stops a recycled row from keeping an old picture. A
        // missing or unreadable file decodes to null, which leaves the image empty.
        image.setImageBitmap(picture ? BitmapFactory.decodeFile(message.imagePath) : null);
        return row;
    }
}
