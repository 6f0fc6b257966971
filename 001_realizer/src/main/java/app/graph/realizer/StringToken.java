/*
 * Immutable wrapper whose string form is exactly the text it was given.
 */
package app.graph.realizer;

final class StringToken {
    private final String text;

    StringToken(String text) {
        this.text = text;
    }

    public String toString() {
        return this.text;
    }
}
