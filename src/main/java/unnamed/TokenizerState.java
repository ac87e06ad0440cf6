package unnamed;

/**
 * The states the markup tokenizer reads an element's text in, for elements whose content is not
 * parsed as markup: Rcdata (character references still count, as in title and textarea) and
 * Rawtext (read literally, as in style).
 */
public enum TokenizerState {
    Rcdata,
    Rawtext
}
