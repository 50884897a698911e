package app.callback;

/**
 * The actions of a chat message's long-press menu, each for the message at a position.
 */
public interface PopupActionListener {
    void copy(int position);

    void translate(int position);

    void collect(int position);

    /**
     * The counterpart of translate, for the same position.
     */
    void hideTranslation(int position);
}
