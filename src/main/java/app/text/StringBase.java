package app.text;

/**
 * Superclass of StringsKt; its members are all static and it adds none.
 */
class StringBase {
}
