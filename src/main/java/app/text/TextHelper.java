package app.text;

/**
 * Superclass of CharsKt; its members are all static and it adds none.
 */
class TextHelper {
}
