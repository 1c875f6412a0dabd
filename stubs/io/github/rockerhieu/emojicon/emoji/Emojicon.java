// Stand-in for the emoji library, which no registry here serves.
package io.github.rockerhieu.emojicon.emoji;

import java.io.Serializable;

/** One emoji, held as its text. */
public class Emojicon implements Serializable {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
