package unnamed;

/** Builds log text: TextBuilder.start("a").append("b").append(1).toString() gives "ab1". */
public class TextBuilder {
    private final StringBuilder text;

    private TextBuilder(String start) {
        text = new StringBuilder(start);
    }

    public static TextBuilder start(String start) {
        return new TextBuilder(start);
    }

    public TextBuilder append(String more) {
        text.append(more);
        return this;
    }

    public TextBuilder append(int more) {
        text.append(more);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
