package app.text;

/**
 * Superclass of StringImplKt; its members are all static and it adds none.
 */
class StringSupport {
}
